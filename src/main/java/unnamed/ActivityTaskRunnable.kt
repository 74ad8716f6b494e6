/*
 * Runnable that opens the helper's choose dialog for one JsRequest; helper.mActivity must be
 * non-null when it runs.
 */
package unnamed

import androidx.fragment.app.FragmentActivity

/**
 * 在Activity中触发回调
 */
class ActivityTaskRunnable(private val helper: JsBridgeHelper, private val task: JsRequest) : Runnable {
    override fun run() {
        val activity: FragmentActivity = helper.mActivity!!
        helper.showChooseDialog(activity, task)
    }
}
