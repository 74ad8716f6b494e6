package unnamed

/**
 * Exposes user info to the web layer; the callback is kept for JsRequest replies.
 */
interface UserInfoProvider {

    /**
     * 获取用户的信息
     *
     * @return 用户信息
     */
    fun getUserInfo(): String

    /**
     * @param callback 传递过来的回调
     * @see JsRequest
     */
    fun setUserInfoCallback(callback: JsRequest)
}
