/*
 * Handles the result of a notice page request. A refresh clears the fragment's list first, a
 * non-empty result shows the list views and appends the notices, and an empty result or an error
 * sets the fragment's error state. Both success and error end by notifying the adapter and
 * finishing the refresh.
 */
package unnamed

import android.content.Context
import android.view.View
import com.evtarix.base.driver.model.NoticeListModel
import com.ixdevan.app.BaseResponse
import com.torrofen.spcar.app.module.message.fragment.MessageNoticeFragment

class NoticeListCallback(
    val fragment: MessageNoticeFragment, val refresh: Boolean, context: Context
) : ApiSubscriber<BaseResponse<NoticeListModel>>(context) {
    override fun onSuccess(response: BaseResponse<NoticeListModel>) {
        if (refresh) {
            // Clearing happens before the result is checked, so a refresh that returns no notices
            // leaves the list empty.
            fragment.datas.clear()
        }
        val model = response.data
        if (model.counts > 0) {
            val list = model.notices;
            // If counts is positive but notices is null, nothing is added and no error view is
            // shown.
            if (list != null) {

                fragment.recyclerView?.visibility = View.VISIBLE;
                fragment.noneDataView?.visibility = View.GONE
                fragment.netErrorView?.visibility = View.GONE;
                fragment.sysErrorView?.visibility = View.GONE;
                fragment.datas.addAll(list)
            }
        } else {
            // NONE_DATA is set before showError so the fragment can choose the empty-data view.
            fragment.error_result = MessageNoticeFragment.NONE_DATA
            fragment.showError(refresh);
        }
        fragment.noticeAdapter.notifyDataSetChanged()
        fragment.finishRefresh(refresh);
    }

    override fun onError(apiException: ApiException) {
        if (apiException.errorCode == ApiMessages.NETWORK_ERROR) {
            // Any other error code leaves error_result at its previous value when showError runs.
            fragment.error_result = MessageNoticeFragment.NET_ERROR
        } else if (apiException.errorCode == ApiMessages.RETURN_ERROR) {

            fragment.error_result = MessageNoticeFragment.SYS_ERROR;
        }
        fragment.showError(refresh);
        fragment.noticeAdapter.notifyDataSetChanged();
        fragment.finishRefresh(refresh);
    }
}
