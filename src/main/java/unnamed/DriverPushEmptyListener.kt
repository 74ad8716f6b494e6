/*
 * A driver push listener that ignores every message it is given.
 */
package unnamed

import com.evtarix.base.driver.message.DZDriverPushModel

class DriverPushEmptyListener : DriverPushListener {
    override fun onDriverPush(driverPushModel: DZDriverPushModel) {
        // 不处理推送消息
    }
}
