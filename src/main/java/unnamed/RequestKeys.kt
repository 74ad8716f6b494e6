/*
 * String constants for page parameters, native routing, OSS image fields, product types and
 * request header names.
 */
package unnamed

object RequestKeys{
    /** 页面标题  */
    val PAGE_TITLE = "pageName"
    /** 页面是否显示标题  */
    val IS_SHOW_TITLE = "show"
    /** 页面是否显示loading  */
    val IS_SHOW_LOADING = "show"
    /** 拍照类型  */
    val CAMERA_TYPE = "picType"

    /**
     * The router key and its payload key are used in pairs.
     */
    val NATIVE_ROUTER = "router"
    val NATIVE_ROUTER_DATA = "data"

    /**
     * Image URL and type keys for OSS uploads.
     */
    val OSS_IMAGE_URL = "picUrl"
    val OSS_IMAGE_TYPE = "picType"
    /** 图片类型  */
    val TYPE_PIC = "pic"

    val TYPE_USERINFO = "userInfo"

    /**
     * 产品类型
     */
    val PROD_TYPE_APP = "PRIVATE_ANDROID_APP"
    /**
     * 产品类型
     */
    val PROD_TYPE_MIRROR = "PRIVATE_ANDROID_MIRROR"

    /**
     * HTTP header name for the client type.
     */
    val REQUEST_CLIENT_TYPE = "X-Request-Client-Type"

    /**
     * 手机操作系统
     */
    val REQUEST_CLIENT_OS = "X-Request-Client-OS"

    /**
     * 手机标识 imei
     */
    val REQUEST_IMEI = "X-Request-Client-Imei"

    /**
     * APP 版本号
     */
    val REQUEST_VER = "X-Request-Client-Ver"

    /**
     * 时间戳
     */
    val REQUEST_TIMESTAMP = "X-Request-Client-Timestamp"

    /**
     * token
     */
    val REQUEST_TOKEN = "Authorization"
}
