/*
 * View contract for the driver-info screen, adding display, navigation and error callbacks to
 * OrderListener.
 */
package unnamed

import com.evtarix.base.driver.model.DriverInfoModel

interface DriverInfoView : OrderListener {

    fun showDriverInfo(ud: DriverInfoModel)

    fun showCodeError(msg: String)

    fun openPersonalInfo()

    fun getDriverInfoNetError()

    fun getDriverInfoSysError()

}
