/*
 * OSS upload progress callback that turns byte counts into a whole percentage and reports it,
 * together with the task currently held in taskHolder, to the OssUploader if one was given.
 */
package unnamed

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import kotlin.jvm.internal.Ref

class UploadProgressListener(
	private val listener: OssUploader?,
	private val taskHolder: Ref.ObjectRef<OSSAsyncTask<PutObjectResult>?>
) : OSSProgressCallback<PutObjectRequest?> {
	override fun onProgress(putObjectRequest: PutObjectRequest?, currentSize: Long, totalSize: Long) {
		// The ratio is computed in double and truncated by toInt, so 512 of 2048 bytes gives 25
		// and 2047 of 2048 gives 99; a totalSize of zero yields NaN, which toInt turns into 0.
		listener?.uploadAt((100 * (currentSize / totalSize.toDouble())).toInt(), taskHolder.element)
	}
}
