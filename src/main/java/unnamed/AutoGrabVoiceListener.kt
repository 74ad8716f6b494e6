package unnamed

import com.torrofen.spcar.app.module.order.ui.AutoGrabSuccessActivity

/**
 * Listens to the grab-success announcement of [activity]; once speaking fails the announcement is
 * over, so the listener takes itself off the manager.
 */
class AutoGrabVoiceListener(private val voiceManager: IFlytekManager,
                            private val activity: AutoGrabSuccessActivity) : IFlytekListener {

    override fun onSpeakError(code: Int) {
        SdkLogger.logSpeech("auto grab success voice error, code = $code, orderId = ${activity.orderId}")
        voiceManager.removeListener(this)
    }
}
