/*
 * Holds a single notice count, which stays zero until assigned.
 */
package com.evtarix.base.driver.model

import androidx.annotation.Keep

@Keep
class NoticeCountModel {
    var counts = 0
}
