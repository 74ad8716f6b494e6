/*
 * Opens face photo collection with the holder's activity, url and driver info type when the
 * permission result is true. A false result does nothing.
 */
package unnamed

import io.reactivex.functions.Consumer

internal class PayPermissionConsumer(private val holder : CameraPermissionRunnable) : Consumer<Boolean> {
    override fun accept(it: Boolean) {
        if (it) {
            AppNavigator.openFacePicCollect(holder.activity, holder.url, holder.activity.mDriverInfoType)
        }
    }
}
