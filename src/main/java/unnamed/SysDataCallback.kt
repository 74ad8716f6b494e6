package unnamed

import com.evtarix.base.driver.model.SysDataModel

/**
 * Receives the system data (cached or fetched) from DriverSession.getSysDataOrFetch.
 */
interface SysDataCallback {
    fun onDataCallback(sysDataModel: SysDataModel)
}
