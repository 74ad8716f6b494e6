/*
 * Holds an assign mode and optional degrade details; degradeInfo may be null.
 */
package com.evtarix.base.driver.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class OrderSettingBean(
    var assignMode: String,
    // 降级信息
    var degradeInfo: DegradeInfo?,
) : Serializable {

    /**
     * Must stay Serializable, since the outer bean serializes it as a field.
     */
    @Keep
    data class DegradeInfo(
        // 降级状态
        var degradeStatus: String,
        // 可降级车型
        var degradableRideTypes: List<String>?,
    ) : Serializable
}
