package unnamed

/**
 * 停止录音任务
 */
class DelayedTask(
    private val owner: MediaRecordHelper,
    private val tag: String,
    private val timeout: Long
) : Task {

    /**
     * Only stops recording; tag and timeout are not read here.
     */
    override fun run() {
        owner.stopRecording()
    }
}
