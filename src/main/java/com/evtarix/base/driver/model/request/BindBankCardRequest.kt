/*
 * Carries a bank card number and an action string for binding, unbinding or exchanging a card; the
 * action defaults to Unbind.
 */
package com.evtarix.base.driver.model.request

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class BindBankCardRequest : Serializable {
    /**
     * 银行卡号
     */
    var cardNumber: String? = null

    /**
     * 操作类型
     * [BindActionTypes]
     */
    var acton = BindActionTypes.Unbind

    /**
     * These are mutable vars, and acton reads Unbind's current value when each request is built.
     */
    companion object BindActionTypes {
        var Bind = "Bind"
        var Unbind = "Unbind"
        var Exchange = "Exchange"
    }
}
