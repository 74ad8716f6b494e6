/*
 * Receives the result of the push service's initialization. On success it reads the device id from
 * that same service, logs it with the response and broadcasts it. On failure it only logs the
 * error code and message.
 */
package unnamed

import android.app.Application
import android.content.Intent
import com.alibaba.sdk.android.push.CloudPushService
import com.alibaba.sdk.android.push.CommonCallback

/**
 * Result of the Aliyun push initialization; on success the device id is broadcast.
 */
class CloudPushCallback(cloudPushService: CloudPushService, application: Application) :
    CommonCallback {

    private val cloudPushService: CloudPushService = cloudPushService

    private val application: Application = application

    override fun onSuccess(response: String) {
        val deviceId: String = cloudPushService.deviceId
        SdkLogger.logPush("阿里云推送 初始化成功：$response deviceId--->$deviceId")
        val intent =
            Intent(AppConfig.ACTION_BROADCAST_ALI_CLIENT_ID)
        // Receivers of the broadcast read the device id from the intent under this extra key.
        intent.putExtra(AppConfig.KEY_PUSH_CLIENT_ID, deviceId)
        application.sendBroadcast(intent)
    }

    override fun onFailed(errorCode: String, errorMessage: String) {
        SdkLogger.logPush("阿里云推送 初始化失败 errorCode->$errorCode    errorMessage-->$errorMessage")
    }
}
