/*
 * Requests the OSS connection settings for the driver's native city, passing the city id as a
 * string, with RequestHelper's schedulers applied.
 */
package unnamed

import com.evtarix.base.common.oss.DZOssConnInfoConfig
import com.ixdevan.app.BaseResponse
import io.reactivex.Flowable

/**
 *  请求ossConnInfo
 */
class OssConnInfoRepository : RequestHelper() {
    fun getOssConnInfo(): Flowable<BaseResponse<DZOssConnInfoConfig>> {
        return applySchedulers(
            ServiceLocator.getService(ApiService::class.java)
                .getOssConnInfo(DriverSession.getInstance.nativeCityId.toString())
        )
    }

}
