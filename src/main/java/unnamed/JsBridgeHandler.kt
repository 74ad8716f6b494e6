package unnamed

import com.alibaba.fastjson.JSON

/**
 * Turns a bridge method name and its JSON argument into a [JsRequest].
 */
class JsBridgeHandler {
    fun dispatch(methodName: String, arg: String?): JsRequest {
        val request = JsRequest(NativeCall.fromMethodName(methodName))
        val json = if (arg.isNullOrEmpty()) null else JSON.parseObject(arg)
        if (json != null) {
            when (request.dataType) {
                NativeCall.SET_TITLE -> {
                    request.title = json.getString(RequestKeys.PAGE_TITLE) ?: ""
                    request.showTitle = json.getBooleanValue(RequestKeys.IS_SHOW_TITLE)
                }
                NativeCall.SET_LOADING -> request.showLoading = json.getBooleanValue(RequestKeys.IS_SHOW_LOADING)
                NativeCall.CALL_CAMERA -> request.cameraType = CameraType.fromType(json.getIntValue(RequestKeys.CAMERA_TYPE))
                NativeCall.GO_PAGE -> {
                    request.nativeRouter = json.getString(RequestKeys.NATIVE_ROUTER) ?: ""
                    request.nativeRouterData = json.getString(RequestKeys.NATIVE_ROUTER_DATA) ?: ""
                }
                else -> {}
            }
        }
        return request
    }
}
