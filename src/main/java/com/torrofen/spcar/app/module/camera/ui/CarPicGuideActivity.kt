/*
 * Shows a full-screen landscape guide screen before car photo capture and relays the result of
 * DZDriverInfoCameraActivity back to whoever started this guide. The camera type arrives as a
 * serializable extra and is kept for the click listeners, which receive this activity.
 */
package com.torrofen.spcar.app.module.camera.ui

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.evtarix.base.common.base.BaseCommonActivity
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.R
import unnamed.CameraType
import unnamed.CarPicGuideBackListener
import unnamed.CarPicGuideClickListener

class CarPicGuideActivity : BaseCommonActivity() {
    var mCameraType: CameraType? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both the flag and the mask are FLAG_FULLSCREEN, which turns fullscreen on.
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        setContentView(R.layout.activity_carpic_guide)
        //屏幕常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The second assignment overrides the first, so the screen ends up in landscape.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

        intent?.let {
            val cameraTypeExtra = it.getSerializableExtra("cameraType")
            // a missing extra makes the cast below fail, so log the exit first
            if (cameraTypeExtra == null) LogAutoHelper.onActivityCreate(this)
            mCameraType = cameraTypeExtra as CameraType
        }

        findViewById<TextView>(R.id.startCarPic).setOnClickListener(CarPicGuideClickListener(this))
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(CarPicGuideBackListener(this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result carrying the camera's request code 8 is forwarded; anything
        // else leaves this guide open. picType falls back to 1 when the extra is absent, and both
        // values are null when data is null.
        if (resultCode == Activity.RESULT_OK && requestCode == DZDriverInfoCameraActivity.REQUEST_CODE) {
            val picPath = data?.getStringExtra(DZDriverInfoCameraActivity.BITMAP_PATH_KEY)
            val picType = data?.getIntExtra(DZDriverInfoCameraActivity.BITMAP_TYPE, 1)

            Intent().let {
                it.putExtra(DZDriverInfoCameraActivity.BITMAP_PATH_KEY, picPath)
                it.putExtra(DZDriverInfoCameraActivity.BITMAP_TYPE, picType)
                setResult(Activity.RESULT_OK, it)
                // Finishing here means the caller sees the camera's path and type as this guide's
                // result.
                finish()
            }
        }
    }
}
