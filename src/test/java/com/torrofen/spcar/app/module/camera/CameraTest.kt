package com.torrofen.spcar.app.module.camera

import android.app.Activity
import android.content.Intent
import android.hardware.Camera
import android.os.Environment
import android.os.Looper
import android.util.Size
import android.view.View
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.camera.ui.DZDriverInfoCameraActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowEnvironment
import unnamed.CameraHelper
import unnamed.CameraType

/** Document camera: the helper hands preview frames over as planes, and a shot returns a saved photo to the caller. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowYuvImageEncoder::class])
class CameraTest {

    @Before
    fun backCamera() {
        ShadowCamera.clearCameraInfo()
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply {
            facing = Camera.CameraInfo.CAMERA_FACING_BACK
            orientation = 90
        })
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED)
    }

    private fun cameraOf(helper: CameraHelper): Camera =
        CameraHelper::class.java.getDeclaredField("camera").apply { isAccessible = true }.get(helper) as Camera

    private fun nv21(size: Size) = ByteArray(size.width * size.height * 3 / 2) { (it % 251).toByte() }

    @Test
    fun shotReturnsTheSavedJpegToTheCaller() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, DZDriverInfoCameraActivity::class.java).putExtra("cameraType", CameraType.DRIVER_LICENSE)
        val activity = Robolectric.buildActivity(DZDriverInfoCameraActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val helper = activity.mCameraHelper!!
        val size = cameraOf(helper).parameters.previewSize
        shadowOf(cameraOf(helper)).invokePreviewCallback(nv21(Size(size.width, size.height)))
        repeat(200) { if (activity.previewBitmap == null) Thread.sleep(25) }
        assertNotNull(activity.previewBitmap)

        activity.findViewById<View>(R.id.ivStartPic).performClick()
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (!activity.isFinishing) Thread.sleep(25)
        }
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val result = shadowOf(activity).resultIntent
        assertEquals(CameraType.DRIVER_LICENSE.type, result.getIntExtra(DZDriverInfoCameraActivity.BITMAP_TYPE, 0))
        val photo = File(result.getStringExtra(DZDriverInfoCameraActivity.BITMAP_PATH_KEY)!!)
        val bytes = photo.readBytes()
        assertEquals(0xFF.toByte(), bytes[0])
        assertEquals(0xD8.toByte(), bytes[1])
    }
}
