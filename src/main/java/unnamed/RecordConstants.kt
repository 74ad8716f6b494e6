/*
 * Storage keys and recording action strings. They can be read from anywhere, but they can be
 * reassigned only inside this object.
 */
package unnamed

/**
 * 单例对象
 */
object RecordConstants {

    /**
     * 用户信息存储使用的Key
     */
    var KEY_USER_INFO = "userInfo"
        private set

    /**
     * 开启录音的通知
     */
    var ACTION_START_RECORD = "com.evtarix.spcar.start.record"
        private set

    /**
     * 关闭录音的通知
     */
    var ACTION_STOP_RECORD = "com.evtarix.spcar.stop.record"
        private set

    /**
     * 录音的订单ID
     */
    var KEY_RECORD_ORDER_ID = "orderId"
        private set
}
