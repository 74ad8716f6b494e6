package unnamed

import com.evtarix.base.common.oss.DZOssConnInfoConfig
import com.ixdevan.app.BaseResponse

/**
 *  请求ossConnInfo
 */
internal class OssConnInfoRepository : RequestHelper() {
    fun getOssConnInfo(): DA<BaseResponse<DZOssConnInfoConfig>> {
        return applySchedulers(
            ServiceLocator.getService(ApiService::class.java)
                .getConnInfo(DriverSession.getInstance.nativeCityId.toString())
        )
    }

}
