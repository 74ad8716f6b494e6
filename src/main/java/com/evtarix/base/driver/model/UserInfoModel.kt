/*
 * Holds a login token, a nullable integer valid flag and a server request token, all null until
 * assigned.
 */
package com.evtarix.base.driver.model

import androidx.annotation.Keep

@Keep
class UserInfoModel {
    /**
     * 用户登录token
     */
    var loginToken: String? = null

    var valid: Int? = null

    /**
     * 服务器请求token
     */
    var token: String? = null
}
