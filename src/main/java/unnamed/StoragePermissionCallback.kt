/*
 * Receives the permission result and, only when it is granted, has the listener's TestOssActivity
 * request its data.
 */
package unnamed

import com.torrofen.spcar.app.test.TestOssActivity
import io.reactivex.functions.Consumer

internal class StoragePermissionCallback<T>(
	private val clickListener: StoragePermissionClickListener
) : Consumer<Boolean> {
	override fun accept(granted: Boolean) {
		if (granted) {
			clickListener.activity.requestData()
		}
	}
}
