/*
 * Shows a head-shot preview on the front camera. The camera starts through PreviewCapture once the
 * texture view's layout listener fires. The camera helper is paused in onPause, restarted in
 * onResume and released in onDestroy.
 */
package com.torrofen.spcar.app.module.camera.ui

import android.os.Bundle
import android.view.TextureView
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.base.BaseTitleBarActivity
import unnamed.CameraCallbackAdapter
import unnamed.CameraCallbackAdapterFactory
import unnamed.CameraHelper
import unnamed.PeoplePicLayoutListener
import unnamed.PreviewCapture

class PeoplePicCollectActivity : BaseTitleBarActivity() {

    /**
     * The callback adapter comes from CameraCallbackAdapterFactory.create on first access.
     */
    private val cameraCallback: CameraCallbackAdapter by lazy(CameraCallbackAdapterFactory::create)

    var mCameraHelper: CameraHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_people_pic_collect)
        findViewById<TextureView>(R.id.headTextureView)
            .viewTreeObserver.addOnGlobalLayoutListener(PeoplePicLayoutListener(this))
        LogAutoHelper.onActivityCreate(this)
    }

    override fun onResume() {
        super.onResume()
        // A camera paused in onPause opens again on the head preview.
        mCameraHelper?.start()
    }

    override fun onPause() {
        super.onPause()
        mCameraHelper?.pause()
        LogAutoHelper.onActivityPause(this)
    }

    override fun onDestroy() {
        mCameraHelper?.release()
        super.onDestroy()
        LogAutoHelper.onActivityDestroy(this)
    }

    fun startPeopleCamera() {
        // Camera id "1" is used here too, and the result is stored so the lifecycle methods can
        // pause, restart and release it.
        mCameraHelper = PreviewCapture.startCamera(findViewById<TextureView>(R.id.headTextureView) , this, "1", cameraCallback)
    }
}
