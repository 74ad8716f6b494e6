/*
 * Captures a face photo with the front preview, lets the user retake or submit it, and drives
 * FacePicCollectPresenter to upload it and save the driver profile. Driver data comes in as JSON
 * in the intent and is parsed once in onCreate. The presenter reports back through the
 * OrderRequestView methods here. showError gets the uploaded and local paths, starts the profile
 * submit and deletes the local file. refresh marks the session and goes home.
 */
package com.torrofen.spcar.app.module.camera.ui

import android.app.Dialog
import android.graphics.Bitmap
import android.os.Bundle
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.evtarix.base.driver.model.DriverInfoModel
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.base.BaseTitleBarMVPActivity
import com.torrofen.spcar.app.module.camera.presenter.FacePicCollectPresenter
import com.torrofen.spcar.app.view.DZLineButton
import java.io.File
import unnamed.CameraHelper
import unnamed.CameraPreviewCallback
import unnamed.DriverSession
import unnamed.FacePicCollectClickListener
import unnamed.FaceCaptureClickListener
import unnamed.FacePicSubmitClickListener
import unnamed.FacePicCollectFactory
import unnamed.FacePicLayoutListener
import unnamed.FacePicUploadFailedTask
import unnamed.FileUtils
import unnamed.JsonConverter
import unnamed.getLoadingDialog
import unnamed.OrderRequestView
import unnamed.OssConnInfoRepository
import unnamed.PreviewCapture
import unnamed.RecordConstants
import unnamed.AppNavigator

class FacePicCollectActivity : BaseTitleBarMVPActivity<FacePicCollectPresenter>(), OrderRequestView {

    /**
     * Built by FacePicCollectFactory on first use, which is when startFaceCamera passes it to
     * PreviewCapture.
     */
    private val cameraCallback: CameraPreviewCallback by lazy(FacePicCollectFactory(this))

    /**
     * The value 8, which is also the default, marks a first submission and selects the create
     * endpoint in submitFacePic.
     */
    private var driverInfoType = 8
    private var driverInfo: DriverInfoModel? = null
    var previewBitmap: Bitmap? = null
    var cameraHelper: CameraHelper? = null
    private var loadingDialog: Dialog? = null
    var previewRotation = 270

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_people_pic_collect)
        val userInfo = intent.getStringExtra(RecordConstants.KEY_USER_INFO)
        driverInfoType = intent.getIntExtra("driverInfoType", 8)
        // missing user info leaves driverInfo null
        driverInfo = JsonConverter().fromJson(userInfo, DriverInfoModel::class.java)
        LogAutoHelper.onActivityCreate(this)
        findViewById<TextureView>(R.id.headTextureView)
            .viewTreeObserver.addOnGlobalLayoutListener(FacePicLayoutListener(this))
        findViewById<ImageView>(R.id.ivFaceStartPic).setOnClickListener(FacePicCollectClickListener(this))
        findViewById<DZLineButton>(R.id.faceRestart).setOnClickListener(FaceCaptureClickListener(this))
        findViewById<TextView>(R.id.faceSubmit).setOnClickListener(FacePicSubmitClickListener(this))
        loadingDialog = getLoadingDialog(this)
    }

    override fun onDestroy() {
        cameraHelper?.release()
        super.onDestroy()
        LogAutoHelper.onActivityDestroy(this)
    }

    override fun onResume() {
        super.onResume()
        // The title means "portrait capture" and is set again on every resume.
        setHeaderCenterTitle("人像采集")
        LogAutoHelper.onActivityResume(this)
    }

    fun startFaceCamera() {
        // Camera id "1" is passed here, whereas the document camera uses "0".
        cameraHelper = PreviewCapture.startCamera(findViewById<TextureView>(R.id.headTextureView) , this, "1", cameraCallback)
    }

    /**
     * Returns the screen to the capture state: the shutter area and head outline are shown and the
     * retake row is hidden.
     */
    fun showFacePrompt() {
        findViewById<RelativeLayout>(R.id.rlFaceStartPic).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.llRestartPic).visibility = View.GONE
        findViewById<DZLineButton>(R.id.warmPrompt).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivHead).visibility = View.VISIBLE
    }

    fun showRestartPrompt() {
        findViewById<RelativeLayout>(R.id.rlFaceStartPic).visibility = View.GONE
        findViewById<LinearLayout>(R.id.llRestartPic).visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the prompt and head outline taking up their space, so
        // the layout does not shift while retaking.
        findViewById<DZLineButton>(R.id.warmPrompt).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.ivHead).visibility = View.INVISIBLE
    }

    override fun createPresenter(): FacePicCollectPresenter {
        return FacePicCollectPresenter(this, OssConnInfoRepository())
    }

    override fun showMessage(errorInfo: String) {
        // errorInfo is ignored; the same failure task is always posted to the UI thread.
        runOnUiThread(FacePicUploadFailedTask(this))
    }

    override fun showLoading() {
        // showLoading dismisses the dialog and hideLoading shows it.
        loadingDialog?.dismiss()
    }

    override fun hideLoading() {
        loadingDialog?.show()
    }

    override fun showError(ossUrl: String, localUrl: String) {
        // Submits driverInfo with the uploaded URL, then deletes the local file whatever the
        // submit result. A null driverInfo makes submitFacePic return early, but the file is still
        // removed.
        mPresenter.submitFacePic(driverInfo, ossUrl, driverInfoType == 8)
        FileUtils.deleteRecursively(File(localUrl))
    }

    override fun refresh() {
        // Sets the session's first-submit flag before leaving for home, and finish removes this
        // screen from the back stack.
        DriverSession.getInstance.isFirstSubmit = true
        AppNavigator.openHome(this)
        finish()
    }
}
