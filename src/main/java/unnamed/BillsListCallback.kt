/*
 * Handles the bills-list API reply for BillsListPresenter. On success it passes the total count,
 * remaining count, next paging offset and bill list to the presenter's view. On error it updates
 * the refresh state or the empty-state view, depending on the error code, and then calls
 * setLoadingMore in every case. isRefresh tells the view whether this was a refresh or a next-page
 * load.
 */
package unnamed

import android.content.Context
import com.evtarix.base.driver.bean.BillListBean
import com.ixdevan.app.BaseResponse
import com.torrofen.spcar.app.module.wallet.presenter.BillsListPresenter

internal class BillsListCallback(
    private val presenter: BillsListPresenter,
    private val isRefresh: Boolean,
    context: Context,
    showLoading: Boolean,
    hintError: Boolean
) : ApiSubscriber<BaseResponse<BillListBean>>(context, showLoading, hintError) {

    override fun onSuccess(response: BaseResponse<BillListBean>) {
        presenter.mView?.showBills(
            isRefresh,
            response.data.counts,
            response.data.left,
            response.data.nextOffset,
            response.data?.bills!!
        )
    }

    override fun onError(apiException: ApiException) {
        if (apiException.errorCode == ApiMessages.NETWORK_ERROR) presenter.mView?.setRefreshing(isRefresh)
        else if (apiException.errorCode == ApiMessages.RETURN_ERROR) presenter.mView?.setEmptyVisible(isRefresh)

        presenter.mView?.setLoadingMore(isRefresh)
    }
}
