/*
 * Pairs a cancel reason code with its display name.
 */
package com.evtarix.base.driver.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class CancelReasonBean(
    var code: Int,
    var cancelReasonName: String
) : Serializable {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore this selection flag.
     */
    var selected = false

}
