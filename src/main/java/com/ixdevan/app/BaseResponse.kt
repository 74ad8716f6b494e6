/*
 * Generic server response envelope that exposes its fields through IResponse. isSuccess turns
 * result into decimal text, so a result of 200 is compared as "200" against ApiMessages.SUCCESS.
 */
package com.ixdevan.app

import androidx.annotation.Keep
import com.ixdevan.model.UpgradeInfoModel
import java.io.Serializable
import unnamed.ApiMessages

@Keep
data class BaseResponse<T>(
    var result: Int,
    var error_code: String,
    var message: String,
    var upgradeInfo: UpgradeInfoModel?,
    var data: T
) : IResponse, Serializable {
    override fun getServerCode(): String = error_code

    override fun getServerMessage(): String = message

    override fun getServerResult(): Int = result

    override fun isSuccess(): Boolean = ApiMessages.SUCCESS == result.toString() + ""
}
