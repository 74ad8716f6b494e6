/*
 * Handles the order-assign setting reply for HomePresenter. On success it stores "Open" or "Close"
 * in DriverSession and shows the work guide with that value. On error the view gets the previously
 * stored setting instead.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import com.evtarix.base.driver.bean.OrderSettingBean
import com.ixdevan.app.BaseResponse
import com.torrofen.spcar.app.module.home.HomePresenter

internal class OrderSettingCallback(
    private val presenter: HomePresenter,
    context: Context,
    isShowLoading: Boolean
) : ApiSubscriber<BaseResponse<OrderSettingBean>>(context, isShowLoading) {
    override fun onSuccess(response: BaseResponse<OrderSettingBean>) {
        val assignMode = response.data.assignMode
        // Any assignMode other than exactly "Open", including null, is treated as Close.
        val state = TextUtils.equals(assignMode, "Open")
        DriverSession.getInstance.driverAcceptSettingType =
            if (state) "Open" else "Close"
        val view = presenter.mView
        view?.onWorkGuideAction(if (state) "Open" else "Close")
    }

    override fun onError(apiException: ApiException) {
        val view = presenter.mView
        view?.onWorkGuideAction(DriverSession.getInstance.driverAcceptSettingType)
    }
}
