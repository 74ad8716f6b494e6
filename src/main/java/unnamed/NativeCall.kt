/*
 * Maps the exact native method names to actions; any other string, including a differently cased
 * one, yields null.
 */
package unnamed

enum class NativeCall {
    SET_TITLE,
    SET_LOADING,
    CALL_CAMERA,
    GO_PAGE;

    companion object {
        fun fromMethodName(methodName: String): NativeCall? {
            return when (methodName) {
                "setNativeTitle" -> SET_TITLE
                "setNativeLoading" -> SET_LOADING
                "getNativeCamera" -> CALL_CAMERA
                "nativeGoPage" -> GO_PAGE
                else -> null
            }
        }
    }
}
