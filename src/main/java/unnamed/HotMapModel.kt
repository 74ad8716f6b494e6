package unnamed

import com.evtarix.base.driver.bean.HotMapBean
import com.evtarix.base.driver.bean.request.HotMapRequest
import com.ixdevan.app.BaseResponse
import io.reactivex.Flowable

/**
 * Model of the hot map: the heat areas around a point of a city.
 */
class HotMapModel : RequestHelper(), IModel {

    fun requestHotMap(request: HotMapRequest): Flowable<BaseResponse<HotMapBean>> =
            applySchedulers(ServiceLocator.getService(ApiService::class.java).fetchHotAreas(toRequestBody(request)))
}
