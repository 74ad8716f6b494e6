package unnamed

/**
 * Opens the driver info camera only when the permission result is true; on denial it does nothing.
 */
internal class PayPermissionConsumer<T>(private val holder : CameraPermissionRunnable) : sB<Boolean> {
    override fun accept(it: Boolean) {
        if (it) {
            DriverInfoNavigator.openDriverInfoCamera(holder.activity, holder.url, holder.activity.mDriverInfoType)
        }
    }
}
