package unnamed

import com.torrofen.spcar.app.test.TestOssActivity
import io.reactivex.functions.Consumer

/**
 * Uploads the chosen picture once permission is granted.
 */
internal class TestOssPermissionConsumer (private val holder:PickImageClickListener):Consumer<Boolean>{
    override fun accept(t: Boolean?) {
        // A null permission result throws here.
        if (t!!){
            holder.activity.clearState()
        }

    }

}
