/*
 * Shows a list of area options as RecyclerView rows, each a single text view styled by whether its
 * AreaInfo is marked chosen. Callers fill the adapter with setDatas, which copies the given areas
 * into mDatas and redraws. clearChoosed resets every chosen flag but leaves redrawing to the
 * caller. Each row view gets an AreaItemClickListener built from this adapter and its holder, and
 * mOnAreaClickListener is read through getMOnAreaClickListener, which throws when it was never
 * set.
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
import unnamed.AreaItemClickListener;
import unnamed.OneArgFunction;
import unnamed.ParamCheck;
import unnamed.TextViewProps;
import unnamed.UnitResult;
import unnamed.ViewIds;

public final class AreaFilterAdapter
    extends RecyclerView.Adapter<AreaFilterAdapter.AreaHolder> {

  /**
   * Backing list owned by the adapter; setDatas replaces its contents rather than the list object,
   * so a reference obtained from getDatas stays current.
   */
  public ArrayList<BookOrderCondition.AreaInfo> mDatas = new ArrayList();;
  public OneArgFunction<? super BookOrderCondition.AreaInfo, UnitResult> mOnAreaClickListener;

  // static accessors to the adapter state
  public static final ArrayList getDatas(AreaFilterAdapter adapter) {
    return adapter.mDatas;
  }

  public static final void resetChoosed(AreaFilterAdapter adapter) {
    adapter.clearChoosed();
  }

  public final void setOnAreaClickListenet(
      OneArgFunction<? super BookOrderCondition.AreaInfo, UnitResult> onAreaClickListener) {
    ParamCheck.checkParameterNotNull(onAreaClickListener, "onAreaClickListener");
    this.mOnAreaClickListener = onAreaClickListener;
  }

  /**
   * Never returns null: an unset listener goes to ParamCheck.throwUninitialized, and the throw
   * null after it keeps the method from falling through. The wildcard type is cast to the exact
   * AreaInfo form for callers.
   */
  public final OneArgFunction<BookOrderCondition.AreaInfo, UnitResult> getMOnAreaClickListener() {
    OneArgFunction<? super BookOrderCondition.AreaInfo, UnitResult> listener = this.mOnAreaClickListener;
    if (listener == null) {
      ParamCheck.throwUninitialized("mOnAreaClickListener");
      throw null;
    }
    return (OneArgFunction<BookOrderCondition.AreaInfo, UnitResult>) listener;
  }

  public final void setMOnAreaClickListener(
      OneArgFunction<? super BookOrderCondition.AreaInfo, UnitResult> listener) {
    ParamCheck.checkParameterNotNull(listener, "<set-?>");
    this.mOnAreaClickListener = listener;
  }

  /**
   * Elements are copied into mDatas, so later adds or removes on the caller's list do not reach
   * the adapter, while the AreaInfo objects themselves are shared.
   */
  public final void setDatas(ArrayList<BookOrderCondition.AreaInfo> areas) {
    ParamCheck.checkParameterNotNull(areas, "areas");
    this.mDatas.clear();
    this.mDatas.addAll(areas);
    this.notifyDataSetChanged();
  }

  /**
   * Only the flags change; rows keep their old styling until something notifies the adapter.
   */
  public final void clearChoosed() {
    Iterator iterator = this.mDatas.iterator();

    while (iterator.hasNext()) {
      BookOrderCondition.AreaInfo areaInfo = (BookOrderCondition.AreaInfo) iterator.next();
      areaInfo.setChoosed(false);
    }

  }

  @Override
  @SuppressLint({"InflateParams"})
  public AreaFilterAdapter.AreaHolder onCreateViewHolder(
      ViewGroup parent, final int viewType) {
    View itemView;
    ParamCheck.checkParameterNotNull(parent, "parent");
    // Inflating against parent with attach false gives the row the parent's layout params without
    // adding it; RecyclerView attaches it itself.
    itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.iten_area_list, parent, false);
    ParamCheck.checkExpressionNotNull(itemView, "itemView");
    final AreaHolder areaHolder = new AreaFilterAdapter.AreaHolder(itemView);
    // The listener is set once per holder here, not on each bind, and is given both this adapter
    // and the holder.
    itemView.setOnClickListener(new AreaItemClickListener(this, areaHolder));;
    return areaHolder;
  }

  @Override
  public void onBindViewHolder(AreaFilterAdapter.AreaHolder holder,
      int position) {
    ParamCheck.checkParameterNotNull(holder, "holder");

    try {
      Object item = this.mDatas.get(position);
      ParamCheck.checkExpressionNotNull(item, "mDatas[position]");
      BookOrderCondition.AreaInfo areaInfo =
          (BookOrderCondition.AreaInfo) item;
      TextView tvArea = holder.getMTvArea();
      ParamCheck.checkExpressionNotNull(tvArea, "holder.mTvArea");
      tvArea.setText((CharSequence) areaInfo.getAreaName());
      final TextView textView = holder.getMTvArea();
      // Color and bold are both set on every bind because recycled rows keep the previous item's
      // styling; a chosen area gets color_master and fake bold, any other gets color_80black and
      // normal weight.
      TextViewProps.setTextColor(textView, ContextCompat
          .getColor(AppContext.INSTANCE
              .getApplicationContext(), !areaInfo.isChoosed() ? R.color.color_80black : R.color.color_master));;
      TextPaint paint = textView.getPaint();
      ParamCheck.checkExpressionNotNull(paint, "paint");
      paint.setFakeBoldText(areaInfo.isChoosed());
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

    public final TextView tvArea;

    public final TextView getMTvArea() {
      return this.tvArea;
    }

    public AreaHolder(View itemView) {
      super(itemView);
      View view = this.itemView.findViewById(ViewIds.tv_area);
      this.tvArea = (TextView) view;
    }
  }
}
