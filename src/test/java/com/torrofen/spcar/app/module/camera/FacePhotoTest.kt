package com.torrofen.spcar.app.module.camera

import android.content.Intent
import android.hardware.Camera
import android.os.Environment
import android.os.Looper
import android.view.View
import backend.DriverBackend
import backend.TestServers
import com.alibaba.fastjson.JSONObject
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.camera.ui.FacePicCollectActivity
import com.torrofen.spcar.app.module.home.HomeActivity
import com.torrofen.spcar.app.module.webview.ui.RegisterWebActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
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
import unnamed.DsBridge
import unnamed.JsBridge

/** Face photo: opened from the registration page, shot with the front camera, uploaded to OSS and submitted with the driver's data. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowYuvImageEncoder::class])
class FacePhotoTest {

    private lateinit var server: DriverBackend
    private val phone = "13800000013"

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        server = TestServers.backend()
        TestServers.signIn(server, phone)
        ShadowCamera.clearCameraInfo()
        ShadowCamera.addCameraInfo(1, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_FRONT })
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED)
    }

    @After
    fun tearDown() {
        server.stop()
        RxJavaPlugins.reset()
    }

    private fun waitFor(condition: () -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(25)
        }
    }

    @Test
    fun facePhotoIsUploadedAndSubmittedWithTheDriversData() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        val page = Robolectric.buildActivity(RegisterWebActivity::class.java,
            Intent(app, RegisterWebActivity::class.java).putExtra("KEY_TITLE", "title").putExtra("KEY_URL", server.baseUrl.replace("/driver-api/", "/driver/guide")))
            .setup().get()
        val bridge = shadowOf(page.webView).getJavascriptInterface(DsBridge.BRIDGE_PROD_APP) as JsBridge
        val driver = """{"name":"张三","phone":"$phone","driverAuthImageDTO":{"driverId":1}}"""
        bridge.nativeGoPage(JSONObject().fluentPut("router", "faceDetection").fluentPut("data", driver).toJSONString())
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val open = shadowOf(app).nextStartedActivity
        assertEquals(FacePicCollectActivity::class.java.name, open.component!!.className)

        val activity = Robolectric.buildActivity(FacePicCollectActivity::class.java, open).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val camera = CameraHelper::class.java.getDeclaredField("camera").apply { isAccessible = true }
            .get(activity.cameraHelper) as Camera
        val size = camera.parameters.previewSize
        shadowOf(camera).invokePreviewCallback(ByteArray(size.width * size.height * 3 / 2) { (it % 199).toByte() })
        waitFor { activity.previewBitmap != null }
        assertNotNull(activity.previewBitmap)

        activity.findViewById<View>(R.id.ivFaceStartPic).performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.llRestartPic).visibility)
        activity.findViewById<View>(R.id.faceSubmit).performClick()
        waitFor { activity.isFinishing }

        val face = server.driver(phone).profile.getAsJsonObject("driverAuthImageDTO").get("faceImageUrl").asString
        val key = face.substringAfter("/${server.ossBucket}/")
        assertTrue(key, key.contains("/face-image/"))
        val bytes = server.objectBytes(server.ossBucket, key)!!
        assertEquals(0xFF.toByte(), bytes[0])
        assertEquals(0xD8.toByte(), bytes[1])
        assertEquals("张三", server.driver(phone).profile.get("name").asString)
        assertEquals(HomeActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
