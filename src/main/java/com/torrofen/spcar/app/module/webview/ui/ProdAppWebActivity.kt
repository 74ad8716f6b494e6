/*
 * Hosts a web page in a WebView under a CenterTitleBar and exposes a JsBridge object that page
 * scripts can call. Requests from the page are passed to JsBridgeHelper through
 * setUserInfoCallback. The helper calls back into the ActionView methods here, and most of them
 * post their UI work with runOnUiThread. Images come from two places: showCount opens the gallery
 * picker and showDetail opens the camera screens. onActivityResult turns either result into a file
 * path and hands it to uploadPicture. Callers start the screen through the companion
 * startActivity, which puts the title and URL in the extras that onCreate reads.
 */
package com.torrofen.spcar.app.module.webview.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.View

import com.evtarix.base.common.base.BaseWebActivity
import com.ixdevan.log.LogAutoHelper
import com.torrofen.spcar.app.module.camera.ui.DZDriverInfoCameraActivity
import com.torrofen.spcar.app.module.widget.titlebar.CenterTitleBar

import java.util.HashMap

import unnamed.ActionView
import unnamed.AppNavigator
import unnamed.DsBridge
import unnamed.CameraType
import unnamed.JsBridgeHelper
import unnamed.JsRequest
import unnamed.getLoadingDialog
import unnamed.PageKey
import unnamed.JsBridge
import unnamed.ImageUploadCallbackTask
import unnamed.ImageUploadFailureTask
import unnamed.StatusBarHelper
import unnamed.SubmitRunnable
import unnamed.UserInfoProvider
import unnamed.WebTitleUpdater
import unnamed.WebViewToggleTask

