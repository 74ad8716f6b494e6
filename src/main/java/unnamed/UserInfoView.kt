/*
 * View contract receiving loaded user info, plain messages and API errors, on top of
 * OrderListener.
 */
package unnamed

import com.evtarix.base.driver.model.UserInfoModel

/**
 * 用户信息视图契约
 */
interface UserInfoView : OrderListener {
    fun onUserInfo(userInfo: UserInfoModel)
    fun showMessage(message: String?)
    fun showApiError(apiException: ApiException)
}
