/*
 * Shows sort options (SortInfo) as RecyclerView rows, built the same way as the area list.
 * setDatas copies options into mDatas and redraws, and clearChoosed resets the chosen flags
 * without redrawing. Each row's click listener is a SortItemClickListener built from the adapter
 * and its holder. The registered mOnSmartSortClick is read through the static
 * getSortClickListener, which throws when no listener was set.
 */
package com.torrofen.spcar.app.adapter;

import android.annotation.SuppressLint;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evtarix.base.driver.bean.BookOrderCondition;
import com.torrofen.spcar.app.R;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.AppContext;
import unnamed.OneArgFunction;
import unnamed.ParamCheck;
import unnamed.SortItemClickListener;
import unnamed.TextViewProps;
import unnamed.UnitResult;
import unnamed.ViewIds;

public final class SmartChooseAdapter extends RecyclerView.Adapter<SmartChooseAdapter.AreaHolder> {

    public OneArgFunction<? super BookOrderCondition.SortInfo, UnitResult> mOnSmartSortClick;

    /**
     * Owned list whose contents, not identity, change in setDatas, so the list returned by
     * getDatas keeps tracking the adapter.
     */
    public ArrayList<BookOrderCondition.SortInfo> mDatas = new ArrayList<>();

    // static accessors to the adapter state
    public static final ArrayList getDatas(SmartChooseAdapter adapter) {
        return adapter.mDatas;
    }

    /**
     * Raw-typed static accessor; an unset listener reaches ParamCheck.throwUninitialized and the
     * following throw null, so null is never returned.
     */
    public static final OneArgFunction getSortClickListener(SmartChooseAdapter adapter) {
        OneArgFunction listener = adapter.mOnSmartSortClick;
        if (listener == null) {
            ParamCheck.throwUninitialized("mOnSmartSortClick");
            throw null;
        }
        return listener;
    }

    public static final void resetChoosed(SmartChooseAdapter adapter) {
        adapter.clearChoosed();
    }

    public final void setOnSmartSortClickListenet(
        OneArgFunction<? super BookOrderCondition.SortInfo, UnitResult> onSmartSortClickListener) {
        ParamCheck.checkParameterNotNull(onSmartSortClickListener, "onSmartSortClickListener");
        this.mOnSmartSortClick = onSmartSortClickListener;
    }

    /**
     * Copies the options into mDatas, so later changes to the caller's list are not seen; the
     * SortInfo objects themselves are shared.
     */
    public final void setDatas(ArrayList<BookOrderCondition.SortInfo> areas) {
        ParamCheck.checkParameterNotNull(areas, "areas");
        this.mDatas.clear();
        this.mDatas.addAll(areas);
        this.notifyDataSetChanged();
    }

    /**
     * Only the flags are cleared; rows show the change after the adapter is notified.
     */
    public final void clearChoosed() {
        Iterator iterator = this.mDatas.iterator();

        while (iterator.hasNext()) {
            BookOrderCondition.SortInfo sortInfo = (BookOrderCondition.SortInfo) iterator.next();
            sortInfo.setChoosed(false);
        }

    }

    @Override
    @SuppressLint({"InflateParams"})
    public AreaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        ParamCheck.checkParameterNotNull(parent, "parent");
        // Inflated against parent without attaching, so the row gets the parent's layout params
        // while RecyclerView handles adding it.
        itemView = LayoutInflater.from(parent.getContext()).inflate( R.layout.item_smart_choose_list, parent, false);
        ParamCheck.checkExpressionNotNull(itemView, "itemView");
        final AreaHolder areaHolder = new AreaHolder(itemView);
        itemView.setOnClickListener(new SortItemClickListener(this, areaHolder));;
        return areaHolder;
    }

    @Override
    public void onBindViewHolder( AreaHolder holder, int position) {
        ParamCheck.checkParameterNotNull(holder, "holder");

        try {
            Object item = this.mDatas.get(position);
            ParamCheck.checkExpressionNotNull(item, "mDatas[position]");
            BookOrderCondition.SortInfo sortInfo = (BookOrderCondition.SortInfo)item;
            TextView tvSort = holder.getMTvSort();
            tvSort.setText(sortInfo.getDescriptionStr());
            // Styling is reapplied on every bind because rows are recycled: chosen options get
            // color_master and fake bold, others get color_80black and normal weight.
            TextViewProps.setTextColor(tvSort, ContextCompat.getColor(AppContext.INSTANCE.getApplicationContext(),!sortInfo.isChoosed() ? R.color.color_80black  : R.color.color_master));;
            TextPaint paint = tvSort.getPaint();
            ParamCheck.checkExpressionNotNull(paint, "paint");
            paint.setFakeBoldText(sortInfo.isChoosed());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return this.mDatas.size();
    }

    public static final class AreaHolder
            extends RecyclerView.ViewHolder {

        public final TextView tvSort;

        public final TextView getMTvSort() {
            return this.tvSort;
        }

        public AreaHolder(View itemView) {
            super(itemView);
            // The sort text view is looked up once, by ViewIds.mTvSortDesc, when the holder is
            // created.
            View view = this.itemView.findViewById( ViewIds.mTvSortDesc);
            this.tvSort = (TextView) view;
        }
    }
}