open class ProdAppWebActivity : BaseWebActivity(), ActionView, UserInfoProvider {
    companion object {
        private const val KEY_URL = "KEY_URL"
        private const val KEY_TITLE = "KEY_TITLE"

        /**
         * Title and URL travel in a Bundle under KEY_TITLE and KEY_URL, the same keys onCreate
         * reads back.
         */
        fun startActivity(context: Context, title: String, url: String) {
            val intent = Intent(context, ProdAppWebActivity::class.java)
            val bundle = Bundle().apply {
                putString(KEY_TITLE, title)
                putString(KEY_URL, url)
            }
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    private var loadingDialog: Dialog? = null
    private var mTitle: String = ""
    private var mUrl: String = ""
    var titleBar: CenterTitleBar? = null
    /**
     * showCount stores the picture type here before the gallery opens, and the gallery branch of
     * onActivityResult reads it. While it is null, a picked image is not uploaded.
     */
    var mPicType: Int? = null

    /**
     * This request code marks the gallery pick started in showCount, so onActivityResult can tell
     * that result apart from camera results.
     */
    private val pickRequestCode = 9
    val mDataService: JsBridgeHelper = JsBridgeHelper()

    /**
     * The activity registers itself with the helper in the constructor, before onCreate runs.
     */
    init {
        mDataService.attach(this, this)
    }

    override fun setUserInfoCallback(data: JsRequest) = mDataService.handleRequest(data)

    /**
     * Only DRIVER_UPDATE is handled here, and every other route is ignored. RegisterWebActivity
     * adds its own route and falls back to this method.
     */
    override fun showMessage(router: String, data: String) {
        when (router) {
            PageKey.DRIVER_UPDATE.page -> runOnUiThread(SubmitRunnable(this))
        }
    }

    override fun showLoading() {
        loadingDialog?.dismiss()
    }

    override fun getUserInfo(): String = mDataService.getUserInfo()

    override fun hideLoading() {
        loadingDialog?.show()
    }

    override fun setRefreshing(refreshing: Boolean) {
        runOnUiThread(WebViewToggleTask(this, refreshing))
    }

    override fun showError(message: String) {
        runOnUiThread(ImageUploadFailureTask(this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are dropped for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == pickRequestCode && data != null) {
                val uri = data.data
                // The file path is read from the MediaStore DATA column of the picked content URI.
                val filePathColumns = arrayOf(MediaStore.Images.Media.DATA)
                val cursor = contentResolver.query(uri!!, filePathColumns, null, null, null)
                if (cursor != null) {
                    // An empty cursor gives no path, so nothing is uploaded and the cursor is
                    // still closed.
                    val columnIndex = cursor.getColumnIndex(filePathColumns[0])
                    val picturePath = if (cursor.moveToFirst()) cursor.getString(columnIndex) else null
                    if (picturePath != null) {
                        mPicType?.let {
                            // Gallery uploads pass false, while camera uploads below pass true.
                            mDataService.uploadPicture(picturePath, it, false)
                        }
                    }
                    cursor.close()
                }
            }

            /** 身份验证后回调. */
            if (requestCode == DZDriverInfoCameraActivity.REQUEST_CODE) {
                val filePath = data?.getStringExtra(DZDriverInfoCameraActivity.BITMAP_PATH_KEY)
                // When the extra is missing, the type falls back to IDCARD_POSITIVE. If data is
                // null, both values are null and nothing is uploaded.
                val type = data?.getIntExtra(
                        DZDriverInfoCameraActivity.BITMAP_TYPE, CameraType.IDCARD_POSITIVE.type)
                if (null != filePath && null != type) {
                    mDataService.uploadPicture(filePath, type, true)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setTranslucent(this,null)
        StatusBarHelper.setDarkMode(this)

        titleBar = CenterTitleBar(this)
        // Index 0 places the title bar first in the root view, ahead of the web content.
        mRootView.addView(titleBar, 0)
        // The back button steps back through the WebView history and finishes the activity only
        // when there is no history left.
        titleBar?.setBackListener {
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                finish()
            }
        }
        intent.apply {
            extras?.apply {
                mTitle = getString(KEY_TITLE)
                mUrl = getString(KEY_URL)
                titleBar?.setCenterTitle(mTitle)
            }
        }

        webView.loadUrl(this.mUrl)
        // Page scripts reach the bridge under the name DsBridge.BRIDGE_PROD_APP.
        webView.addJavascriptInterface(JsBridge(this, this), DsBridge.BRIDGE_PROD_APP)
        // loadingDialog stays null until this line, so showLoading and hideLoading have no effect
        // before it runs.
        loadingDialog = getLoadingDialog(this)
        LogAutoHelper.onActivityCreate(this)
    }

    override fun showStatus(url: String, status: Int) {
        runOnUiThread(ImageUploadCallbackTask(this,url,status))
    }

    override fun showFlag(titleName: String, flag: Boolean) {
        runOnUiThread(WebTitleUpdater(this, titleName, flag))
    }

    override fun showCount(limitNumber: Int?) {
        mPicType = limitNumber
        // The gallery result comes back to onActivityResult under pickRequestCode.
        startActivityForResult(Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), pickRequestCode)
    }

    /**
     * A null cameraType opens nothing. CAR_PHOTO opens the car picture guide and every other type
     * opens the driver info camera. Both use DZDriverInfoCameraActivity.REQUEST_CODE, so their
     * results land in the same branch of onActivityResult.
     */
    override fun showDetail(registerData: JsRequest) {
        registerData.cameraType?.run {
            if (this == CameraType.CAR_PHOTO) {
                AppNavigator.openCarPicGuide(this@ProdAppWebActivity, this, DZDriverInfoCameraActivity.REQUEST_CODE)
            } else {
                AppNavigator.openDriverInfoCamera(this@ProdAppWebActivity,this, DZDriverInfoCameraActivity.REQUEST_CODE)
            }
        }
    }

    private var mViewCache: HashMap<Int, View>? = null
    /**
     * The cache map is created on first use. Each id is looked up once with findViewById and then
     * served from the map.
     */
    override fun findCachedView(id: Int): View? {
        if (mViewCache == null) {
            mViewCache = HashMap()
        }
        var view: View? = mViewCache!!.get(id)
        if (view == null) {
            view = findViewById(id)
            mViewCache!!.put(id, view)
        }
        return view
    }
}
