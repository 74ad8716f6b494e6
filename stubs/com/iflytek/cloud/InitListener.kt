// Stand-in for iFlytek MSC speech (com.iflytek.cloud), whose real SDK needs the native libmsc.so
// and an app id: init callback of SpeechSynthesizer.createSynthesizer.
package com.iflytek.cloud

interface InitListener {
    /** code 0 = success */
    fun onInit(code: Int)
}
