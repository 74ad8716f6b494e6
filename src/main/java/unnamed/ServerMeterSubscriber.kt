package unnamed

import android.content.Context
import com.evtarix.base.driver.bean.ServerMeter
import com.ixdevan.app.BaseResponse

class ServerMeterSubscriber(
    val owner: MeterUpdater,
    context: Context,
    show: Boolean,
    showError: Boolean
) : ApiObserver<BaseResponse<ServerMeter>>(context, show, showError) {

    override fun onSuccess(response: BaseResponse<ServerMeter>) {
        // Nothing happens when no meterCallback is set; the data is marked as coming from the
        // server.
        owner.meterCallback?.onStatusChanged(MeterCallback.DEFAULT_SOURCE.FROM_SERVER, response.data)
    }

    /**
     * Errors are swallowed so no failure reaches the meter callback.
     */
    override fun onError(e: ApiException) {
    }
}
