// Stand-in for iFlytek MSC speech (com.iflytek.cloud), whose real SDK needs the native libmsc.so
// and an app id. The synthesizer keeps its parameters and reports each utterance to its listener
// on the main thread as the SDK does (begin, buffer and play progress, completed); no audio is
// produced, each text begun is kept in `spoken`. Only the members the app calls.
package com.iflytek.cloud

import android.content.Context
import android.os.Handler
import android.os.Looper

class SpeechSynthesizer private constructor() {

    private val handler = Handler(Looper.getMainLooper())
    private val params = HashMap<String, String>()
    private var current: Utterance? = null

    /** True from startSpeaking until the utterance completes or stopSpeaking is called. */
    val isSpeaking: Boolean
        get() = synchronized(this) { current != null }

    /** key "params" with a null value clears every parameter, as in the SDK. */
    fun setParameter(key: String, value: String?): Boolean {
        synchronized(params) {
            if (key == "params" && value == null) {
                params.clear()
            } else if (value == null) {
                params.remove(key)
            } else {
                params[key] = value
            }
        }
        return true
    }

    /** Returns 0 (success); an empty text returns error 20009 (no text). */
    fun startSpeaking(text: String, listener: SynthesizerListener): Int {
        if (text.isEmpty()) {
            return ERROR_EMPTY_TEXT
        }
        val utterance = Utterance(text, listener)
        synchronized(this) {
            current?.let { handler.removeCallbacks(it) }
            current = utterance
        }
        handler.post(utterance)
        return 0
    }

    fun stopSpeaking() {
        synchronized(this) {
            current?.let { handler.removeCallbacks(it) }
            current = null
        }
    }

    private inner class Utterance(val text: String, val listener: SynthesizerListener) : Runnable {
        override fun run() {
            synchronized(this@SpeechSynthesizer) {
                if (current !== this) return
            }
            spoken.add(text)
            listener.onSpeakBegin()
            listener.onBufferProgress(100, 0, text.length, "")
            listener.onSpeakProgress(100, 0, text.length)
            synchronized(this@SpeechSynthesizer) {
                if (current !== this) return
                current = null
            }
            listener.onCompleted(null)
        }
    }

    companion object {
        private const val ERROR_EMPTY_TEXT = 20009

        /** The texts spoken so far, in the order they began. */
        @JvmStatic
        val spoken: MutableList<String> = java.util.Collections.synchronizedList(ArrayList())

        /** The engine reports ready to the InitListener on the main thread. */
        @JvmStatic
        fun createSynthesizer(context: Context, listener: InitListener?): SpeechSynthesizer {
            val synthesizer = SpeechSynthesizer()
            if (listener != null) {
                synthesizer.handler.post { listener.onInit(0) }
            }
            return synthesizer
        }
    }
}
