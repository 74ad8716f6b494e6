package unnamed

import com.torrofen.spcar.app.test.TestOssActivity
import unnamed.Consumer

/**
 * Clears the test activity state once permission is granted.
 */
class TestOssPermissionConsumer (private val holder:PickImageClickListener):Consumer<Boolean>{
    override fun accept(t: Boolean?) {
        // A null permission result throws here.
        if (t!!){
            TestOssActivity.callClearState(holder.activity)
        }

    }

}
