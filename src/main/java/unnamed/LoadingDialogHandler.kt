/*
 * Shows and hides a loading dialog on the main thread in response to messages.
 * SHOW_PROGRESS_DIALOG builds a dialog for the activity, using the layout and style from
 * LoadingConfig, and shows it; DISMISS_PROGRESS_DIALOG dismisses it. The activity is held weakly,
 * so a pending message does not keep it alive. When the dialog is cancelable, a CancelListener
 * reads the listener through getListener and releases it on cancel.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import java.lang.ref.WeakReference

internal class LoadingDialogHandler(activity: Activity, builder: LoadingConfig) :
    Handler(Looper.getMainLooper()) {

    private val builder: LoadingConfig = builder
    private val activityRef: WeakReference<Activity>
    private var dialog: Dialog? = null
    private var listener: Releasable? = null
    private var cancelable: Boolean = true

    init {
        this.activityRef = WeakReference(activity)
    }

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            SHOW_PROGRESS_DIALOG -> onShowRequested()
            DISMISS_PROGRESS_DIALOG -> dismissDialog()
        }
    }

    fun showDialog() {
        // A dialog already on screen is kept, so repeated show messages do not stack dialogs.
        if (dialog != null && dialog!!.isShowing) {
            return
        }

        val activity = activityRef.get()

        if (activity != null) {
            // Showing a dialog over a finishing activity's window can fail, so it is skipped.
            if (ToastUtils.isActivityFinished(activity)) {
                return
            }

            // 获取到当前Activity对应的 用于显示Dialog的布局主键
            val loadingId = builder.getLoadingLayoutId()

            // 没有传入正确的资源ID
            if (!(loadingId > 0)) {
                return
            }

            val style = builder.getCustomerLoadingStyle()
            // A non-positive custom style falls back to the default; for example, 0 selects
            // HttpLoadingDialogStyle.
            val finalStyle = if (style > 0) style else DialogStyles.HttpLoadingDialogStyle
            dialog = Dialog(activity, finalStyle)
            if (dialog != null) {
                val view = LayoutInflater.from(activity).inflate(builder.getLoadingLayoutId(), null)
                dialog!!.setCanceledOnTouchOutside(cancelable)
                dialog!!.setCancelable(cancelable)
                dialog!!.window!!.closeAllPanels()
                dialog!!.setContentView(view)
                if (cancelable) {
                    dialog!!.setOnCancelListener(CancelListener(this, activity))
                }
                val dialogWindow = dialog!!.window!!
                dialogWindow.setGravity(Gravity.CENTER)
                dialog!!.show()
            }
        }
    }

    fun dismissDialog() {
        // Clearing the reference makes any later showDialog find no activity and return, so after
        // one dismiss this handler shows nothing more.
        activityRef.clear()
        if (dialog != null) {
            dialog!!.dismiss()
        }
    }

    fun onShowRequested() {
        showDialog()
    }

    companion object {

        val SHOW_PROGRESS_DIALOG: Int = 1
        val DISMISS_PROGRESS_DIALOG: Int = 2

        @JvmStatic
        fun getListener(handler: LoadingDialogHandler): Releasable? {
            return handler.listener
        }

    }
}
