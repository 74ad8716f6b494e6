// Stand-in for iFlytek MSC speech (com.iflytek.cloud): progress callbacks of one startSpeaking call.
package com.iflytek.cloud

import android.os.Bundle

interface SynthesizerListener {
    fun onSpeakBegin()
    fun onSpeakPaused()
    fun onSpeakResumed()
    fun onBufferProgress(percent: Int, beginPos: Int, endPos: Int, info: String)
    fun onSpeakProgress(percent: Int, beginPos: Int, endPos: Int)
    fun onCompleted(error: SpeechError?)
    fun onEvent(eventType: Int, arg1: Int, arg2: Int, obj: Bundle?)
}
