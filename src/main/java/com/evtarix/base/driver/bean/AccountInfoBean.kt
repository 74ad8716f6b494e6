/*
 * Holds a driver account's withdrawable and expected amounts plus optional bank details, and @Keep
 * stops code shrinking from renaming or removing these classes.
 */
package com.evtarix.base.driver.bean

import androidx.annotation.Keep

@Keep
data class AccountInfoBean(
    var availableAmount: Int,//可提现金额
    var bankAccountInfo: BankAccountInfoBean?,
    var comingAmount: Int//预计到账金额
) {
    /**
     * Every bank field is nullable, so callers must handle a missing name, card number or
     * brokerage.
     */
    @Keep
    data class BankAccountInfoBean(
        var accountName: String?,
        var bankCardType: String?,
        var bankName: String?,
        var bankNumber: String?,
        var brokerage: Int?,
        var cardNumber: String?
    )
}
