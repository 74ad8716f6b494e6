/*
 * Holds a running meter reading: mileage, elapsed time and current fee.
 */
package com.evtarix.base.driver.bean

import androidx.annotation.Keep

@Keep
data class ServerMeter(
    var distance: Double, //里程
    var duration: Long, //计时
    var drvierFee: Double, //当前费用
)
