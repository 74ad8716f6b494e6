/*
 * Hosts a vertical RecyclerView of sort options for order filtering, inside one inflated layout.
 * The constructor inflates the layout, looks up the list through findCachedViewById, gives it a
 * LinearLayoutManager and attaches a new SmartChooseAdapter. After that, setSortDatas and
 * setOnSmartSortClickListener only forward the data and the click callback to that adapter.
 */
package com.torrofen.spcar.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtarix.base.driver.bean.BookOrderCondition;
import com.torrofen.spcar.app.R;
import com.torrofen.spcar.app.adapter.SmartChooseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.DefaultConstructorMarker;
import unnamed.Function1;
import unnamed.ParamCheck;
import unnamed.Unit;
import unnamed.ViewIds;

/**
 * 派单筛选拉单设置-包含了一层布局
 */
public final class SmartFilterView extends LinearLayout {

    /**
     * Maps view ids to views already looked up; it is created lazily on the first
     * findCachedViewById call.
     */
    public HashMap viewCache;
    public SmartChooseAdapter adapter;

    public SmartFilterView(Context context) {
        // Mask 6 sets bits 2 and 4, so the full constructor gets a null AttributeSet and defStyle
        // 0.
        this(context, null, 0, 6, null);
    }

    public SmartFilterView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public SmartFilterView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        ParamCheck.checkParameterNotNull(context, "context");
        LayoutInflater.from(context).inflate(R.layout.view_recycler_choose, this, true);
        // Inflation must come first, otherwise this lookup finds no RecyclerView under this view.
        RecyclerView layoutView = (RecyclerView) findCachedViewById(ViewIds.mRvArea);
        ParamCheck.checkExpressionNotNull(layoutView, "mRvArea");
        layoutView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new SmartChooseAdapter();
        // This second lookup of the same id is answered from viewCache, not by a new view search.
        RecyclerView mRvArea = (RecyclerView) findCachedViewById(ViewIds.mRvArea);
        ParamCheck.checkExpressionNotNull(mRvArea, "mRvArea");
        mRvArea.setAdapter(adapter);

    }

    public SmartFilterView(Context context, AttributeSet attributeSet, int defStyle, int defaultMask, DefaultConstructorMarker marker) {
        // Each set mask bit swaps its argument for the default: bit 2 the AttributeSet, bit 4 the
        // style.
        this(context, (defaultMask & 2) != 0 ? null : attributeSet, (defaultMask & 4) != 0 ? 0 : defStyle);
    }

    /**
     * 缓存 findViewById 的结果
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        // A null result is cached too, but get then returns null again, so a missing id is
        // searched on every call.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public final void setSortDatas(ArrayList<BookOrderCondition.SortInfo> sortInfos){
        ParamCheck.checkParameterNotNull(sortInfos,"sortInfos");
        SmartChooseAdapter adapter = this.adapter;
        // adapter is a public field set in the constructor; the null check turns the call into a
        // no-op if it was cleared.
        if (adapter != null) {
            adapter.setDatas(sortInfos);
        }
    }

    /**
     * 智能选单点击事件
     */
    public final void setOnSmartSortClickListener(Function1<? super BookOrderCondition.SortInfo, Unit> onSmartSortClickListener) {
        ParamCheck.checkParameterNotNull(onSmartSortClickListener, "onSmartSortClickListener");
        SmartChooseAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.setOnSmartSortClickListenet(onSmartSortClickListener);
        }
    }


}
