package unnamed

import com.torrofen.spcar.app.test.TestOssActivity

internal class StoragePermissionCallback<T>(
	private val clickListener: StoragePermissionClickListener
) : ValueConsumer<Boolean> {
	/**
	 * Runs the data request only when the permission result is granted; a denial does nothing.
	 */
	override fun accept(granted: Boolean) {
		if (granted) {
			clickListener.activity.callRequestData()
		}
	}
}
