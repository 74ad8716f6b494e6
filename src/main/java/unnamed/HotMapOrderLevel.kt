/*
 * Three heat-map order levels, each pairing a numeric status from 4 down to 2 with a label and the
 * drawable and color resources used to show it.
 */
package unnamed

import com.torrofen.spcar.app.R

enum class HotMapOrderLevel(var status: Int, var desc: String, var bgResourceId: Int, var textColorResourceId: Int) {

    ORDER_HOT(
        4, "订单火爆", R.drawable.shape_corner_2_bg_1ad92100_fill,
        R.color.hot_map_order_hot
    ),

    ARRIVE_ORIGIN(
        3, "订单密集", R.drawable.shape_corner_2_bg_1aff7b47_fill,
        R.color.hot_map_order_intensive
    ),

    RECEIVED_PASSENGER(
        2, "订单较多", R.drawable.shape_corner_2_bg_shape_corner_2_bg_1400c99b_fill,
        R.color.hot_map_order_more
    )
}
