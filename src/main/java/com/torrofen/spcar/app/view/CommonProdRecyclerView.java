/*
 * List view that pairs a RecyclerView with a SmartRefreshLayout and leaves paging to a single
 * RefreshStateListener. The driver of a refresh sets refreshState and then calls refreshData;
 * handleRefreshState turns UP into a request for the stored pageIndex and DOWN into a request for
 * page 0. Results come back through setDataAndFinish or appendData, which store the page index and
 * push the list into the adapter. setAdapterWithListener must run before data arrives, since both
 * data methods skip the adapter while it is null.
 */
package com.torrofen.spcar.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdevan.adapter.BaseRecycleViewAdapter;
import com.torrofen.spcar.app.R;
import com.torrofen.spcar.app.adapter.BaseProdAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.DefaultConstructorMarker;
import unnamed.ItemCallback;
import unnamed.ParamCheck;
import unnamed.ProdItemListener;
import unnamed.ProdLoadMoreListener;
import unnamed.ProdRefreshListener;
import unnamed.RefreshState;
import unnamed.UnitResult;
import unnamed.ViewIds;

/**
 * 通用主子项 recycler view
 */
public final class CommonProdRecyclerView<A extends BaseProdAdapter<D>, D> extends LinearLayout {
    public HashMap viewCache;

    /**
     * Starts as NORMAL; only UP and DOWN make handleRefreshState report anything.
     */
    public RefreshState refreshState;

    /**
     * Page index given with the last data delivery, passed back unchanged on the next UP request.
     */
    public int pageIndex;
    
    public A adapter;
    
    public RefreshStateListener refreshListener;
    
