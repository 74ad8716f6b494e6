/*
 * Test screen for OSS file transfer. onActivityResult stores the path of a picked image in
 * picturePath. clearState fetches OSS connection info for id 001 and uploads that path.
 * requestData fetches the same info but hands it to OssConfigCallback. decodeBitmap loads an image
 * stream scaled down toward the size of iv_image. The button listeners receive this activity,
 * which keeps these members public for them.
 */
package com.torrofen.spcar.app.test

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import com.evtarix.base.common.oss.DZOssConnInfoConfig
import com.ixdevan.app.BaseActivity
import com.ixdevan.app.BaseResponse
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.R
import java.io.ByteArrayOutputStream
import java.io.InputStream
import kotlinx.android.synthetic.main.activity_test_oss.*
import unnamed.ApiObserver
import unnamed.ApiService
import unnamed.ChooseClickListener
import unnamed.OssConfigCallback
import unnamed.OssUploadManager
import unnamed.PickImageClickListener
import unnamed.RxTransformers
import unnamed.ServiceLocator
import unnamed.StoragePermissionClickListener

class TestOssActivity : BaseActivity() {
    /**
     * Resolved once, when the activity object is built, and shared by both OSS requests.
     */
    val api = ServiceLocator.getService(ApiService::class.java)
    /**
     * onActivityResult ignores any result that comes back with a different code.
     */
    val requestCode = 1
    /**
     * This is the local file path that the upload reads.
     */
    var picturePath = ""

    /**
     * Uploads the chosen picture under the key the download button fetches.
     */
    fun clearState() {
        api.getOssConnInfo("001").compose(RxTransformers.identityTransformer())
            .compose(RxTransformers.emptyTransformer())
            .subscribe(object : ApiObserver<BaseResponse<DZOssConnInfoConfig>>(this) {
                override fun onSuccess(response: BaseResponse<DZOssConnInfoConfig>) {
                    // The file is uploaded under the fixed name tupian.jpg inside the directory
                    // named in the returned config.
                    OssUploadManager.getInstance().uploadFile(response.data, "${response.data.directory}/tupian.jpg", picturePath, null)
                }
            })
    }

    fun requestData() {
        api.getOssConnInfo("001").compose(RxTransformers.identityTransformer())
            .compose(RxTransformers.emptyTransformer())
            .subscribe(OssConfigCallback(this, this, true, true))
    }

    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // this.requestCode is needed because the parameter has the same name and hides the field.
        if (requestCode == this.requestCode && resultCode == RESULT_OK && data != null) {
            val selectedImage = data.data
            val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
            // Asks the provider for MediaStore's DATA column of the picked URI, which holds the
            // file path.
            val cursor = contentResolver.query(selectedImage, filePathColumn, null, null, null)
            if (cursor != null && cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndex(filePathColumn[0])
                // If the column is null, the previously picked path is kept.
                picturePath = cursor.getString(columnIndex) ?: picturePath
                Log.d("PickPicture", picturePath)
            }
            // Closed outside the if, so a cursor with no rows is closed as well.
            cursor?.close()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_oss)
        // 选择图片
        btn_choose.setOnClickListener(ChooseClickListener(this))
        // 上传图片
        btn_upload.setOnClickListener(PickImageClickListener(this))
        // 下载图片
        btn_download.setOnClickListener(StoragePermissionClickListener(this))
        LogAutoHelper.onActivityCreate(this)
    }


    /**
     * The stream is buffered into a byte array because decodeByteArray runs twice, once for the
     * bounds and once for the pixels, and a stream can only be read once.
     */
    fun decodeBitmap(stream: InputStream): Bitmap {
        // 先读出完整的文件流，再按图片控件的尺寸缩小解码
        val outStream = ByteArrayOutputStream()
        val buffer = ByteArray(1024)
        var len = stream.read(buffer)
        while (len != -1) {
            outStream.write(buffer, 0, len)
            len = stream.read(buffer)
        }
        outStream.close()
        val data: ByteArray = outStream.toByteArray()

        // The caller's stream is closed here, so it cannot be reused after this call.
        stream.close()

        val options = BitmapFactory.Options()
        // With inJustDecodeBounds set, this pass only fills outWidth and outHeight and allocates
        // no pixels.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeByteArray(data, 0, data.size, options)
        options.inSampleSize = calculateInSampleSize(options, iv_image.width, iv_image.height)
        options.inJustDecodeBounds = false
        val bitmap: Bitmap = BitmapFactory.decodeByteArray(data, 0, data.size, options)
        return bitmap
    }


    /**
     * Picks the largest power of two that keeps both decoded sides at or above the requested ones.
     * For example, a 4000x3000 image with a 1000x800 request gives halves of 2000 and 1500. At 1,
     * 1500>800 and 2000>1000, so the value doubles to 2. At 2, 750>800 fails, so it returns 2,
     * which decodes to 2000x1500.
     */
    fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1
        if (height > reqHeight || width > reqWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2
            while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }
}
