/*
 * Holds a single nullable tips string, null until assigned.
 */
package com.evtarix.base.driver.model

import androidx.annotation.Keep

@Keep
class SmsCodeModel {
    var tips: String? = null
}
