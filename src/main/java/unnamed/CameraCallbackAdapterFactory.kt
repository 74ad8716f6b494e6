/*
 * Returns a new CameraCallbackAdapter on every create call; nothing is cached.
 */
package unnamed

object CameraCallbackAdapterFactory :Factory<CameraCallbackAdapter> {
    override fun create(): CameraCallbackAdapter {
        return CameraCallbackAdapter()
    }
}
