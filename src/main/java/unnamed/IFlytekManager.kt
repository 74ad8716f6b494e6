/*
 * Speaks text through the iFlytek synthesizer from one shared instance, and queues text until the
 * engine reports a successful init. Before init, each text goes into textQueue and
 * createSynthesizer is called; the init callback applies the parameters and starts the head of the
 * queue. After that, each finished utterance starts the next queued one. Once the engine is ready,
 * a new speak clears any pending text and hands the utterance to a cached thread pool. Init
 * failures and each completed utterance reach the registered listeners on the main thread through
 * onSpeakError.
 */
package unnamed

import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.iflytek.cloud.InitListener
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SpeechSynthesizer
import com.iflytek.cloud.SynthesizerListener
import com.iflytek.cloud.util.ResourceUtil
import java.util.Collections
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executors

class IFlytekManager private constructor() {

    private var synthesizer: SpeechSynthesizer? = null  //讯飞实例化变量
    /**
     * Set in the SDK init callback and read by callers of speak and stopSpeaking, so it is
     * volatile to keep the flag visible across threads.
     */
    @Volatile
    private var initialized = false    //控制组件初始化是否完成
    private val listeners: MutableList<IFlytekListener> = Collections.synchronizedList(mutableListOf())
    /**
     * Offered by speak and polled from SDK callbacks that run on other threads, so it is a
     * concurrent queue.
     */
    private val textQueue = ConcurrentLinkedQueue<String>()
    private val voicerXtts = "xiaoyan"
    private val voicerLtts = "xiaoyan"
    /**
     * Only the value "cloud" selects the online engine and voice; any other value uses the local
     * resources.
     */
    private var engineType = "local"              //引擎类型
    private val executor = Executors.newCachedThreadPool()
    private val mainHandler = Handler(Looper.getMainLooper())

    // 合成组件初始化回调
    private val initListener: InitListener = object : InitListener {
        override fun onInit(code: Int) {
            // On failure the synthesizer is dropped, so the next speak call creates it again;
            // listeners get the raw init code.
            if (code == 0) { // 0 表示初始化成功
                initialized = true
                setSynthesizerParam()
                if (textQueue.isNotEmpty()) {
                    // Only the head is started here; the rest follow one at a time from
                    // SynthesizerCallback.onCompleted.
                    executeSpeak(textQueue.poll(), true)
                }
            } else {
                synthesizer = null
                postState(code)
            }
        }
    }

