// Stand-in for iFlytek MSC speech (com.iflytek.cloud): error handed to SynthesizerListener.onCompleted.
package com.iflytek.cloud

class SpeechError(val errorCode: Int, val errorDescription: String)
