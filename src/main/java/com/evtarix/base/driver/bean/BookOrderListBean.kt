/*
 * Holds one page of booked orders: the orders list, a nullable defaultOrders list, and nextOffset
 * for requesting the following page.
 */
package com.evtarix.base.driver.bean

import androidx.annotation.Keep

@Keep
data class BookOrderListBean(

    var counts: Int,

    var left: Int,

    /**
     * 下页参数
     */
    var nextOffset: Int,

    /**
     * 预约单列表
     */
    var orders: List<BookOrderInfoBean>?,

    /**
     * 默认缺省页预约单列表
     */
    var defaultOrders: List<BookOrderInfoBean>?

)
