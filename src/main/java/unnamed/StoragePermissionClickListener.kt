/*
 * On click, requests both external-storage permissions for TestOssActivity and subscribes a
 * callback that loads data if they are granted. It then records the click with LogAutoHelper.
 */
package unnamed

import android.Manifest.permission
import android.view.View
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.test.TestOssActivity

internal class StoragePermissionClickListener(val activity: TestOssActivity) : View.OnClickListener {
	override fun onClick(view: View) {
		PermissionRequest(activity).request(*arrayOf(permission.WRITE_EXTERNAL_STORAGE, permission.READ_EXTERNAL_STORAGE))
			.subscribe(StoragePermissionCallback<Boolean>(this))
		LogAutoHelper.onClick(view)
	}
}
