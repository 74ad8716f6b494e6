/*
 * Global switches: DEBUG is fixed at true, while DEBUG_LOADING can change at runtime.
 */
package unnamed

object DebugFlags {
    /**
     * 是否是debug模式
     */
    val DEBUG = true

    /**
     * 是否显示等待条
     */
    var DEBUG_LOADING = true
}
