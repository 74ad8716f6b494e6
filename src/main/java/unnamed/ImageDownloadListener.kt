/*
 * Receives OSS image download callbacks: progress and failures are only logged, while a received
 * stream is decoded into a bitmap by the host's activity and shown in its image view.
 */
package unnamed

import android.util.Log
import android.widget.ImageView

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.GetObjectResult

import java.io.InputStream

class ImageDownloadListener(private val host: OssConfigCallback) : OssDownloader{
    /**
     * 图片下载进度
     */
    override fun download(progress: Int, task: OSSAsyncTask<GetObjectResult>?) {
        Log.i("oss-test", "图片下载进度：" + progress)
    }

    /**
     * 下载图片成功
     */
    override fun downloadStream(os: InputStream?, task: OSSAsyncTask<GetObjectResult>?) {
        Log.i("oss-test", "拿到了输入流为：" + os)
        // A null stream is logged but leaves the image unchanged.
        if (os != null) {
            val imageBitmap = host.activity.decodeBitmap(os)
            // The image view is looked up on each success and is expected to exist.
            host.activity.findViewById<ImageView>(ViewIds.iv_image).setImageBitmap(imageBitmap)
        }
    }

    /**
     * 下载失败
     */
    override fun downloadFailed(errInfo: String?, task: OSSAsyncTask<GetObjectResult>?) {
        Log.i("oss-test", "图片下载失败，errInfo = " + errInfo)
    }


}
