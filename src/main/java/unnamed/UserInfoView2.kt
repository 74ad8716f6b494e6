package unnamed

import com.evtarix.base.driver.model.DriverInfoModel

/**
 * View contract for driver info. Network and system failures get separate callbacks.
 */
interface UserInfoView2 : OrderListener {

    fun showDriverInfo(ud: DriverInfoModel)

    fun showMessage(msg: String)

    fun hideLoading()

    fun getDriverInfoNetError()

    fun getDriverInfoSysError()

}
