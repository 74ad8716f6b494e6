package com.torrofen.spcar.app.module.webview

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.view.View
import backend.DriverBackend
import backend.TestServers
import com.alibaba.fastjson.JSON
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.camera.ui.DZDriverInfoCameraActivity
import com.torrofen.spcar.app.module.webview.ui.ProdAppWebActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.io.File
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.CameraType
import unnamed.DsBridge
import unnamed.JsBridge
import unnamed.JsBridgeHandler
import unnamed.NativeCall
import unnamed.ServerConfig
import unnamed.ServiceLocator

/** Web pages served by the backend stand-in: the page's bridge calls reach native code, and native results reach the page. */
@RunWith(RobolectricTestRunner::class)
class WebBridgeTest {

    private lateinit var server: DriverBackend
    private val phone = "13800000012"

    @Before
    fun startBackend() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        server = TestServers.backend()
        TestServers.signIn(server, phone)
    }

    @After
    fun stopBackend() {
        server.stop()
        RxJavaPlugins.reset()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun openPage(): ProdAppWebActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ProdAppWebActivity::class.java)
            .putExtra("KEY_TITLE", "title")
            .putExtra("KEY_URL", server.baseUrl.replace("/driver-api/", "/driver/guide"))
        return Robolectric.buildActivity(ProdAppWebActivity::class.java, intent).setup().get()
    }

    @Test
    fun pageGetsUserInfoAndItsPhotoBackAsAnUploadedUrl() {
        val activity = openPage()
        val web = shadowOf(activity.webView)
        assertEquals(server.baseUrl.replace("/driver-api/", "/driver/guide"), web.lastLoadedUrl)
        val bridge = web.getJavascriptInterface(DsBridge.BRIDGE_PROD_APP) as JsBridge

        bridge.setNativeTitle("{\"pageName\":\"new\",\"show\":false}")
        idle()
        assertEquals(View.GONE, activity.titleBar!!.visibility)
        val info = JSON.parseObject(bridge.getUserInfo())
        assertEquals("userInfo", info.getString("keyWord"))
        assertEquals(ServiceLocator.httpToken, info.getJSONObject("data").getString("Authorization"))

        // The page asks for a driving licence photo; the camera screen answers with a saved file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA)
        bridge.getNativeCamera("{\"picType\":3}")
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvChooseCamera).performClick()
        idle()
        val camera = shadowOf(activity).nextStartedActivityForResult
        assertEquals(DZDriverInfoCameraActivity.REQUEST_CODE, camera.requestCode)
        assertEquals(CameraType.DRIVER_LICENSE, camera.intent.getSerializableExtra("cameraType"))
        val photo = File(activity.cacheDir, "licence.jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, 1, 2, 3)) }
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, Intent()
            .putExtra(DZDriverInfoCameraActivity.BITMAP_PATH_KEY, photo.path)
            .putExtra(DZDriverInfoCameraActivity.BITMAP_TYPE, CameraType.DRIVER_LICENSE.type))

        // Uploaded through the OSS SDK, its url is posted to the page's nativePostMessage.
        var posted: String? = null
        repeat(200) {
            idle()
            posted = web.lastEvaluatedJavascript
            if (posted != null) return@repeat
            Thread.sleep(25)
        }
        val message = JSON.parseObject(posted!!.removePrefix("nativePostMessage(").removeSuffix(")"))
        assertEquals("pic", message.getString("keyWord"))
        val url = message.getJSONObject("data").getString("picUrl")
        val key = url.substringAfter("/${server.ossBucket}/")
        assertTrue(key, key.contains("/driver_license/"))
        assertArrayEquals(byteArrayOf(-1, -40, -1, 1, 2, 3), server.objectBytes(server.ossBucket, key))
        assertEquals("3", message.getJSONObject("data").getString("picType"))
        assertFalse(photo.exists())
    }

    @Test
    fun cameraCallOffersChoiceAndGalleryPickOpensPicker() {
        val activity = openPage()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE)
        val bridge = shadowOf(activity.webView).getJavascriptInterface(DsBridge.BRIDGE_PROD_APP) as JsBridge

        bridge.getNativeCamera("{\"picType\":2}")
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull(dialog)
        dialog.findViewById<View>(R.id.tvChoosePhoto).performClick()
        idle()

        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, started.intent.action)
        assertEquals(CameraType.IDCARD_POSITIVE.type, activity.mPicType)

        // A picked image the gallery has no row for uploads nothing, and the page stays.
        Robolectric.setupContentProvider(EmptyGallery::class.java, "empty.gallery")
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://empty.gallery/1")))
        idle()
        assertNull(shadowOf(activity.webView).lastEvaluatedJavascript)
        assertFalse(activity.isFinishing)
    }

    /** A gallery that finds no row for any picked image. */
    class EmptyGallery : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
            MatrixCursor(projection ?: arrayOf())
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun aPhotoWhoseUploadGetsNoCredentialsSaysItFailed() {
        val activity = openPage()
        // The credential request goes to a host that does not answer.
        ServerConfig.setServerHost("http://127.0.0.1:1/driver-api/")
        ServiceLocator.clearAll()
        activity.mDataService.uploadPicture(File(activity.cacheDir, "licence.jpg").path, CameraType.DRIVER_LICENSE.type, false)
        repeat(200) {
            idle()
            if (ShadowToast.getLatestToast() != null) return@repeat
            Thread.sleep(25)
        }
        assertEquals("图片上传失败", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun handlerParsesEachBridgeMethod() {
        val handler = JsBridgeHandler()
        val page = handler.dispatch("nativeGoPage", "{\"router\":\"driverUpdate\",\"data\":\"x\"}")
        assertEquals(NativeCall.GO_PAGE, page.dataType)
        assertEquals("driverUpdate", page.nativeRouter)
        assertEquals("x", page.nativeRouterData)
        assertEquals(true, handler.dispatch("setNativeLoading", "{\"show\":true}").showLoading)
        assertNull(handler.dispatch("unknown", null).dataType)
    }
}
