package unnamed

/**
 * typeId is the numeric code for each fee kind; typeName is its display label.
 */
enum class FeeType(val typeId: Int, val typeName: String) {
    NORMAL_MILES(0, "普通时段里程计价"),//普通时段里程单价
    PEAK_MILES(1, "高峰时段里程计价"),//高峰时段里程单价
    NORMAL_TIMES(2, "普通时段时长计价"),//普通时段时长单价
    PEAK_TIMES(3, "高峰时段时长计价"),//高峰时段时长单价
    MORE_MILES(4, "远程计价"),//远程计价
    NIGHT_MILES(5, "夜间里程费"),//夜间里程费
    NIGHT_TIMES(6, "夜间时长费"),//夜间时长费
}
