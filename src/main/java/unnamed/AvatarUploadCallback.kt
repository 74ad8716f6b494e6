package unnamed

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.torrofen.spcar.app.module.camera.presenter.FacePicCollectPresenter
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Result of the face picture upload: the OSS url and the local path go to the view, which submits
 * them; a failure goes to the view as a message.
 */
class AvatarUploadCallback(private val presenter: FacePicCollectPresenter, private val localPath: String) : OssUploader {
    override fun uploadAt(key: Int, task: OSSAsyncTask<PutObjectResult>?) {
    }

    override fun uploadFile(fileName: String?, task: OSSAsyncTask<PutObjectResult>?) {
        presenter.mView?.showMessage(fileName ?: "")
    }

    /** The SDK reports on its own thread; the view submits from the main thread. */
    override fun uploadByKey(key: String, task: OSSAsyncTask<PutObjectResult>?) {
        AndroidSchedulers.mainThread().scheduleDirect { presenter.mView?.showError(key, localPath) }
    }
}
