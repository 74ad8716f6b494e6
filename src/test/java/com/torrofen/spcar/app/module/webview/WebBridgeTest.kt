package com.torrofen.spcar.app.module.webview

import android.content.Intent
import android.os.Looper
import android.view.View
import com.alibaba.fastjson.JSON
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.camera.ui.DZDriverInfoCameraActivity
import com.torrofen.spcar.app.module.webview.ui.ProdAppWebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.CameraType
import unnamed.DsBridge
import unnamed.JsBridge
import unnamed.JsBridgeHandler
import unnamed.NativeCall
import unnamed.ServiceLocator

/** Web pages: the page's bridge calls reach native code, and native results reach the page. */
@RunWith(RobolectricTestRunner::class)
class WebBridgeTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun openPage(): ProdAppWebActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ProdAppWebActivity::class.java)
            .putExtra("KEY_TITLE", "title")
            .putExtra("KEY_URL", "http://localhost/driver/guide")
        return Robolectric.buildActivity(ProdAppWebActivity::class.java, intent).setup().get()
    }

    @Test
    fun pageIsLoadedAndBridgeSetsTitleAndGivesUserInfo() {
        val activity = openPage()
        val web = shadowOf(activity.webView)
        assertEquals("http://localhost/driver/guide", web.lastLoadedUrl)
        val bridge = web.getJavascriptInterface(DsBridge.BRIDGE_PROD_APP) as JsBridge

        bridge.setNativeTitle("{\"pageName\":\"new\",\"show\":false}")
        idle()
        assertEquals(View.GONE, activity.titleBar!!.visibility)

        ServiceLocator.httpToken = "token-1"
        val info = JSON.parseObject(bridge.getUserInfo())
        assertEquals("userInfo", info.getString("keyWord"))
        assertEquals("token-1", info.getJSONObject("data").getString("Authorization"))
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
    }

    @Test
    fun takingPhotoOpensCameraForTheRequestedType() {
        val activity = openPage()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA)
        val bridge = shadowOf(activity.webView).getJavascriptInterface(DsBridge.BRIDGE_PROD_APP) as JsBridge

        bridge.getNativeCamera("{\"picType\":3}")
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvChooseCamera).performClick()
        idle()

        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(DZDriverInfoCameraActivity::class.java.name, started.intent.component!!.className)
        assertEquals(DZDriverInfoCameraActivity.REQUEST_CODE, started.requestCode)
        assertEquals(CameraType.DRIVER_LICENSE, started.intent.getSerializableExtra("cameraType"))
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
