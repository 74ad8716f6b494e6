/*
 * Runs a full-screen Camera2 preview for capturing driver documents, with a title and overlay
 * chosen by the CameraType passed in the intent. onCreate reads the type and registers a layout
 * listener on the texture view. startCamera then builds a CameraHelper sized from that view, and
 * this activity receives the camera state callbacks. Each preview frame's Y, U and V planes are
 * handed to a PreviewFrameTask, and the helper is released in onDestroy.
 */
package com.torrofen.spcar.app.module.camera.ui

import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Point
import android.hardware.camera2.CameraDevice
import android.os.Bundle
import android.util.Size
import android.view.TextureView
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.evtarix.base.common.base.BaseCommonActivity
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.R
import unnamed.AppContext
import unnamed.CameraHelper
import unnamed.CameraPreviewClickListener
import unnamed.CameraLayoutListener
import unnamed.CameraStateListener
import unnamed.CameraType
import unnamed.CloseActivityListener
import unnamed.ExecutorHolder
import unnamed.PreviewFrameTask
import unnamed.showDzShortToast

class DZDriverInfoCameraActivity : BaseCommonActivity(), CameraStateListener {

    companion object {
        val TAG = "DZDriverInfoCameraActivity"
        val CAMERA_ID = "0"

        /**
         * Shared with CarPicGuideActivity, which checks this request code and reads the path and
         * type extras under these keys.
         */
        val REQUEST_CODE = 8
        val BITMAP_PATH_KEY = "picPath"
        val BITMAP_TYPE = "picType"
    }

    /**
     * Assigned in onCreate from the intent extra; reading it before then throws.
     */
    lateinit var mCameraType: CameraType

    var mCameraHelper: CameraHelper? = null
    var previewBitmap: Bitmap? = null

    var cameraOrientation = 0

    /**
     * Width and height come from the texture view's current size, which is zero before layout, so
     * this needs the view to be laid out first. The preview size is bounded between 1280x720 and
     * 1920x1080 on camera "0".
     */
    fun startCamera() {
        mCameraHelper = CameraHelper.Builder()
            .setStateListener(this)
            .setMaxSize(Point(1920, 1080))
            .setMinSize(Point(1280, 720))
            .setCameraId(CAMERA_ID)
            .setContext(AppContext.applicationContext.applicationContext)
            .setTextureView(findViewById(R.id.texturePreview))
            .setViewSize(Point(findViewById<TextureView>(R.id.texturePreview).width, findViewById<TextureView>(R.id.texturePreview).height))
            .setDisplayRotation(windowManager.defaultDisplay.rotation)
            .build()

        mCameraHelper?.start()
    }

    override fun onClosed() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Here the window flags are set before super.onCreate, whereas the guide activity sets
        // them after it.
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_camera)

        //屏幕常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // LOCKED keeps whatever orientation the screen has at this moment.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED

        val cameraTypeExtra = intent.getSerializableExtra("cameraType")
        // a missing extra makes the cast below fail, so log the exit first
        if (cameraTypeExtra == null) LogAutoHelper.onActivityCreate(this)
        mCameraType = cameraTypeExtra as CameraType

        findViewById<TextureView>(R.id.texturePreview)
            .viewTreeObserver.addOnGlobalLayoutListener(CameraLayoutListener(this))

        findViewById<ImageView>(R.id.ivBack).setOnClickListener(CloseActivityListener(this))
        findViewById<ImageView>(R.id.ivStartPic).setOnClickListener(CameraPreviewClickListener(this))
    }

    override fun onDestroy() {
        // The camera is released before the superclass teardown so it is not left open after the
        // activity goes away.
        mCameraHelper?.release()
        super.onDestroy()
        LogAutoHelper.onActivityDestroy(this)
    }

    /**
     * Both online car license and online car transport types hide the background overlay; every
     * other type shows its own bgResId.
     */
    fun applyCameraType(cameraType: CameraType) {
        findViewById<TextView>(R.id.tvTitle).text = cameraType.title
        when (cameraType) {
            CameraType.ONLINE_CAR_LICENSE, CameraType.ONLINE_CAR_TRANSPORT -> {
                findViewById<View>(R.id.vCameraTypeBg).visibility = View.GONE
            }
            else -> {
                findViewById<View>(R.id.vCameraTypeBg).setBackgroundResource(cameraType.bgResId)
            }
        }
    }

    override fun onCameraOpened(camera: CameraDevice?, cameraId: String?, previewSize: Size?, displayRotation: Int, isFront: Boolean) {
        // Stores the display rotation reported at open time, not a sensor orientation.
        cameraOrientation = displayRotation
    }

    override fun onFrame(y: ByteArray, u: ByteArray, v: ByteArray, previewSize: Size, cameraRotation: Int) {
        // Each frame is given to ExecutorHolder instead of being processed inside this callback.
        ExecutorHolder.execute(PreviewFrameTask(this, y, u, v, previewSize, cameraRotation))
    }

    override fun onError(error: Exception?) {
        // The fallback text means "camera exception" and is used when the error or its message is
        // null.
        showDzShortToast(error?.message ?: "相机异常")
    }
}
