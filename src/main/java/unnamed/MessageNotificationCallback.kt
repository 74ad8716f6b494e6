/*
 * Handles one message list request for MessageNotificationFragment, either a refresh or a further
 * page. Both outcomes update the fragment's error state or data. Each then notifies messageAdapter
 * and calls finishLoading with the same refresh flag.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.evtarix.base.driver.model.MessageListModel
import com.ixdevan.app.BaseResponse
import com.torrofen.spcar.app.module.message.fragment.MessageNotificationFragment

class MessageNotificationCallback(val fragment: MessageNotificationFragment, val refresh: Boolean, context: Context): ApiObserver<BaseResponse<MessageListModel>>(context) {

    override fun onError(apiException: ApiException) {
        // Other error codes leave error_result as it was before showErrorState.
        when(apiException.errorCode) {
            ApiMessages.NETWORK_ERROR -> {
                fragment.error_result = MessageNotificationFragment.NET_ERROR
            }
            ApiMessages.RETURN_ERROR -> {
                fragment.error_result = MessageNotificationFragment.SYS_ERROR
            }
        }

        fragment.showErrorState(refresh)
        fragment.messageAdapter.notifyDataSetChanged()
        fragment.finishLoading(refresh)
    }


    override fun onSuccess(t: BaseResponse<MessageListModel>) {
        // A refresh replaces the list; otherwise new messages are appended to the existing ones.
        if (refresh) {
            fragment.datas.clear()
        }

        val data = t.data
        // If counts is positive but messages is null, nothing is added and view visibility stays
        // unchanged.
        if (data.counts > 0) {//有数据
            data.messages?.let {
                fragment.recyclerView?.let { it1 ->
                    it1.visibility = View.VISIBLE
                }
                fragment.noneDataView?.let {
                    it.visibility = View.GONE
                }
                fragment.netErrorView?.let {
                    it.visibility = View.GONE
                }
                fragment.sysErrorView?.let {
                    it.visibility = View.GONE
                }
                fragment.datas.addAll(it)
            }
        } else {
            // A zero or negative count shows the empty state; when refresh is false, datas still
            // keeps earlier items.
            fragment.error_result = MessageNotificationFragment.NONE_DATA
            fragment.showErrorState(refresh)
        }
        fragment.messageAdapter.notifyDataSetChanged()
        fragment.finishLoading(refresh)
    }

}