    /**
     * Inflates and configures the children here, so they exist before any setter is called.
     */
    public CommonProdRecyclerView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        ParamCheck.checkParameterIsNotNull(context, "context");
        refreshState = RefreshState.NORMAL;
        LayoutInflater.from(context).inflate(R.layout.view_refresh_recycler_view, (ViewGroup)this, true);
        this.initViews();
    }
    
    /**
     * Bit 2 of mask drops attributeSet and bit 4 forces style attribute 0; the marker is not read.
     */
    public CommonProdRecyclerView(Context context, AttributeSet attributeSet, int i, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : i);
    }
    
    public CommonProdRecyclerView(Context context) {
        this(context, (AttributeSet)null, 0, 6, null);
    }
    
    public CommonProdRecyclerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    /**
     * Static entry points that act on the instance passed in; this one runs handleRefreshState.
     */
    public static final void refreshData(CommonProdRecyclerView view) {
        view.handleRefreshState();
    }

    /**
     * Only stores the state; nothing is reported until refreshData or handleRefreshState runs.
     */
    public static final void setRefreshState(CommonProdRecyclerView view, RefreshState state) {
        view.refreshState = state;
    }

    public static final BaseProdAdapter getAdapter(CommonProdRecyclerView view) {
        return view.adapter;
    }
    
    /**
     * A found child is kept in viewCache; a null result is searched for again on the next call.
     */
    public View findChildView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        
        View tempView = (View)this.viewCache.get(id);
        if (tempView == null) {
            tempView = this.findViewById(id);
            this.viewCache.put(id, tempView);
        }
        
        return tempView;
    }
    
    public final A getCommonAdapter() {
        return this.adapter;
    }
    
    /**
     * Example: after setDataAndFinish(list, 2, 0) with state UP, the listener gets (UP, 2); with
     * state DOWN it gets (DOWN, 0), after a() is called on the refresh layout. NORMAL or any other
     * state returns without a callback.
     */
    public final void handleRefreshState() {
        RefreshState state = this.refreshState;
        int page;
        if (state == RefreshState.UP) {
            page = this.pageIndex;
            this.notifyRefreshState(this.refreshState, page);
        } else {
            if (state != RefreshState.DOWN) {
                return;
            }
            SmartRefreshLayout mSmartRefreshLayout = (SmartRefreshLayout)this.findChildView(ViewIds.mSmartRefreshLayout);
            mSmartRefreshLayout.a();
            page = 0;
            this.notifyRefreshState(this.refreshState, page);
        }
        
    }
    
    /**
     * With no listener registered the request is dropped.
     */
    public final void notifyRefreshState(RefreshState state, int page) {
        if (this.refreshListener != null) {
            RefreshStateListener listener = this.refreshListener;
            if (listener != null) {
                listener.onRefreshStateChanged(state, page);
                return;
            }
        }
        
    }
    
    /**
     * The adapter is cast to BaseRecycleViewAdapter to attach the item listener, so it has to be
     * one. Item events reach the caller's callback through a ProdItemListener built from this view
     * and that callback.
     */
    public final void setAdapterWithListener(A adapter, ItemCallback<? super Integer, ? super D, UnitResult> listener) {
        ParamCheck.checkParameterIsNotNull(adapter, "adapter");
        ParamCheck.checkParameterIsNotNull(listener, "listener");
        this.adapter = adapter;
        RecyclerView mRecyclerView = (RecyclerView)this.findChildView(ViewIds.mRecyclerView);
        ParamCheck.checkExpressionValueIsNotNull(mRecyclerView, "mRecyclerView");
        mRecyclerView.setAdapter((RecyclerView.Adapter)adapter);
        BaseRecycleViewAdapter commonAdapter = (BaseRecycleViewAdapter)this.adapter;
        if (commonAdapter != null) {
            commonAdapter.setItemListener(new ProdItemListener(this, listener));
        }
        
    }
    
    /**
     * Passes the same flag to both j and i of the refresh layout; nothing happens if the layout is
     * not found.
     */
    public final void setEnableSmartRefresh(boolean isEnable) {
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout)this.findChildView(ViewIds.mSmartRefreshLayout);
        if (refreshLayout != null) {
            refreshLayout.j(isEnable);
            refreshLayout.i(isEnable);
        }
        
    }
    
    /**
     * Gives the list a LinearLayoutManager, vertical by default, then hands the refresh layout a
     * ClassicsHeader, a CommonClassicsFooter, false, and refresh and load-more listeners bound to
     * this view.
     */
    public final void initViews() {
        RecyclerView mRecyclerView = (RecyclerView)this.findChildView(ViewIds.mRecyclerView);
        ParamCheck.checkExpressionValueIsNotNull(mRecyclerView, "mRecyclerView");
        mRecyclerView.setLayoutManager((RecyclerView.LayoutManager)(new LinearLayoutManager(this.getContext())));
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout)this.findChildView(ViewIds.mSmartRefreshLayout);
        refreshLayout.a(new ClassicsHeader(refreshLayout.getContext()));
        Context layoutContext = refreshLayout.getContext();
        ParamCheck.checkExpressionValueIsNotNull(layoutContext, "context");
        refreshLayout.a(new CommonClassicsFooter(layoutContext, (AttributeSet)null, 2, (DefaultConstructorMarker)null));
        refreshLayout.a(false);
        refreshLayout.a(new ProdRefreshListener(this));
        refreshLayout.a(new ProdLoadMoreListener(this));
    }
    
    /**
     * Adds to what the adapter already holds and stores pageIndex for the next UP request;
     * finishType 0 passes true to l, any other value false.
     */
    public final void appendData(ArrayList<D> data, int pageIndex, int finishType) {
        ParamCheck.checkParameterIsNotNull(data, "data");
        this.pageIndex = pageIndex;
        BaseRecycleViewAdapter commonAdapter = (BaseRecycleViewAdapter)this.adapter;
        if (commonAdapter != null) {
            commonAdapter.addData(data, true);
        }
        
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout)this.findChildView(ViewIds.mSmartRefreshLayout);
        if (refreshLayout != null) {
            refreshLayout.a();
            refreshLayout.l(finishType == 0);
        }
        
    }
    
    /**
     * Replaces the adapter contents instead of adding to them, and calls b rather than a on the
     * refresh layout.
     */
    public final void setDataAndFinish(ArrayList<D> data, int pageIndex, int finishType) {
        ParamCheck.checkParameterIsNotNull(data, "data");
        this.pageIndex = pageIndex;
        BaseRecycleViewAdapter commonAdapter = (BaseRecycleViewAdapter)this.adapter;
        if (commonAdapter != null) {
            commonAdapter.setData(data, true);
        }
        
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout)this.findChildView(ViewIds.mSmartRefreshLayout);
        if (refreshLayout != null) {
            refreshLayout.b();
            refreshLayout.l(finishType == 0);
        }
        
    }
    
    /**
     * Keeps one listener; a later call replaces the earlier one.
     */
    public final void addRefreshLayoutChangeListener(RefreshStateListener listener) {
        this.refreshListener = listener;
    }

    public interface RefreshStateListener {
        void onRefreshStateChanged(RefreshState state, int page);
    }

}
