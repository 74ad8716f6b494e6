/*
 * Routes requests from a web page's JavaScript bridge to native actions and builds replies back to
 * it. attach must run first: title, loading, navigation and the camera flow all act through the
 * stored activity and callback, and do nothing while those are null. The choose dialog is kept in
 * chooseDialog so its click listeners can reach it later.
 */
package unnamed

import android.Manifest
import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSONObject
import com.torrofen.spcar.app.BuildConfig
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.webview.model.NativeToJsModel
import unnamed.RequestKeys as JsConstants

/**
 * Helper for processing JavaScript bridge calls.
 */
open class JsBridgeHelper {

    var mActivity: FragmentActivity? = null
    var mJsCallback: ActionView? = null
    private var chooseDialog: BottomDialog? = null

    fun attach(host: FragmentActivity, listener: ActionView?) {
        this.mActivity = host
        this.mJsCallback = listener
    }

    /**
     * Unknown data types fall into the empty else branch and are ignored.
     */
    fun handleRequest(data: JsRequest) {
        when (data.dataType) {
            NativeCall.SET_TITLE -> setTitle(data.title, data.showTitle)
            NativeCall.SET_LOADING -> setLoading(data.showLoading)
            // Skipped when no activity is attached; otherwise the request is handed to
            // ActivityTaskRunnable on the activity's UI thread.
            NativeCall.CALL_CAMERA -> {
                val current = mActivity
                current?.runOnUiThread(ActivityTaskRunnable(this, data))
            }
            NativeCall.GO_PAGE -> navigateToRouter(data)
            else -> {}
        }
    }

    /**
     * Builds the user info reply as a JSON object with the client type, OS, device id, version,
     * the current time in milliseconds as a string, and the HTTP token, then wraps it with the
     * user info type.
     */
    fun getUserInfo(): String {
        val json = JSONObject()
        // A build whose APP_TYPE_FIELD equals spcarApp reports the app client type; every other
        // build reports the mirror type.
        if (BuildConfig.APP_TYPE_FIELD  == "spcarApp") {
            json.put(JsConstants.REQUEST_CLIENT_TYPE, "PRIVATE_ANDROID_APP")
        } else {
            json.put(JsConstants.REQUEST_CLIENT_TYPE, "PRIVATE_ANDROID_MIRROR")
        }
        json.put(JsConstants.REQUEST_CLIENT_OS, "android" + ChannelInfo.osVersion)
        json.put(JsConstants.REQUEST_IMEI, DeviceIdUtil.getDeviceId())
        json.put(JsConstants.REQUEST_VER, ChannelInfo.version)
        json.put(JsConstants.REQUEST_TIMESTAMP, System.currentTimeMillis().toString())
        json.put(JsConstants.REQUEST_TOKEN, ServiceLocator.httpToken)
        return NativeToJsModel(JsConstants.TYPE_USERINFO, json).toJson()
    }

    private fun setTitle(title: String, visible: Boolean) {
        mJsCallback?.showFlag(title, visible)
    }

    private fun setLoading(loading: Boolean) {
        mJsCallback?.setRefreshing(loading)
    }

    /**
     * Inflates the choose layout and shows a bottom dialog with camera, photo and cancel buttons.
     * Each listener gets this helper, and the first two also get the request.
     */
    fun showChooseDialog(host: FragmentActivity, data: JsRequest) {
        val view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_choose_pic, null)
        this.chooseDialog = BottomDialog(host)
            .setCustomView(view)
            .setDialogClickListener(R.id.tvChooseCamera, CameraDialogClickListener(this, data))
            .setDialogClickListener(R.id.tvChoosePhoto, DialogDismissListener(this, data))
            .setDialogClickListener(R.id.tvChooseCancel, DialogCancelListener(this))
            .showDialog()
    }

    fun getChooseDialog(): BottomDialog? {
        return this.chooseDialog
    }

    /**
     * Hides loading, fetches OSS connection info for the session's city id, and hands the result
     * to OssUploadRequest with the path, option key and delete flag.
     */
    fun uploadPicture(path: String, optionKey: Int, deleteAfterUpload: Boolean) {
        mJsCallback?.hideLoading()
        ServiceLocator.getService(ApiService::class.java)
            .getOssConnInfo(DriverSession.getInstance.nativeCityId.toString())
            .compose(RxTransformers.identityTransformer())
            .compose(RxTransformers.emptyTransformer())
            .subscribe(OssUploadRequest(this, optionKey, path, deleteAfterUpload, AppContext.applicationContext))
    }

    fun requestCameraPermission(data: JsRequest) {
        val current = mActivity
        if (current != null) {
            PermissionRequest(current)
                .addPermission(Manifest.permission.CAMERA)
                .request(PermissionResultConsumer(this, current, data))
        }
    }

    fun requestStoragePermission(data: JsRequest) {
        val current = mActivity
        if (current != null) {
            PermissionRequest(current)
                .addPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .request(CameraPermissionConsumer(this, current, data))
        }
    }

    private fun navigateToRouter(data: JsRequest) {
        mJsCallback?.showMessage(data.nativeRouter, data.nativeRouterData)
    }

}
