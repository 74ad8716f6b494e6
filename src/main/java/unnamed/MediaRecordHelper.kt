package unnamed

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.evtarix.audio.record.AndroidLame
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID
import java.util.concurrent.TimeUnit

class MediaRecordHelper {

    val TAG = "DZMediaRecordHelper"

    private var recorder: RecordingTask? = null

    private var timerDisposable: Disposable? = null

    val recordDir
        get() = recorder?.recordDir


    /**
     * Takes 12 of the 32 hex characters of a UUID with its dashes removed.
     */
    fun getUUIDName(): String {
        val uuid = UUID.randomUUID().toString()
        val name = uuid.replace("-", "")
        return if (name.length > 12) name.substring(0, 12) else name
    }

    /**
     * A repeat call for the same order keeps the current recording; a different order stops the
     * old one first.
     */
    fun startRecording(orderId: String) {
        recorder?.also {
            if (it.orderId == orderId) {
                SdkLogger.logWithTag(TAG, "发现两次orderId相同，继续录音")
                return
            } else stopRecording()
        }
        // The recorder is replaced before the old thread has finished, so the old one runs on in
        // the background until its loop ends.
        recorder = RecordingTask(
            orderId,
            OrderCallbackForwarder(this)
        )
        recorder?.start()
    }

    fun submitZipTask(downloadFilePath: String?, dstPath: String) {
        ExecutorHolder.execute(KeyedUpdateTask(this, downloadFilePath, dstPath))
    }

    fun stopRecording() {
        recorder?.stopRecording()
    }

    /**
     * 启动一个延迟操作
     */
    fun scheduleStop(orderId: String, delay: Long) {
        // A stop is only scheduled for the active order, and only when its recorder initialized.
        if (null == recorder)
            return
        if (!TextUtils.equals(recorder!!.orderId, orderId))
            return
        if (!recorder!!.isInitialized)
            return
        // Any earlier pending stop is cancelled, so only the latest delay applies.
        timerDisposable?.dispose()
        if (delay <= 0) {
            stopRecording()
        } else {
            // Emits 1..delay once per second, starting after one second; DelayedTask gets each tick.
            timerDisposable = Flowable.intervalRange(1, delay, 1, 1, TimeUnit.SECONDS)
                .doOnNext(DelayedTask(this, orderId, delay))
                .subscribe()
        }
    }

    fun getRecordPath(uuid: String): String {
        val file = File(FileUtils.createChildDirectory("mediaRecord"), "$uuid.zip")
        return file.absolutePath
    }

    fun deleteRecordFile(path: String?) {
        path?.also { FileUtils.deleteRecursively(File(it)) }
    }

    /**
     * Cancel the pending timed stop first so it cannot fire after this.
     */
    fun cancelAll() {
        timerDisposable?.dispose()
        stopRecording()
    }

