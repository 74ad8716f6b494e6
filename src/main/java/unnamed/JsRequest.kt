package unnamed

/**
 * One call from the page through the JS bridge: which native job it asks for and its arguments.
 */
class JsRequest(val dataType: NativeCall?) {
    var title: String = ""
    var showTitle: Boolean = false
    var showLoading: Boolean = false
    var cameraType: CameraType? = null
    var nativeRouter: String = ""
    var nativeRouterData: String = ""
}
