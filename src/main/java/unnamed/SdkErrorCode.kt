package unnamed

/**
 * State codes IFlytekManager posts to its listeners besides the engine's own init error codes.
 */
object SdkErrorCode {
    const val SPEAK_COMPLETED = 1
}
