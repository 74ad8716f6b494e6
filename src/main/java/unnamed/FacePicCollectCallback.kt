/*
 * Handles a request result for FacePicCollectPresenter. On success it asks the presenter's view to
 * refresh, if a view is attached. The picture key, driver info and auto-upload flag are held as
 * private fields.
 */
package unnamed

import android.content.Context
import com.evtarix.base.driver.model.DriverInfoModel
import com.ixdevan.app.BaseResponse
import com.torrofen.spcar.app.module.camera.presenter.FacePicCollectPresenter

internal class FacePicCollectCallback(
    context: Context, boolean: Boolean, b: Boolean, presenter: FacePicCollectPresenter,
    picKey: String, driverInfo: DriverInfoModel, autoUpload: Boolean
) : ApiObserver<BaseResponse<Any>>(
    context, boolean, b
) {

    private val presenter: FacePicCollectPresenter = presenter

    private val picKey: String = picKey

    private val driverInfo: DriverInfoModel = driverInfo

    private val autoUpload: Boolean = autoUpload

    override fun onSuccess(response: BaseResponse<Any>) {
        this.presenter.mView?.refresh()
    }

    /**
     * Left empty, so a failure leaves the view as it is.
     */
    override fun onFailure(apiException: ApiException) {

    }

}
