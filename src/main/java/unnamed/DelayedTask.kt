package unnamed

import io.reactivex.functions.Consumer

/**
 * 停止录音任务
 */
class DelayedTask(
    private val owner: MediaRecordHelper,
    private val tag: String,
    private val timeout: Long
) : Consumer<Long> {

    /**
     * Stops recording on the tick that reaches timeout (seconds); tag is not read here.
     */
    override fun accept(tick: Long) {
        if (tick >= timeout) owner.stopRecording()
    }
}
