/*
 * Handles the response that carries the MQTT configuration. On success it stores the config in
 * DriverSession, starts the device info push task and connects the driver service with that
 * config, while failures do nothing.
 */
package unnamed

import android.content.Context

import com.evtarix.base.common.model.DZMqttConfig
import com.evtarix.base.driver.service.BaseDriverService
import com.ixdevan.app.BaseResponse

class MqttConfigCallback(
        context: Context, private val driverService:BaseDriverService,val listener:LocationInfo
) : ApiObserver<BaseResponse<DZMqttConfig>>(context) {

    override fun onSuccess(response: BaseResponse<DZMqttConfig>) {
        // 保存 mqtt 配置信息
        val config = response.data
        DriverSession.getInstance.dZMqttConfig = config
        DriverSession.getInstance.pushDeviceInfoTask()
        driverService.connectMqttFor(config)
    }

    override fun onFailure(apiException: ApiException) {

    }


}
