package com.torrofen.spcar.app.test

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.hardware.Camera
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.TestServers
import com.amap.api.location.AMapLocation
import com.evtarix.base.common.test.BaseCommonActivity
import com.evtarix.base.driver.test.MultiMeterTaskActivity
import com.evtarix.base.driver.test.TestGPSMeterActivity
import com.evtarix.base.driver.test.TestLocalGPSActivity
import com.evtarix.base.driver.test.TestObdMeterActivity
import com.ixdevan.test.DZCXAndroidSDKActivity
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.camera.ui.PeoplePicCollectActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowCamera
import unnamed.LocationChangeListener
import unnamed.LocationManager

/** Developer and test screens: each opens and does its one thing (dialog, OSS upload and download, list, camera, GPS replay, live GPS meter). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TestScreensTest {

    @Test
    fun choosingSalutationClosesDialog() {
        val activity = Robolectric.buildActivity(TestProdAppActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.btn_1).performClick()
        val dialog = activity.selectDialog!!
        assertTrue(dialog.isShowing)

        val rows = dialog.findViewById<ViewGroup>(R.id.ly_content)
        assertEquals(2, rows.childCount)
        rows.getChildAt(1).findViewById<View>(R.id.vContent).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun ossScreenUploadsTheChosenPictureAndDownloadsItBack() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        val server = TestServers.backend()
        try {
            TestServers.signIn(server, "13800000015")
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
            val activity = Robolectric.buildActivity(TestOssActivity::class.java).setup().get()
            val picture = File(activity.cacheDir, "picked.jpg")
            picture.outputStream().use {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
                    .compress(Bitmap.CompressFormat.JPEG, 90, it)
            }
            activity.picturePath = picture.path

            activity.findViewById<View>(R.id.btn_upload).performClick()
            val key = "driver/001/tupian.jpg"
            repeat(200) {
                shadowOf(Looper.getMainLooper()).idle()
                if (server.objectBytes(server.ossBucket, key) == null) Thread.sleep(25)
            }
            assertArrayEquals(picture.readBytes(), server.objectBytes(server.ossBucket, key))

            // The download button fetches that object back through the SDK (CRC-checked) into the image view.
            val image = activity.findViewById<ImageView>(R.id.iv_image)
            activity.findViewById<View>(R.id.btn_download).performClick()
            repeat(200) {
                shadowOf(Looper.getMainLooper()).idle()
                if (image.drawable == null) Thread.sleep(25)
            }
            val bitmap = (image.drawable as BitmapDrawable).bitmap
            assertEquals(40 to 30, bitmap.width to bitmap.height)
        } finally {
            server.stop()
            RxJavaPlugins.reset()
        }
    }

    @Test
    fun developerScreensOpenAndShowTheirContent() {
        val list = Robolectric.buildActivity(TestListActivity::class.java).setup().get()
        assertEquals(8, list.findViewById<RecyclerView>(R.id.recycleView).adapter!!.itemCount)
        for (screen in listOf(DZCXAndroidSDKActivity::class.java, BaseCommonActivity::class.java,
                TestGPSMeterActivity::class.java, TestObdMeterActivity::class.java, TestRecordActivity::class.java)) {
            assertFalse(screen.simpleName, Robolectric.buildActivity(screen).setup().get().isFinishing)
        }

        // The face preview screen starts the front camera once it is laid out.
        ShadowCamera.clearCameraInfo()
        ShadowCamera.addCameraInfo(1, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_FRONT })
        val people = Robolectric.buildActivity(PeoplePicCollectActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(people.mCameraHelper)
        assertEquals(1, ShadowCamera.getLastOpenedCameraId())
    }

    @Test
    fun localGpsScreenMetersTheRecordedTrip() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        try {
            val activity = Robolectric.buildActivity(TestLocalGPSActivity::class.java).setup().get()
            activity.findViewById<View>(R.id.btnMeter1).performClick()
            // One recorded point a second; after the last one the meter finishes and reports its miles.
            repeat(600) {
                shadowOf(Looper.getMainLooper()).idle()
                if (activity.mTimerDisposable?.isDisposed != true) Thread.sleep(25)
            }
            shadowOf(Looper.getMainLooper()).idle()
            val miles = activity.findViewById<TextView>(R.id.tvMeterMiles).text
            val metres = Regex("总里程： ([0-9.]+)").find(miles)!!.groupValues[1].toDouble()
            // 4 steps of 0.0001 degrees of latitude, about 44.5 m.
            assertEquals(44.5, metres, 12.0)
        } finally {
            RxJavaPlugins.reset()
        }
    }

    @Test
    fun multiMeterScreenMetersLiveGpsFixes() {
        val fix = { i: Int -> LocationChangeListener(LocationManager.getInstance).onLocationChanged(AMapLocation("gps").apply {
            latitude = 31.23 + i * 0.0005; longitude = 121.47; accuracy = 10f; speed = 30f; time = i * 1100L
            errorCode = AMapLocation.LOCATION_SUCCESS
        }) }
        val km = { miles: TextView -> Regex("总里程: ([0-9.]+) km").find(miles.text)?.groupValues?.get(1)?.toDouble() }
        val activity = Robolectric.buildActivity(MultiMeterTaskActivity::class.java).setup().get()
        val miles = activity.findViewById<TextView>(R.id.tvMeterMiles)
        fix(0) // the tracker starts from the current fix when it registers
        activity.btnMeter.performClick()
        try {
            // The update timer ticks once a second; its first tick shows the meter has started.
            repeat(400) { shadowOf(Looper.getMainLooper()).idle(); if (km(miles) == null) Thread.sleep(25) }
            // The filter takes a step only as far as 56 m/s could go since the last fix (device clock).
            for (i in 1..3) { Thread.sleep(1100); fix(i) }
            repeat(200) { shadowOf(Looper.getMainLooper()).idle(); if ((km(miles) ?: 0.0) < 0.15) Thread.sleep(25) }
            // 3 steps of 0.0005 degrees of latitude, about 167 m.
            assertEquals(0.17, km(miles)!!, 0.02)
        } finally {
            activity.btnMeter.performClick()
        }
    }
}
