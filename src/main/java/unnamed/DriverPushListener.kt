/*
 * A single-method callback that hands a DZDriverPushModel to its listener.
 */
package unnamed

import com.evtarix.base.driver.message.DZDriverPushModel

interface DriverPushListener {

    fun onDriverPush(model: DZDriverPushModel)
}
