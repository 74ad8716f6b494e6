/*
 * Header bar for the order pool with three filter tabs, keys 1, 2 and 3 for area, time and smart
 * sort. A tap goes from onClick to a key, and onFilterClicked then either closes whichever tab is
 * open or opens the tapped one, so the click path keeps at most one tab open. Each change updates
 * filterStates, restyles the tabs and reports the key with its new state to the single listener.
 * Nothing happens on a tap until a listener is set, and setFilterTexts only relabels the tabs
 * without touching their state.
 */
package com.torrofen.spcar.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ixdevan.log.LogAutoHelper;
import com.torrofen.spcar.app.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.DefaultConstructorMarker;
import unnamed.ParamCheck;
import unnamed.ViewIds;

/**
 * 接单界面筛选
 */
public final class BookOrderPoolFilterHeadView extends LinearLayout implements View.OnClickListener {
    public static final Companion Companion = new Companion(null);

    /**
     * Lookup cache from view id to child view, created on first use by findChildView.
     */
    public HashMap viewCache;

    /**
     * State of each tab by key; the insertion order 1, 2, 3 decides which open tab
     * selectActiveFilter finds first.
     */
    public final LinkedHashMap<Integer, Integer> filterStates = new LinkedHashMap();
    
    public OnFilterChangeListener filterChangeListener;
    
    /**
     * Key of the open tab as last found by selectActiveFilter; it is not cleared when no tab is
     * open, so it only means something right after that method returned true.
     */
    public Integer selectedKey;
    
