/*
 * Shows a paged list of message notifications in a RecyclerView inside a pull-to-refresh layout,
 * and swaps the list for an empty, network-error or system-error view when a refresh fails. The
 * refresh and load-more listeners and both retry buttons lead to lazyLoad, which sets mPageNum and
 * calls loadMessages. loadMessages passes the API result to MessageNotificationCallback, together
 * with this fragment and the isRefresh flag. finishLoading and showErrorState are public, so
 * outside code can stop the spinner and show a state, with error_result choosing the view.
 * initView must run before any load because it creates the lateinit adapter.
 */
package com.torrofen.spcar.app.module.message.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evtarix.base.common.base.BaseCommonFragment
import com.evtarix.base.common.widget.DZRefreshLayout
import com.evtarix.base.driver.model.MessageListModel
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.message.adapter.MessageNotificationAdapter

import unnamed.ApiService
import unnamed.MessageNotificationCallback
import unnamed.MessageNotificationListener
import unnamed.MessageNotificationLoadMoreListener
import unnamed.RxTransformers
import unnamed.ServiceLocator
import unnamed.setOnSimpleClickListener

/**
 * 消息通知
 */
class MessageNotificationFragment : BaseCommonFragment() {


    var dzRefreshLayout: DZRefreshLayout? = null
    var recyclerView: RecyclerView? = null
    lateinit var messageAdapter: MessageNotificationAdapter
    var noneDataView: View? = null
    var netErrorView: View? = null
    var sysErrorView: View? = null
    var tv_none_data: TextView? = null
    /**
     * A 1-based index of the page last requested: lazyLoad moves it before each request, and
     * showErrorState moves it back when a load-more fails.
     */
    var mPageNum = 1
    var datas: ArrayList<MessageListModel.MessageListItem> = arrayListOf()
    /**
     * showErrorState compares this with the companion keys to pick a state view; a value that
     * matches none of them hides the list and shows no state view.
     */
    var error_result: String = ""


    override fun getLayoutId(): Int {
        return R.layout.fragment_message_notification
    }


    override fun initView(view: View?, savedInstanceState: Bundle?) {

        dzRefreshLayout = view?.findViewById(R.id.fragment_dzRefreshLayout)
        recyclerView = view?.findViewById(R.id.fragment_recyclerView)
        noneDataView = view?.findViewById(R.id.include_none_data)
        netErrorView = view?.findViewById(R.id.include_net_error)
        sysErrorView = view?.findViewById(R.id.include_sys_error)
        tv_none_data = view?.findViewById(R.id.tv_none_data)

        // The adapter receives the same datas list instance that this fragment holds.
        messageAdapter = MessageNotificationAdapter(datas)
        recyclerView?.layoutManager = LinearLayoutManager(activity)
        recyclerView?.adapter = messageAdapter
        dzRefreshLayout?.setOnLoadMoreListener(MessageNotificationLoadMoreListener(this))
        dzRefreshLayout?.setOnRefreshListener(MessageNotificationListener(this))

        //网络异常,重新加载
        view?.findViewById<TextView>(R.id.tv_net_again_load)?.let {
            // Retrying restarts from page 1 as a refresh.
            it.setOnSimpleClickListener { _ ->
                lazyLoad(true)
            }
        }

        //系统异常，重新加载
        view?.findViewById<TextView>(R.id.tv_sys_again_load)?.let {
            it.setOnSimpleClickListener { _ ->
                lazyLoad(true)
            }
        }


    }

    /**
     * 获取消息通知
     */
    fun loadMessages(isRefresh: Boolean, pageNum: Int) {
        // The page size is fixed at 10. mActivity!! throws if the fragment has no activity at this
        // point, so call this only while the fragment is attached.
        ServiceLocator.getService(ApiService::class.java)
            .getMessages(false, pageNum = pageNum, pageSize = 10)
            .compose(RxTransformers.identityTransformer())
            .compose(RxTransformers.emptyTransformer())
            .`as`(createViewModel())
            .subscribe(MessageNotificationCallback(this, isRefresh, mActivity!!))

    }


    /**
     * Ends whichever indicator the request started: the refresh indicator for page 1, the
     * load-more indicator otherwise.
     */
    fun finishLoading(isRefresh: Boolean){
        if (isRefresh){
            dzRefreshLayout?.finishRefresh()
        }else{
            dzRefreshLayout?.finishLoadMore()
        }
    }




    /**
     * 显示错误状态提示
     */
    fun showErrorState(isRefresh: Boolean) {
        // Only a failed refresh replaces the list with a state view; after a failed load-more the
        // items already loaded stay visible.
        if (isRefresh) {
            recyclerView?.visibility = View.GONE
            when (error_result) {
                NONE_DATA -> {
                    noneDataView?.visibility = View.VISIBLE
                    tv_none_data?.text = getString(R.string.not_notifaction)
                }
                NET_ERROR -> netErrorView?.visibility = View.VISIBLE
                SYS_ERROR -> sysErrorView?.visibility = View.VISIBLE
            }
        } else {
            // Undoes the increment from lazyLoad: if page 3 fails, mPageNum drops back to 2, so
            // the next load-more asks for page 3 again.
            mPageNum--
        }

    }

    /**
     * true resets the page to 1; false advances it first, so loadMessages gets the number of the
     * page being fetched.
     */
    override fun lazyLoad(isRefresh: Boolean) {
        //false 加载更多
        if (isRefresh) {
            mPageNum = 1
        } else {
            mPageNum++
        }
        loadMessages(isRefresh, mPageNum)
    }

    /**
     * Keys that error_result is matched against, exposed read-only through getters.
     */
    companion object {
        private var noneData = "none_data"
        private var netError = "net_error"
        private var sysError = "sys_error"
        val NONE_DATA get() = noneData
        val NET_ERROR get() = netError
        val SYS_ERROR get() = sysError
    }


}