    companion object {
        // 在静态内部类中持有实例
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            IFlytekManager()
        }
    }

    val voicerCloud: String
        get() = voicerXtts


    val voicerLocal: String
        get() = voicerLtts

    /**
     * 获取本地合成资源路径
     */
    private fun getResourcePath(): String {
        // The result is the resolved path for tts/common.jet, a semicolon, then the resolved path
        // for tts/xiaoyan.jet.
        val tempBuffer = StringBuffer()
        tempBuffer.append(
            ResourceUtil.generateResourcePath(
                AppContext.applicationContext,
                ResourceUtil.RESOURCE_TYPE.assets,
                "tts/common.jet"
            )
        )
        tempBuffer.append(";")
        tempBuffer.append(
            ResourceUtil.generateResourcePath(
                AppContext.applicationContext,
                ResourceUtil.RESOURCE_TYPE.assets,
                "tts/" + voicerLocal + ".jet"
            )
        )
        return tempBuffer.toString()
    }


    fun createSynthesizer() {
        // 初始化
        // One engine at a time: a second call while it starts would drain the queue twice.
        if (synthesizer == null) {
            synthesizer = SpeechSynthesizer.createSynthesizer(AppContext.applicationContext, initListener)
        }
    }

    /**
     * This runs only from a successful init, so the parameters are applied once per engine.
     */
    private fun setSynthesizerParam() {
        synthesizer?.run {
            // 清空参数
            setParameter("params", null)
            if (engineType == "cloud") { // 根据合成引擎设置相应参数
                setParameter("engine_type", "cloud")
                // 设置在线合成发音人
                setParameter("voice_name", voicerCloud)
            } else {
                setParameter("engine_type", "local")
                // 设置本地合成资源路径及发音人
                setParameter("tts_res_path", getResourcePath())
                setParameter("voice_name", voicerLocal)
            }

            // 设置合成语速
            setParameter("speed", "60")
            // 设置合成音调
            setParameter("pitch", "50")
            // 设置合成音量
            setParameter("volume", "80")

            // 设置播放器音频流类型
            setParameter("stream_type", "3")
            // 设置播放合成音频打断音乐播放
            setParameter("request_audio_focus", "true")

            // 设置音频保存格式和路径
            setParameter("audio_format", "wav")
            setParameter(
                "tts_audio_path",
                Environment.getExternalStorageDirectory()
                    .toString() + "/dzcx/iflytek/speech/msc/tts.wav"
            )
        }

    }

    /**
     * 停止播放语音
     */
    @Synchronized
    fun stopSpeaking() {
        // 停止正在播报的讯飞语音
        if (synthesizer != null && initialized && synthesizer!!.isSpeaking) {
            synthesizer!!.stopSpeaking()
        }
    }

    fun addListener(listener: IFlytekListener) {
        // A duplicate registration is ignored, so each listener is called once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(value: Any) {
        if (listeners.contains(value)) {
            listeners.remove(value)
        }
    }

    /**
     * Listeners are always called on the main looper, whatever thread reported the state.
     */
    private fun postState(state: Int) {
        mainHandler.post(ErrorNotifier(state))
    }

    /**
     * 语音播放
     */
    @Synchronized
    fun speak(text: String) {
        // This always passes override true, so text still queued when the engine is ready is
        // dropped in favour of this one.
        speakWithOverride(text, true)
    }

    private fun executeSpeak(text: String, override: Boolean) {
        executor.execute(SpeechStartTask(override, text))
    }

    @Synchronized
    private fun speakWithOverride(text: String, override: Boolean) {
        // Null or empty text is ignored: nothing is queued and the engine is not started.
        if (TextUtils.isEmpty(text)) {
            return
        }
        SdkLogger.logSpeech(" SDK isInitSuccess:$initialized   text:$text   override:$override")
        if (!initialized) {
            // While the engine is not ready, the text waits for the init callback, and
            // createSynthesizer does nothing if an engine is already starting.
            textQueue.offer(text)
            createSynthesizer()
        } else {
            // 如果需要清空
            if (override && textQueue.size > 0) {
                textQueue.clear()
            }

            //开始播放
            executeSpeak(text, override)
        }
    }

    private fun postSpeakOnMain(text: String) {
        mainHandler.post(MessageDispatchTask(text))
    }

    /**
     * One callback is created per utterance; it carries that utterance's override flag on to the
     * next queued text.
     */
    inner class SynthesizerCallback internal constructor(var text: String, var override: Boolean) : SynthesizerListener {
        override fun onSpeakBegin() {
            SdkLogger.logSpeech("----开始播放----")
        }

        override fun onSpeakPaused() {
            SdkLogger.logSpeech("----暂停播放----")
        }

        override fun onSpeakResumed() {
            SdkLogger.logSpeech("----继续播放---->")
        }

        override fun onBufferProgress(percent: Int, beginPos: Int, endPos: Int, info: String) {
            // 合成进度
            SdkLogger.logSpeech("----合成进度---->$percent")
        }

        override fun onSpeakProgress(percent: Int, beginPos: Int, endPos: Int) {
            // 播放进度
            SdkLogger.logSpeech("----播放进度---->$percent")
        }

        /**
         * This also runs when playback ends with an error, because error is not checked; the next
         * queued text still starts and completion is still reported.
         */
        override fun onCompleted(error: SpeechError?) {
            SdkLogger.logSpeech("----播放完成----")
            if (textQueue.isNotEmpty()) {
                SdkLogger.logSpeech("----继续播放其他的消息----")
                executeSpeak(textQueue.poll(), override)
            }
            postSpeakOnMain(text)
        }

        override fun onEvent(
            eventType: Int,
            arg1: Int,
            arg2: Int,
            obj: Bundle?
        ) {
        }
    }

    private inner class SpeechStartTask(
        private val override: Boolean,
        private val text: String
    ) : Runnable {
        /**
         * Runs on an executor thread. The synthesizer is non-null here because tasks are only
         * scheduled once init has succeeded. Before each start it clears the audio save path and
         * sets the voice again.
         */
        override fun run() {
            // 设置参数
            synthesizer!!.setParameter("tts_audio_path", null)
            // 设置发音人
            if ("cloud" == engineType) {
                synthesizer!!.setParameter("voice_name", voicerCloud)
            } else {
                synthesizer!!.setParameter("voice_name", voicerLocal)
            }
            val code = synthesizer!!.startSpeaking(text, SynthesizerCallback(text, override))
            SdkLogger.logSpeech(" speak code=$code")
        }

    }

    private inner class MessageDispatchTask(private val text: String) : Runnable {
        /**
         * Listeners get SdkErrorCode.SPEAK_COMPLETED through onSpeakError, the same channel used
         * for init failure codes; the spoken text is not passed on.
         */
        override fun run() {
            postState(SdkErrorCode.SPEAK_COMPLETED)
        }
    }

    private inner class ErrorNotifier internal constructor(private val state: Int) : Runnable {
        override fun run() {
            // Iterates over a snapshot, so a listener may remove itself in the callback.
            for (listener in ArrayList(listeners)) {
                listener.onSpeakError(state)
            }
        }

    }

}
