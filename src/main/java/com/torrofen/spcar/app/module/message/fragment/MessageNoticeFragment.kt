/*
 * Shows a paged list of notices with pull-to-refresh and load-more. lazyLoad sets mPageNum and
 * calls requestNotices, which fetches ten notices per page and hands the result to
 * NoticeListCallback. showError either swaps the list for the view that matches error_result or
 * steps the page counter back. The fragment, the adapter and the item listener all share one datas
 * list.
 */
package com.torrofen.spcar.app.module.message.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evtarix.base.common.base.BaseCommonFragment
import com.evtarix.base.common.widget.DZRefreshLayout
import com.evtarix.base.driver.model.NoticeListModel
import com.evtarix.base.driver.model.NoticeListModel.NoticeListItem
import com.torrofen.spcar.app.R
import com.torrofen.spcar.app.module.message.adapter.MessageNoticeAdapter
import unnamed.ApiService
import unnamed.MessageNoticeCallback
import unnamed.MessageNoticeClickHandler
import unnamed.MessageNoticeListener
import unnamed.MessageNoticeReadHandler
import unnamed.MessageRefreshListener
import unnamed.NoticeItemClickListener
import unnamed.NoticeListCallback
import unnamed.RxTransformers
import unnamed.ServiceLocator
import unnamed.setOnSimpleClickListener

class MessageNoticeFragment : BaseCommonFragment() {

    var dzRefreshLayout : DZRefreshLayout? = null
    var recyclerView : RecyclerView? = null
    lateinit var noticeAdapter : MessageNoticeAdapter
    var noneDataView : View? = null
    var netErrorView :  View? = null
    var sysErrorView : View? = null
    var tv_none_data : TextView? = null
    /**
     * The next page to request, starting at 1. lazyLoad resets or advances it, and
     * showError(false) steps it back so the next load-more asks for the same page again.
     */
    var mPageNum = 1
    /**
     * This same list instance goes to the adapter and the item click listener in setAdapter.
     */
    var datas = ArrayList<NoticeListItem>()
    /**
     * showError compares this with the companion constants. A value that matches none of them
     * still hides the list but shows no error view.
     */
    var error_result = ""

    companion object{
        val NONE_DATA : String = "none_data"
        val NET_ERROR : String = "net_error"
        val SYS_ERROR : String = "sys_error"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_message_notice
    }

    override fun initView(v: View?, savedInstanceState: Bundle?) {
        dzRefreshLayout = v?.findViewById(R.id.fragment_dzRefreshLayout)
        recyclerView = v?.findViewById(R.id.fragment_recyclerView)
        noneDataView = v?.findViewById(R.id.include_none_data)
        netErrorView = v?.findViewById(R.id.include_net_error)
        sysErrorView = v?.findViewById(R.id.include_sys_error)
        tv_none_data = v?.findViewById(R.id.tv_none_data)
        // This runs after the lookups above. If it ran before them, recyclerView would be null and
        // the ?. calls would never attach the adapter.
        setAdapter(datas)
        dzRefreshLayout?.setOnLoadMoreListener(MessageRefreshListener(this))
        dzRefreshLayout?.setOnRefreshListener(MessageNoticeListener(this))
        v?.findViewById<TextView>(R.id.tv_net_again_load)?.setOnSimpleClickListener { MessageNoticeClickHandler(this).invoke(it) }
        v?.findViewById<TextView>(R.id.tv_sys_again_load)?.setOnSimpleClickListener { MessageNoticeReadHandler(this).invoke(it) }
    }

    fun requestNotices(isRefresh: Boolean, pageNum: Int) {

    // mActivity!! throws if the fragment has no activity when the request starts.
    val noticeListCallback = NoticeListCallback(this, isRefresh, mActivity!!)
    ServiceLocator
        .getService(ApiService::class.java)
        .getNotices(false, pageNum, 10)
        .compose(RxTransformers.identityTransformer())
        .compose(RxTransformers.emptyTransformer())
        .`as`(createViewModel())
        .subscribe(noticeListCallback)
    }

    fun readNotice(noticeId : Int){
        // mActivity!! throws here too if there is no activity.
        val messageNoticeCallback = MessageNoticeCallback(this,mActivity!!)
        ServiceLocator
            .getService(ApiService::class.java)
            .deleteNotice(noticeId)
            .compose(RxTransformers.identityTransformer())
            .compose(RxTransformers.emptyTransformer())
            .`as`(createViewModel())
            .subscribe(messageNoticeCallback)
    }

    /**
     * A refresh always restarts at page 1. A load-more after page 2 requests page 3, and if that
     * load fails, showError(false) returns the counter to 2.
     */
    override fun lazyLoad(isRefresh: Boolean) {
        if (isRefresh) {
            mPageNum = 1
        } else mPageNum++
        requestNotices(isRefresh, mPageNum)
    }

    fun finishRefresh(isLoadMore: Boolean) {
        if (isLoadMore) {
            dzRefreshLayout?.finishRefresh()
        } else {
            dzRefreshLayout?.finishLoadMore()
        }
    }

    /**
     * When isFirst is true, the list is hidden and only the view for error_result is shown.
     * Otherwise only the page counter changes.
     */
    fun showError(isFirst: Boolean) {
        if (isFirst) {
            recyclerView?.visibility = View.GONE
            if(error_result == NONE_DATA){
                noneDataView?.visibility = View.VISIBLE
                tv_none_data?.text = getString(R.string.not_notice)
            }
            else if(error_result == NET_ERROR){
                netErrorView?.visibility = View.VISIBLE
            }else if(error_result == SYS_ERROR){
                sysErrorView?.visibility = View.VISIBLE
            }
        } else mPageNum--
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Each call builds a new adapter over the given list and replaces the one on recyclerView.
     */
    fun setAdapter(it: ArrayList<NoticeListItem>) {
        noticeAdapter = MessageNoticeAdapter(it)
        noticeAdapter.setItemListener(NoticeItemClickListener(this,it))
        recyclerView?.layoutManager = LinearLayoutManager(activity)
        recyclerView?.adapter=noticeAdapter
    }
}
