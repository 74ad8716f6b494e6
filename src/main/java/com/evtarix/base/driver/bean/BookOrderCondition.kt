/*
 * Holds the order-filter options: a default hour, description and sort code, plus sort and area
 * choices whose isChoosed flag defaults to false.
 */
package com.evtarix.base.driver.bean

import androidx.annotation.Keep

@Keep
data class BookOrderCondition(
    var defaultHour: Int,
    var defaultDesc: String,
    var sortCode: Int,
    var sortInfos: ArrayList<SortInfo>,
    var areaInfos: ArrayList<AreaInfo>
) {

    @Keep
    data class SortInfo(var sortCode: Int, var descriptionStr: String, var isChoosed: Boolean = false)

    @Keep
    data class AreaInfo(var areaCode: Int, var areaName: String, var isChoosed: Boolean = false)
}
