/*
 * Pairs a bank name with a bank number, both non-null strings.
 */
package com.evtarix.base.driver.bean

import androidx.annotation.Keep

@Keep
data class QueryBankcardBean(
    var bankName: String,
    var bankNumber: String,
)
