/*
 * Describes withdrawal limits and balance as Int amounts, with optional bank account details
 * nested inside.
 */
package com.evtarix.base.driver.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class WithDrawalInfoBean(
    var availableAmount: Int,
    var monthLeftQuota: Int,
    var monthQuota: Int,
    var onceQuota: Int,
    var serviceFee: Int,
    var balance: Int,
    var bankAccountInfo: BankAccountInfoBean?
) : Serializable {
    /**
     * Every field is nullable, so callers must handle any missing account detail; brokerage is the
     * only Int.
     */
    @Keep
    data class BankAccountInfoBean(
        var accountName: String?,
        var bankCardType: String?,
        var bankName: String?,
        var bankNumber: String?,
        var brokerage: Int?,
        var cardNumber: String?
    ) : Serializable
}
