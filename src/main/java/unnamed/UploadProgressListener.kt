package unnamed

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest

private class UploadProgressListener(
	private val listener: OssUploader?,
	private val taskHolder: ItemHolder
) : OSSProgressCallback<PutObjectRequest?> {
	override fun onProgress(putObjectRequest: PutObjectRequest?, currentSize: Long, totalSize: Long) {
		// Progress is a percentage, so 512 of 2048 bytes gives 25. A totalSize of zero produces
		// NaN, which becomes 0 here.
		listener?.uploadAt((100 * (currentSize / totalSize.toDouble())).toInt(), taskHolder.task)
	}
}
