package unnamed

import android.content.Intent
import android.provider.MediaStore
import android.view.View
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.test.TestOssActivity

/**
 * Opens the gallery; the chosen picture comes back to the activity's onActivityResult.
 */
internal class ChooseClickListener(private val activity: TestOssActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), activity.requestCode)
        LogAutoHelper.onClick(v)
    }
}
