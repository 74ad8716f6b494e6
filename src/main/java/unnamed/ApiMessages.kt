/*
 * Holds fixed user-facing message texts and string status codes in a companion object. Each public
 * property has only a getter that returns a private backing field, so callers read values such as
 * ApiMessages.SUCCESS without creating an instance.
 */
package unnamed

class ApiMessages {

    companion object {
        /** 返回登录过期提示信息 */
        val ERROR_FORBIDDEN: String
            get() = loginExpiredMessage

        /** 返回重连的提示信息 */
        val ERROR_CONNET_TRYAGAIN: String
            get() = connectTryAgainMessage

        /** 返回服务端异常提示信息 */
        val ERROR_SERVER_TRYAGAIN: String
            get() = serverTryAgainMessage

        /** 返回成功 code */
        val SUCCESS: String
            get() = successCode

        /** 返回未知错误 code */
        val UNKNOWN: String
            get() = unknownCode

        /** 解析数据失败 code */
        val PARSE_ERROR: String
            get() = parseErrorCode

        /** 请检查网络情况 code */
        val NETWORK_ERROR: String
            get() = networkErrorCode

        /** 请求数据失败请稍后再试 code */
        val HTTP_ERROR: String
            get() = httpErrorCode

        /** 没有权限 code */
        val PERMISSION_ERROR: String
            get() = permissionErrorCode

        /** 服务端返回的数据异常 code */
        val RETURN_ERROR: String
            get() = returnErrorCode


        /**
         * The backing fields are private vars, but nothing shown assigns them, so the getters
         * return these initial values.
         */
        private var loginExpiredMessage = "登录已过期，请重新登录"// 登录过期后提示信息
        private var serverTryAgainMessage = "遇到错误了，请稍后再试"// 服务端异常提示信息
        private var connectTryAgainMessage = "网络不给力，正在重连 ..."// 网络异常提示信息

        /**
         * Codes are strings, not numbers, so callers must compare them by string equality: success
         * is "0" and the error codes run from "1000" to "1005".
         */
        private var successCode = "0"   //代表成功状态
        private var unknownCode = "1000" //代表未知错误
        private var parseErrorCode = "1001" //代表解析错误
        private var networkErrorCode = "1002"//代表网络错误
        private var httpErrorCode = "1003" // 代表接口请求错误
        private var permissionErrorCode = "1004" // 代表没有权限
        private var returnErrorCode = "1005" // 返回数据错误
    }
}
