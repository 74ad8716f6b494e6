/*
 * Click handler in the OSS test screen: with no picture chosen it shows a toast and logs the
 * click; otherwise it requests storage write and read permissions and hands the outcome to
 * TestOssPermissionConsumer.
 */
package unnamed

import android.Manifest
import android.text.TextUtils
import android.view.View
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.test.TestOssActivity

internal class PickImageClickListener(val activity: TestOssActivity) : View.OnClickListener {

	override fun onClick(v: View) {
        // TextUtils.isEmpty counts both null and an empty path as no picture.
        if (TextUtils.isEmpty(activity.picturePath)) {
            activity.showDzShortToast("请选择图片")
            LogAutoHelper.onClick(v)
            return
        }

        PermissionRequest(activity)
            .permissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
            )
            .request(TestOssPermissionConsumer(this))
	}
}
