package unnamed

/**
 * Listener of IFlytekManager: gets the init error codes and SdkErrorCode.SPEAK_COMPLETED when an
 * utterance has been spoken.
 */
interface IFlytekListener {
    fun onSpeakError(code: Int)
}
