/*
 * Runnable that calls the activity's showLoading and shows a short image-upload-failed toast.
 */
package unnamed

import com.torrofen.spcar.app.module.webview.ui.ProdAppWebActivity

class ImageUploadFailureTask(private val activity: ProdAppWebActivity) : Runnable {

    override fun run() {
        activity.showLoading()
        activity.showDzShortToast("图片上传失败")
    }

}
