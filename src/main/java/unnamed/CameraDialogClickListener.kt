/*
 * Click handler that asks the owner for camera permission for the stored request, then cancels the
 * owner's choose dialog if one exists.
 */
package unnamed

import android.view.View

class CameraDialogClickListener constructor(private val owner: JsBridgeHelper,
    /**
     * 对应的js 请求
     */
    private val request: JsRequest
) : View.OnClickListener {

    override fun onClick(v: View) {
        owner.requestCameraPermission(request)
        // 执行js请求对应的操作，同时关闭选择弹出框
        owner.getChooseDialog()?.cancel()
    }

}
