/*
 * Binds booking orders (BookOrderInfoBean) into rows showing departure time, price, total mileage,
 * start and end address, a dynamic rate badge and tags. createHolder inflates whatever layout the
 * view type names and wraps it in a BookOrderPollHolder. onBindViewHolder then fills that holder's
 * views, using the helper methods for price, mileage, rate and tags. Each helper sets or clears
 * its views on every call, since holders are reused for other orders.
 */
package com.torrofen.spcar.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtarix.base.driver.bean.BookOrderInfoBean;
import com.evtarix.base.driver.bean.Tag;
import com.evtarix.base.driver.widget.TagContainer;
import com.ixdevan.adapter.BaseRecycleViewAdapter;
import com.torrofen.spcar.app.R;
import com.torrofen.spcar.app.view.TagButton;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import unnamed.AppContext;
import unnamed.DecimalUtil;
import unnamed.ParamCheck;
import unnamed.StringCompanion;
import unnamed.ViewIds;

public class BookOrderPollAdapter
    extends BaseProdAdapter<BookOrderInfoBean> {

  /**
   * Holds the view inflated by the most recent createHolder call; it is overwritten for every new
   * holder.
   */
  public View itemView;

  @Override
  public BaseRecycleViewAdapter.BaseViewHolder createHolder(
      ViewGroup parent, final int viewType) {
    ParamCheck.checkParameterNotNull(parent, "parent");
    View view;
    // The view type is passed straight to inflate as a layout resource id, so the ViewTypeMapper
    // set on this adapter must return layout ids; inflating with a null root means the row gets no
    // layout params from the parent.
    view = LayoutInflater.from(parent.getContext()).inflate(viewType, (ViewGroup) null);
    ParamCheck.checkExpressionNotNull(view, "LayoutInflater.from(pare\u2026).inflate(viewType, null)");
    this.itemView = view;
    View itemView = this.itemView;
    if (itemView == null) {
      ParamCheck.throwUninitialized("itemView");
      throw null;
    }

    return (new BookOrderPollAdapter
        .BookOrderPollHolder(itemView));
  }

  @Override
  public void onBindViewHolder(BaseRecycleViewAdapter.BaseViewHolder holder,
      int position) {
    ParamCheck.checkParameterNotNull(holder, "holder");
    // The holder is cast to BookOrderPollHolder, which holds because createHolder returns one for
    // every view type.
    BookOrderInfoBean bookOrderInfo = (BookOrderInfoBean) this.getMDatas().get(position);
    BookOrderPollAdapter.BookOrderPollHolder it = (BookOrderPollAdapter
        .BookOrderPollHolder) holder;
    TextView tvEstimatedTime = it.getMTvtEstimatedTime();
    ParamCheck.checkExpressionNotNull(tvEstimatedTime, "holder.mTvtEstimatedTime");
    tvEstimatedTime.setText((CharSequence)bookOrderInfo.getDepartureTimeDesc());
    TextView tvPredictPriceDesc = it.getMTvPredictPriceDesc();
    ParamCheck.checkExpressionNotNull(tvPredictPriceDesc, "it.mTvPredictPriceDesc");
    // Fixed-price orders get 一口价 and all others 预估 in front of the price.
    tvPredictPriceDesc.setText((CharSequence)(bookOrderInfo.isFixedPrice() ? "一口价" : "预估"));
    bindPredictPrice(it, bookOrderInfo);//预估价
    bindTotalMileage(it, bookOrderInfo);//总里程
    TextView tvStartAddr = it.getMTvStartAddr();
    ParamCheck.checkExpressionNotNull(tvStartAddr, "it.mTvStartAddr");
    String addrName;
      BookOrderInfoBean.Addrs origin = bookOrderInfo.getOrigin();
      // A missing origin or a missing name both show as an empty string, clearing any address left
      // from a recycled row; the destination below follows the same rule.
      addrName = origin != null ? origin.getName() : null;
      if (addrName == null) {
        addrName = "";
      }
      tvStartAddr.setText(addrName);
      TextView tvEndAddr = it.getMTvEndAddr();
      ParamCheck.checkExpressionNotNull(tvEndAddr, "it.mTvEndAddr");
      BookOrderInfoBean.Addrs destination = bookOrderInfo.getDestination();
      addrName = destination != null ? destination.getName() : null;
      if (addrName == null) {
        addrName = "";
      }
      tvEndAddr.setText(addrName);
      bindDynamicRate(it, bookOrderInfo);//动态加价倍数
      TagContainer tags = it.getMTags();
      ParamCheck.checkExpressionNotNull(tags, "it.mTags");
      bindTags(tags, bookOrderInfo.getTags());//绑定标签
  }

  public final void bindTags(TagContainer tcTags, ArrayList<Tag> tags) {
    // Clearing first stops tag buttons from a previous order piling up in a recycled row; a null
    // list just leaves the container empty.
    tcTags.removeAllViews();
    if (tags != null) {
      Iterator orderTag = tags.iterator();

      while (orderTag.hasNext()) {
        Tag tag = (Tag) orderTag.next();
        TagContainer container = tcTags;
        // Each tag becomes a new TagButton built on the application context with its name and the
        // book_order argument.
        TagButton tagButton = new TagButton(AppContext.INSTANCE
            .getApplicationContext(), tag.getName(), "book_order");
        container.addView((View) tagButton);
      }
    }

  }
  /**
   * Looks up all of the row's views once in the constructor, so binding never calls findViewById;
   * an id found with another view class makes its cast throw, and a missing id leaves its field
   * null.
   */
  public static final class BookOrderPollHolder
      extends BaseRecycleViewAdapter.BaseViewHolder {

    public final TextView tvEstimatedTime;
    public final TextView tvStartAddr;
    public final TextView tvEndAddr;
    public final TextView tvAllMileage;
    public final ImageView ivDynamic;
    public final TextView tvDynamicMultiple;
    public final TextView tvPredictPrice;
    public final TextView tvPredictPriceDesc;
    public final TagContainer tags;

    public final TextView getMTvtEstimatedTime() {//出发时间
      return this.tvEstimatedTime;
    }

    public final TextView getMTvStartAddr() {
      return this.tvStartAddr;
    }

    public final TextView getMTvEndAddr() {
      return this.tvEndAddr;
    }

    public final TextView getMTvAllMileage() {
      return this.tvAllMileage;
    }

    public final ImageView getMIvDynamicIcon() {//动态加价图标
      return this.ivDynamic;
    }

    public final TextView getMTvDynamic() {
      return this.tvDynamicMultiple;
    }

    public final TextView getMTvPredictPrice() {
      return this.tvPredictPrice;
    }

    public final TextView getMTvPredictPriceDesc() {
      return this.tvPredictPriceDesc;
    }

    public final TagContainer getMTags() {//标签
      return this.tags;
    }

    public BookOrderPollHolder(View itemView) {
      super(itemView);
      View view = this.itemView.findViewById(ViewIds.tv_estimated_time);//出发时间
      this.tvEstimatedTime = (TextView) view;
      view = this.itemView.findViewById(ViewIds.tv_start_addr);//起点名字
      this.tvStartAddr = (TextView) view;
      view = this.itemView.findViewById(ViewIds.tv_end_addr);//终点名字
      this.tvEndAddr = (TextView) view;
      view = this.itemView.findViewById(ViewIds.tv_all_mileage);//总里程
      this.tvAllMileage = (TextView) view;
      view = this.itemView.findViewById(ViewIds.iv_dynamic);//动态加价标签
      this.ivDynamic = (ImageView) view;
      view = this.itemView.findViewById(ViewIds.tv_dynamic_multiple);//动态加价倍数
      this.tvDynamicMultiple = (TextView) view;
      view = this.itemView.findViewById(ViewIds.tv_predict_price);//预估价
      this.tvPredictPrice = (TextView) view;
      view = this.itemView.findViewById(ViewIds.tv_predict_price_desc);//标识 预估价/一口价
      this.tvPredictPriceDesc = (TextView) view;
      view = this.itemView.findViewById(ViewIds.tc_tags);//标签
      this.tags = (TagContainer) view;
    }
  }
   /**
    * The badge icon and multiplier text are shown only when the driver dynamic rate is above 1;
    * otherwise both are set to GONE (8), so no space is kept for them.
    */
   public final void bindDynamicRate(BookOrderPollHolder holder, BookOrderInfoBean bookOrderInfo) {
      String dynamicRateStr;
      if (bookOrderInfo.getDriverDynamicRate() > 1) {
        ImageView ivDynamicIcon = holder.getMIvDynamicIcon();
        ParamCheck.checkExpressionNotNull(ivDynamicIcon, "holder.mIvDynamicIcon");
        ivDynamicIcon.setVisibility(0);
        TextView tvDynamic = holder.getMTvDynamic();
        ParamCheck.checkExpressionNotNull(tvDynamic, "holder.mTvDynamic");
        tvDynamic.setVisibility(0);
        // The rate is rounded half-up to two places and trailing zeros dropped, e.g. 1.5 gives
        // 1.50 then "1.5"; toPlainString turns a stripped 20 (2E+1) back into "20".
        dynamicRateStr = (new BigDecimal(bookOrderInfo.getDriverDynamicRate())).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
        ParamCheck.checkExpressionNotNull(dynamicRateStr, "BigDecimal(driverDynamic\u2026         .toPlainString()");
        TextView tvDynamicMultiple = holder.getMTvDynamic();
        ParamCheck.checkExpressionNotNull(tvDynamicMultiple, "holder.mTvDynamic");
        StringCompanion stringCompanion = StringCompanion.INSTANCE;
        String format = AppContext.INSTANCE.getApplicationContext().getString(R.string.dynamic_multiple);
        ParamCheck.checkExpressionNotNull(format, "AppContext.getApplicatio\u2026.string.dynamic_multiple)");
        Object[] args = new Object[]{dynamicRateStr};
        // The dynamic_multiple string resource is used as a format pattern with the rate string as
        // its only argument.
        String text = String.format(format, Arrays.copyOf(args, args.length));
        ParamCheck.checkPlatformValueNotNull(text, "java.lang.String.format(format, *args)");
        tvDynamicMultiple.setText((CharSequence)text);
      } else {
        ImageView ivDynamicIcon = holder.getMIvDynamicIcon();
        ParamCheck.checkExpressionNotNull(ivDynamicIcon, "holder.mIvDynamicIcon");
        ivDynamicIcon.setVisibility(8);
        TextView tvDynamic = holder.getMTvDynamic();
        ParamCheck.checkExpressionNotNull(tvDynamic, "holder.mTvDynamic");
        tvDynamic.setVisibility(8);
      }
   }
   /**
    * The estimated mileage is divided by 1000, passed to DecimalUtil.round with 1 decimal place,
    * and written into the grab_total_mile format; e.g. 12345 becomes 12.345 before rounding.
    */
   public final void bindTotalMileage(BookOrderPollHolder holder, BookOrderInfoBean bookOrderInfo) {

      try {
        TextView tvAllMileage = holder.getMTvAllMileage();
        ParamCheck.checkExpressionNotNull(tvAllMileage, "holder.mTvAllMileage");
        StringCompanion stringCompanion = StringCompanion.INSTANCE;
        String format = AppContext.INSTANCE.getApplicationContext().getString(R.string.grab_total_mile);
        ParamCheck.checkExpressionNotNull(format, "AppContext.getApplicatio\u2026R.string.grab_total_mile)");
        Object[] args = new Object[]{String.valueOf(DecimalUtil.INSTANCE.round(Double.valueOf((double) bookOrderInfo.getEstimatedMileage() / 1000), 1))};
        String text = String.format(format, Arrays.copyOf(args, args.length));
        ParamCheck.checkPlatformValueNotNull(text, "java.lang.String.format(format, *args)");
        tvAllMileage.setText((CharSequence)text);
      } catch (Exception e) {
        e.printStackTrace();


        TextView tvAllMileage = holder.getMTvAllMileage();
        ParamCheck.checkExpressionNotNull(tvAllMileage, "holder.mTvAllMileage");
        StringCompanion stringCompanion = StringCompanion.INSTANCE;
        String format = AppContext.INSTANCE.getApplicationContext().getString(R.string.grab_total_mile);
        ParamCheck.checkExpressionNotNull(format, "AppContext.getApplicatio\u2026R.string.grab_total_mile)");
        Object[] args = new Object[]{String.valueOf(bookOrderInfo.getEstimatedMileage() / 1000)};
        String text = String.format(format, Arrays.copyOf(args, args.length));
        ParamCheck.checkPlatformValueNotNull(text, "java.lang.String.format(format, *args)");
        tvAllMileage.setText((CharSequence)text);

      }
   }
   /**
    * The estimated price is divided by 100 and formatted like the dynamic rate: 12345 becomes
    * "123.45" and 1200 becomes "12".
    */
   public final void bindPredictPrice(BookOrderPollHolder holder, BookOrderInfoBean bookOrderInfo) {
      TextView tvPredictPrice = holder.getMTvPredictPrice();
      String priceStr = new BigDecimal((double) bookOrderInfo.getEstimatePrice() / 100).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
      ParamCheck.checkExpressionNotNull(priceStr, "BigDecimal(bookOrderInfo\u2026         .toPlainString()");
      tvPredictPrice.setText((CharSequence)priceStr);
      // Strings longer than eight characters, such as "123456.78", switch the price to 16; unit 2
      // is TypedValue.COMPLEX_UNIT_SP.
      if (tvPredictPrice.getText().length() > 8) {
        tvPredictPrice.setTextSize(2, 16.0F);
        tvPredictPrice.setTextSize(2, 16.0F);
      }

   }

}
