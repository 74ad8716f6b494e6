// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout): small working refresh layout.
// A vertical layout of [header, content, footer]; autoRefresh() or a pull down on the content at its top starts a
// refresh (calls OnRefreshListener), scrolling to the bottom end starts a load-more (OnLoadMoreListener) unless there
// is no more data; finishRefresh()/finishLoadMore() end them.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private RefreshHeader mRefreshHeader;
    private RefreshFooter mRefreshFooter;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mEnableAutoLoadMore = true;
    private boolean mNoMoreData = false;
    private boolean mRefreshing = false;
    private boolean mLoading = false;
    private float mDragRate = 0.5f;
    private float mDownY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (mRefreshHeader == null && sHeaderCreator != null) setRefreshHeader(sHeaderCreator.createRefreshHeader(getContext(), this));
        if (mRefreshFooter == null && sFooterCreator != null) setRefreshFooter(sFooterCreator.createRefreshFooter(getContext(), this));
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mRefreshHeader instanceof View) removeView((View) mRefreshHeader);
        mRefreshHeader = header;
        if (header instanceof View) {
            ((View) header).setVisibility(GONE);
            addView((View) header, 0);
        }
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (mRefreshFooter instanceof View) removeView((View) mRefreshFooter);
        mRefreshFooter = footer;
        if (footer instanceof View) {
            ((View) footer).setVisibility(GONE);
            addView((View) footer);
        }
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || listener != null;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setDragRate(float rate) {
        mDragRate = rate;
        return this;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public boolean isLoading() {
        return mLoading;
    }

    @Override
    public boolean autoRefresh() {
        if (!mEnableRefresh || mRefreshing) return false;
        mRefreshing = true;
        if (mRefreshHeader instanceof View) ((View) mRefreshHeader).setVisibility(VISIBLE);
        if (mRefreshListener != null) mRefreshListener.onRefresh(this);
        return true;
    }

    public boolean autoLoadMore() {
        if (!mEnableLoadMore || mLoading || mNoMoreData || mRefreshing) return false;
        mLoading = true;
        if (mLoadMoreListener != null) mLoadMoreListener.onLoadMore(this);
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        mRefreshing = false;
        if (mRefreshHeader instanceof View) ((View) mRefreshHeader).setVisibility(GONE);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        mLoading = false;
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        mLoading = false;
        return setNoMoreData(true);
    }

    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mRefreshFooter instanceof View) ((View) mRefreshFooter).setVisibility(noMoreData ? VISIBLE : GONE);
        if (mRefreshFooter instanceof ClassicsFooter) ((ClassicsFooter) mRefreshFooter).setNoMoreData(noMoreData);
        return this;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mRefreshHeader && child != mRefreshFooter) return child;
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = (ev.getY() - mDownY) * mDragRate;
                if (dy > 0 && (content == null || !content.canScrollVertically(-1))) return mEnableRefresh;
                if (dy < 0 && mEnableAutoLoadMore && content != null && !content.canScrollVertically(1)) autoLoadMore();
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && (ev.getY() - mDownY) * mDragRate > 0) {
            autoRefresh();
        }
        return true;
    }
}
