package unnamed

import com.evtarix.base.common.oss.DZOssConnInfoConfig
import com.ixdevan.app.BaseResponse
import io.reactivex.Flowable as DA

/**
 *  请求ossConnInfo
 */
class OssConnInfoRepository : RequestHelper() {
    fun getOssConnInfo(): DA<BaseResponse<DZOssConnInfoConfig>> {
        return applySchedulers(
            ServiceLocator.getService(ApiService::class.java)
                .getOssConnInfo(DriverSession.getInstance.nativeCityId.toString())
        )
    }

}
