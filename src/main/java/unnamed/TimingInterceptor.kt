/*
 * OkHttp interceptor that adds the common client headers to each request, records a start time
 * through the HTTP logger, sends the request, and then logs the response with its duration. The
 * start time is a single field written by recordStart and read by reportRequestTime, so for each
 * request the two must run in that order.
 */
package unnamed

import android.text.TextUtils
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit

open class TimingInterceptor : Interceptor {

    /*
     *  请求开始的时间点, 用于计算请求耗时。
     */
    var startTime: Long = 0
        private set

    /**
     * 记录请求开始时间.
     */
    fun recordStart(request: Request) {
        try {
            // If logRequest throws, the exception is printed and startTime keeps its previous
            // value, so logging never stops the request.
            startTime = HttpLogger.logRequest(request)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 填加mqtt connection 的 Imei 以及 网络请求的公共Token.
     */
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val oldRequest = chain.request()
        // 添加Token 与 包含token的 以及 请求类型. x - request -client -type
        val newRequest = addCommonHeaders(oldRequest).build()
        this.recordStart(newRequest)
        // An exception from proceed propagates to the caller and skips reportRequestTime.
        val response = chain.proceed(newRequest)
        reportRequestTime(newRequest, response)
        return response
    }

    fun reportRequestTime(request: Request, response: Response) {
        // 如果初始化没有成功,则不记录日志；
        if (startTime <= 0) {
            return
        }
        try {
            val requestFinishAt = System.nanoTime()
            // 记录从初始化到结束后的时间
            val requestDuration = TimeUnit.NANOSECONDS.toMillis(requestFinishAt - startTime)
            // 这是记录和请求相关的
            HttpLogger.logResponse(
                ResponseLogBuilder.buildLogLines(request, response, requestDuration),
                startTime
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * 添加公共的header参数.
         */
        fun addCommonHeaders(oldRequest: Request): Request.Builder {
            // 得到地址
            val oldUrl = oldRequest.url().toString()
            // newBuilder starts from the original request, so its existing headers stay unless
            // header() replaces one with the same name.
            val newRequestBuilder = oldRequest.newBuilder()
            // 以Token的方式往网络的公共header里面添加Token
            if (!TextUtils.isEmpty(ServiceLocator.httpToken)) {
                // The logged line masks the token value.
                SdkLogger.logWithTag(
                    "DZCX-SDK:http:token", "token = ******"
                )
                // The token header is set only when a token exists; a null or empty token sends no
                // token header.
                newRequestBuilder.header(AppBuildConfig.TOKEN_KEY, ServiceLocator.httpToken)
            }
            val clientType: String
            // clientType is fixed here, so the PRIVATE_ANDROID_APP branch is the one taken.
            clientType  = "spcarApp"

            // 往新请求里面添加请求类型
            if ("spcarApp" == clientType) {
                newRequestBuilder.header(
                    "X-Request-Client-Type", "PRIVATE_ANDROID_APP"
                )
            } else {
                newRequestBuilder.header(
                    "X-Request-Client-Type", "PRIVATE_ANDROID_MIRROR"
                )
            }
            // 往新请求里面添加手机的OS 版本
            newRequestBuilder.header(
                "X-Request-Client-OS", "android" + ChannelInfo.osVersion
            )
            // 往新请求里添加请求的client ID 设备ID  imei
            if (oldUrl.contains("mqtt-conn-info")) { // 只有请求mqtt-conn-info 的时候才使用短设备ID
                // The check is a substring match on the full URL, so any URL containing that text,
                // query included, gets the short device id.
                newRequestBuilder.header(
                    "X-Request-Client-Imei", DeviceIdUtil.getShortDeviceId()
                )
            } else {
                newRequestBuilder.header(
                    "X-Request-Client-Imei", DeviceIdUtil.getDeviceId()
                )
            }
            // 往新请求里面添加请求的版本
            newRequestBuilder.header(
                "X-Request-Client-Ver", ChannelInfo.version
            )
            // 往新请求里添加请求的时间戳
            newRequestBuilder.header(
                "X-Request-Client-Timestamp", "" + System.currentTimeMillis()
            )
            // 返回新的请求构造器
            return newRequestBuilder
        }
    }
}
