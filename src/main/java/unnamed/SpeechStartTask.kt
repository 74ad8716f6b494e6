/*
 * Starts speech for one text when run: optionally stops current speech first, queues the text if
 * the synthesizer is still speaking, otherwise starts speaking with a callback. A missing
 * synthesizer does nothing.
 */
package unnamed

class SpeechStartTask(private val speechHelper: IFlytekManager, private val stopBeforeSpeak: Boolean, private val text: String?) : Runnable {
        override fun run() {
            if (stopBeforeSpeak) {
                speechHelper.stopSpeaking()
            }
            speechHelper.getSynthesizer()?.let {
                if (it.isSpeaking()) {
                    // 正在播报时先放入队列
                    speechHelper.getTextQueue().add(text)
                    return@let
                }
                // Queued text goes through here only when not speaking; a null text throws.
                val code = it.startSpeaking(text!!, unnamed.SynthesizerCallback(text, stopBeforeSpeak))
                if (code != 0) {
                    // A nonzero start code is logged and posted as the helper's state.
                    SdkLogger.logSpeech("startSpeaking error code:$code")
                    speechHelper.postState(code)
                }
            }
        }

    }
