package unnamed

/**
 * A single sampled location; x and y are kept as given, with speed, time and accuracy alongside.
 */
class LocationPoint {
    var x = 0.0
    var y = 0.0
    // 速度
    var sp = 0f
    // 时间
    var tm: Long = 0
    // 精度
    var accuracy = 0f
}
