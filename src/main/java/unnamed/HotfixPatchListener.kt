/*
 * Receives Bugly Beta patch events; only a rollback does anything, marking the patch ready in
 * PatchManager, and every other event is ignored.
 */
package unnamed

import com.tencent.bugly.beta.interfaces.BetaPatchListener

class HotfixPatchListener : BetaPatchListener {
    override fun onPatchRollback() {
        PatchManager.setPatchReady(true)
    }

    override fun onApplyFailure(msg: String) {
    }

    override fun onApplySuccess(msg: String) {
    }

    override fun onDownloadFailure(msg: String) {
    }

    override fun onDownloadReceived(savedLength: Long, totalLength: Long) {
    }

    override fun onDownloadSuccess(msg: String) {
    }

    override fun onPatchReceived(patchFile: String) {
    }
}