    /**
     * 更新订单录音地址
     */
    fun reportSoundRecord(updateUrl: String, orderId: String?) {
        // fastjson JSONObject used as a map so it serializes to the request body.
        val bodyMap: MutableMap<String, Any?> = JSONObject()
        bodyMap["orderId"] = orderId
        bodyMap["soundRecordUrl"] = updateUrl
        val uploadCallback = AudioUrlUploadCallback(
            this,
            AppContext.applicationContext, false, false
        )
        ServiceLocator
            .getService<ApiService>(ApiService::class.java)
            .uploadSoundRecord(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), JsonConverter().toJson(bodyMap)))
            .subscribeOn(Schedulers.io()).subscribe(uploadCallback)
    }

    fun uploadRecordForCity(downloadFilePath: String, uploadUrl: String, orderId: String) {
        val service = ServiceLocator.getService<ApiService>(ApiService::class.java)
        val nativeCityId = DriverSession.getInstance.nativeCityId
        // The city config is fetched first; the upload itself is driven by AudioOssConfigCallback.
        service.getOssConnInfo(nativeCityId.toString())
            .subscribeOn(Schedulers.io())
            .compose(RxTransformers.emptyTransformer())
            .subscribe(AudioOssConfigCallback(
                this,
                uploadUrl,
                downloadFilePath,
                orderId,
                AppContext.applicationContext
            )
        )
    }

    /**
     * Records mono 16-bit PCM from the microphone at 8000 Hz and encodes it to MP3 in
     * recordDir/orderId.mp3.
     */
    private inner class RecordingTask(val orderId: String, private val callback: RecordCallback) :
        BaseRecordingThread() {
        val recordDir: String
        private val filePath: String

        private var recording = true
        private var outputStream: FileOutputStream? = null
        private var audioRecord: AudioRecord? = null
        private var minBufferSize = 0
        private var pcmBuffer: ShortArray? = null
        private var mp3Buffer: ByteArray? = null
        private var encoder: AndroidLame? = null
        private var sampleRate = 8000
        /**
         * Set only after every resource in init is created; cleared by stopRecording.
         */
        var isInitialized = false

        override fun doWork() {
            SdkLogger.logWithTag(TAG, "开始录音了")
            // The base thread loop runs doWork once; the loop below does the recording itself.
            isContinue = false
            if (!isInitialized) {
                return
            }
            audioRecord!!.startRecording()
            while (recording) {
                // Reads at most minBufferSize samples, although pcmBuffer is larger.
                val bufferReadResult = audioRecord!!.read(pcmBuffer, 0, minBufferSize)
                if (bufferReadResult > 0) {
                    val lameEncodedSize = encoder!!.encode(
                        pcmBuffer,
                        pcmBuffer,
                        bufferReadResult,
                        mp3Buffer
                    )
                    if (lameEncodedSize > 0) {
                        try {
                            if (null != outputStream) {
                                outputStream!!.write(mp3Buffer, 0, lameEncodedSize)
                            }
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }

                    }
                }
            }
            SdkLogger.logWithTag(TAG, "存储录音数据")
            try {
                val flushResult = encoder!!.flush(mp3Buffer)
                // onRecordFinished is only called when flush yields bytes; otherwise the stream is
                // left open and no callback fires.
                if (flushResult > 0) {
                    try {
                        outputStream?.write(mp3Buffer, 0, flushResult)
                        outputStream?.close()
                        SdkLogger.logWithTag(TAG, "回调停止录音")
                        callback.onRecordFinished(recordDir, orderId)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
                if (null != audioRecord) {
                    audioRecord!!.stop()
                    audioRecord!!.release()
                }
                encoder?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        fun stopRecording() {
            // A recorder that never initialized has no loop running, so there is nothing to stop.
            if (!isInitialized) {
                return
            }
            isInitialized = false
            // The loop sees this only after the current read returns, so the stop is not
            // immediate.
            recording = false
        }

        init {
            recordDir = FileUtils.createChildDirectory("mediaRecord/$orderId")
            filePath = File(recordDir, "$orderId.mp3").absolutePath
            try {
                outputStream = FileOutputStream(File(filePath))
                minBufferSize = AudioRecord.getMinBufferSize(
                    sampleRate,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT
                )
                audioRecord = AudioRecord(
                    MediaRecorder.AudioSource.MIC,
                    sampleRate,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    minBufferSize * 2
                )
                // 80000 shorts, i.e. 8000 Hz * 2 * 5, about ten seconds of mono audio.
                pcmBuffer = ShortArray(sampleRate * 2 * 5)
                pcmBuffer?.let {
                    // Roughly LAME's worst-case MP3 buffer size, 1.25 * samples + 7200; here 7200
                    // + 80000*2*1.25 = 207200 bytes.
                    mp3Buffer = ByteArray((7200 + it.size * 2 * 1.25).toInt())
                }
                val lameBuilder = LameConfigBuilder()
                lameBuilder.setSampleRate(sampleRate)
                lameBuilder.setChannels(1)
                lameBuilder.setBitrate(16)
                lameBuilder.setOutSampleRate(sampleRate)
                encoder = lameBuilder.build()
                isInitialized = true
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    interface RecordCallback {
        fun onRecordFinished(recordDir: String?, orderId: String)
    }
}