    /**
     * Makes this view the click handler of the three tab containers, and starts all three tabs
     * closed.
     */
    public BookOrderPoolFilterHeadView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        LayoutInflater.from(context).inflate(R.layout.view_book_order_pool_head, this, true);
        ((LinearLayout)this.findChildView(ViewIds.llBooPoolArea)).setOnClickListener((OnClickListener)this);
        ((LinearLayout)this.findChildView(ViewIds.llBookPoolTime)).setOnClickListener((OnClickListener)this);
        ((LinearLayout)this.findChildView(ViewIds.llBookPoolSmart)).setOnClickListener((OnClickListener)this);
        // 8 marks a closed filter, 9 the open one
        this.filterStates.put(1, 8);
        this.filterStates.put(2, 8);
        this.filterStates.put(3, 8);
    }
    
    /**
     * Defaulting constructor: bit 2 of mask replaces attributeSet with null and bit 4 replaces the
     * style attribute with 0; the marker is not read.
     */
    public BookOrderPoolFilterHeadView(Context context, AttributeSet attributeSet, int i, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : i);
    }
    
    public BookOrderPoolFilterHeadView(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }
    
    /**
     * Mask 6 sets both bits, giving no attributes and style attribute 0.
     */
    public BookOrderPoolFilterHeadView(Context context) {
        this(context, (AttributeSet)null, 0, 6, null);
    }
    
    /**
     * Searches the view tree only on the first request for an id. A null result is stored too, but
     * get returns null again for it, so a missing id is searched for on every call.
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
    
    /**
     * Index 1 styles the area tab and 2 the time tab; every other value, not only 3, falls through
     * to the smart sort tab. Only the look changes, never filterStates.
     */
    public final void updateFilterState(int index, boolean isActive) {
        TextView targetTV;
        ImageView targetIV;
        if (index == 1) {
            targetTV = (TextView)this.findChildView(ViewIds.tvBookPoolArea);
            targetIV = (ImageView)this.findChildView(ViewIds.ivBookPoolAreaSwitch);
        } else if (index == 2) {
            targetTV = (TextView)this.findChildView(ViewIds.tvBookPoolTime);
            targetIV = (ImageView)this.findChildView(ViewIds.ivBookPoolTimeSwitch);
        } else {
            targetTV = (TextView)this.findChildView(ViewIds.tvBookPollSmart);
            targetIV = (ImageView)this.findChildView(ViewIds.ivBookPollSmartSwitch);
        }
        
        this.updateFilterStyle(targetTV, targetIV, isActive);
    }
    
    /**
     * Open tabs get the master color and the up arrow, closed ones black and the down arrow; if
     * either view is null nothing changes.
     */
    public final void updateFilterStyle(TextView textView, ImageView imageView, boolean isActive) {
        if (textView != null && imageView != null) {
            if (isActive) {
                textView.setTextColor(ContextCompat.getColor(this.getContext(), R.color.color_master));
                imageView.setImageResource(R.mipmap.icon_up);
            } else {
                textView.setTextColor(ContextCompat.getColor(this.getContext(), R.color.color_black));
                imageView.setImageResource(R.mipmap.icon_down);
            }
        }
        
    }
    
    public final void setFilterTexts(String areaShow, String timeShow, String smartSortShow) {
        ParamCheck.checkParameterIsNotNull(areaShow, "areaShow");
        ParamCheck.checkParameterIsNotNull(timeShow, "timeShow");
        ParamCheck.checkParameterIsNotNull(smartSortShow, "smartSortShow");
        TextView tvBookPoolArea = (TextView)this.findChildView(ViewIds.tvBookPoolArea);
        ParamCheck.checkExpressionValueIsNotNull(tvBookPoolArea, "tvBookPoolArea");
        tvBookPoolArea.setText((CharSequence)areaShow);
        TextView tvBookPoolTime = (TextView)this.findChildView(ViewIds.tvBookPoolTime);
        ParamCheck.checkExpressionValueIsNotNull(tvBookPoolTime, "tvBookPoolTime");
        tvBookPoolTime.setText((CharSequence)timeShow);
        TextView tvBookPollSmart = (TextView)this.findChildView(ViewIds.tvBookPollSmart);
        ParamCheck.checkExpressionValueIsNotNull(tvBookPollSmart, "tvBookPollSmart");
        tvBookPollSmart.setText((CharSequence)smartSortShow);
    }
    
    /**
     * Walks the tabs in key order and stops at the first one in state 9, storing its key and
     * returning true; returns false when every tab is closed.
     */
    public final boolean selectActiveFilter() {
        Iterable entries = this.filterStates.entrySet();
        Iterator iterator = entries.iterator();
        
        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            int key = ((Number)entry.getKey()).intValue();
            int status = ((Number)entry.getValue()).intValue();
            if (status == 9) {
                this.selectedKey = key;
                return true;
            }
        }
        
        return false;
    }
    
    public final void resetFilters() {
        this.updateFilterStyle((TextView)this.findChildView(ViewIds.tvBookPoolArea), (ImageView)this.findChildView(ViewIds.ivBookPoolAreaSwitch), false);
        this.updateFilterStyle((TextView)this.findChildView(ViewIds.tvBookPoolTime), (ImageView)this.findChildView(ViewIds.ivBookPoolTimeSwitch), false);
        this.updateFilterStyle((TextView)this.findChildView(ViewIds.tvBookPollSmart), (ImageView)this.findChildView(ViewIds.ivBookPollSmartSwitch), false);
        // Putting a new value for a key already present is not a structural change to an
        // insertion-ordered LinkedHashMap, so writing while iterating its entries keeps the
        // iterator valid.
        Iterable entries = this.filterStates.entrySet();
        Iterator iterator = entries.iterator();
        
        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            int key = ((Number)entry.getKey()).intValue();
            this.filterStates.put(key, 8);
        }
        
    }
    
    /**
     * If any tab is open, the listener hears that tab close and every tab is reset, whichever
     * index was tapped; only when all are closed does the tapped tab open. Example: with {1:9,
     * 2:8, 3:8} a tap on tab 2 reports (1, 8) and closes everything, and a second tap on tab 2
     * reports (2, 9).
     */
    public final void onFilterClicked(int index) {
        if (this.filterChangeListener != null) {
            if (this.selectActiveFilter()) {
                OnFilterChangeListener listener = this.filterChangeListener;
                if (listener == null) {
                    ParamCheck.throwNpe();
                    throw null;
                }
                Integer key = this.selectedKey;
                if (key == null) {
                    ParamCheck.throwNpe();
                    throw null;
                }
                listener.onFilterChanged(key, 8);
                this.resetFilters();
                return;
            } else {
                // Style and state are set before the callback, so the listener already finds the
                // tab marked open.
                this.updateFilterState(index, true);
                this.filterStates.put(index, 9);
                OnFilterChangeListener listener = this.filterChangeListener;
                if (listener == null) {
                    ParamCheck.throwNpe();
                    throw null;
                }
                listener.onFilterChanged(index, 9);
            }
        }
    }
    
    /**
     * Maps the three tab containers to keys 1, 2 and 3; clicks from any other view are ignored.
     */
    @Override
    public void onClick(View view) {
        LogAutoHelper.onClick(view);
        ParamCheck.checkParameterIsNotNull(view, "v");
        int clickID = view.getId();
        byte index;
        if (clickID == R.id.llBooPoolArea) {
            index = 1;
        } else if (clickID == R.id.llBookPoolTime) {
            index = 2;
        } else {
            if (clickID != R.id.llBookPoolSmart) {
                return;
            }
            
            index = 3;
        }
        
        this.onFilterClicked(index);
    }
    
    /**
     * Keeps one listener; a later call replaces the earlier one, and null makes taps do nothing.
     */
    public final void setExportFilterHeadChangeListener(OnFilterChangeListener listener) {
        this.filterChangeListener = listener;
    }
    
    /**
     * Gets a tab key from 1 to 3 and its new state, 9 when opened or 8 when closed.
     */
    public interface OnFilterChangeListener {
        void onFilterChanged(int key, int state);
    }

    /**
     * 静态内部类单例对象
     */
    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
