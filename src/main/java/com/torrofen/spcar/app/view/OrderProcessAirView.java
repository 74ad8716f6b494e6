/*
 * Flight row in the order progress: updateStatus picks the look and text for a flight status and,
 * unless the flight is cancelled, formats a time chosen by formatTime. formatTime prefers the
 * actual arrival or departure time and falls back to the planned one when the actual one is null
 * or empty. The three child views are found once in the constructor and kept in fields, and taps
 * on the row container go to an optional ClickListener.
 */
package com.torrofen.spcar.app.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtarix.base.driver.bean.OrderInfoBean;
import com.torrofen.spcar.app.R;

import java.util.Arrays;

import unnamed.AppContext;
import unnamed.ContextExtensions;
import unnamed.DefaultConstructorMarker;
import unnamed.FlightStatus;
import unnamed.ParamCheck;
import unnamed.RegexReplacer;
import unnamed.TextViewExtensions;

public final class OrderProcessAirView extends LinearLayout {
    public LinearLayout itemParent;
    
    /**
     * Shows the time or cancel text; its typeface and color are set again on every updateStatus
     * call.
     */
    public TextView timeText;
    
    /**
     * Tinted with the warning color only for delays; other statuses clear the tint.
     */
    public ImageView iconView;

    /**
     * Read at tap time, so it can be set after construction; while null, taps are ignored.
     */
    public ClickListener clickListener;

    public OrderProcessAirView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        ParamCheck.checkParameterIsNotNull(context, "context");
        // The three views are looked up once here and kept in fields for later updates.
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_order_process_air, (ViewGroup)this, true);
        View found = itemView.findViewById(R.id.tvAirTime);
        ParamCheck.checkExpressionValueIsNotNull(found, "itemView.findViewById(R.id.tvAirTime)");
        this.timeText = (TextView)found;
        found = itemView.findViewById(R.id.ivAir);
        ParamCheck.checkExpressionValueIsNotNull(found, "itemView.findViewById(R.id.ivAir)");
        this.iconView = (ImageView)found;
        found = itemView.findViewById(R.id.ll_item_parent);
        ParamCheck.checkExpressionValueIsNotNull(found, "itemView.findViewById(R.id.ll_item_parent)");
        this.itemParent = (LinearLayout)found;
        this.itemParent.setOnClickListener((OnClickListener)(new OnClickListener() {
            public final void onClick(View it) {
                ClickListener listener = OrderProcessAirView.this.clickListener;
                if (listener != null) {
                    listener.onItemClick();
                }
                
            }
        }));
    }
    
    /**
     * Bit 2 of mask drops attributeSet and bit 4 forces style attribute 0; the marker is not read.
     */
    public OrderProcessAirView(Context context, AttributeSet attributeSet, int i, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : i);
    }
    
    public OrderProcessAirView(Context context) {
        this(context, (AttributeSet)null, 0, 6, (DefaultConstructorMarker)null);
    }
    
    public OrderProcessAirView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, (DefaultConstructorMarker)null);
    }
    
    /**
     * Example: arriving with actual time "" and planned "10:30" gives "10:30", while actual
     * "10:45" gives "10:45". flightInfo is not checked here; updateStatus checks it before
     * calling.
     */
    public final String formatTime(boolean isArrive, OrderInfoBean.FlightInfo flightInfo) {
        String time = "";
        // 1 while the planned time is to be used instead
        int index = 1;
        String result;
        if (isArrive) {
            time = flightInfo.getArrivalTime();
            // A null actual time falls back to the planned one, the same as an empty one.
            if (time == null) {
                time = "";
                index = 1;
            } else if (!(time.length() <= 0)) {
                index = 0;
            }
            
            if (index == 1) {
                result = String.valueOf(flightInfo.getPlanArrivalTime());
            } else {
                result = time;
            }
        } else {
            time = flightInfo.getDepartureTime();
            if (time == null) {
                time = "";
                index = 1;
            } else if (!(time.length() <= 0)) {
                index = 0;
            }
            
            if (index == 1) {
                result = String.valueOf(flightInfo.getPlanDepartureTime());
            } else {
                result = time;
            }
        }
        
        String formatTime = result;
        // The chosen time goes through RegexReplacer with the pattern \s and an empty replacement
        // before it is shown.
        return (new RegexReplacer("\\s")).replace((CharSequence)formatTime, "");
    }
    
    /**
     * CANCEL shows the cancel string in normal weight with no time; DELAY tints the icon and shows
     * the delay string with the time in bold warning color; any other string, known or not, gets
     * the bold black normal string. Every branch sets tint, typeface and color, so a reused row
     * never keeps the look of its previous status.
     */
    public final void updateStatus(String status, OrderInfoBean.FlightInfo flightInfo, boolean isArrive) {
        ParamCheck.checkParameterIsNotNull(status, "status");
        ParamCheck.checkParameterIsNotNull(flightInfo, "flightInfo");
        String showText;
        TextView textView;
        if (ParamCheck.areEqual(status, FlightStatus.CANCEL.getStatus())) {
            this.iconView.clearColorFilter();
            textView = this.timeText;
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            Context textContext = textView.getContext();
            ParamCheck.checkExpressionValueIsNotNull(textContext, "context");
            TextViewExtensions.setTextColor((TextView)textView, ContextExtensions.getColor(textContext, R.color.color_80black));
            showText = textView.getContext().getString(R.string.order_process_air_cancel);
        } else if (ParamCheck.areEqual(status, FlightStatus.DELAY.getStatus())) {
            ImageView icon = this.iconView;
            Context viewContext = this.getContext();
            ParamCheck.checkExpressionValueIsNotNull(viewContext, "context");
            icon.setColorFilter(ContextExtensions.getColor(viewContext, R.color.color_warning));
            textView = this.timeText;
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            Context textContext = textView.getContext();
            ParamCheck.checkExpressionValueIsNotNull(textContext, "context");
            TextViewExtensions.setTextColor((TextView)textView, ContextExtensions.getColor(textContext, R.color.color_warning));
            // The delay and normal strings must hold one format specifier, filled with the time
            // from formatTime.
            String format = AppContext.INSTANCE.getApplicationContext().getString(R.string.order_process_air_delay);
            ParamCheck.checkExpressionValueIsNotNull(format, "AppContext.getApplicatio….order_process_air_delay)");
            Object[] args = new Object[]{this.formatTime(isArrive, flightInfo)};
            showText = java.lang.String.format(format, Arrays.copyOf(args, args.length));
            ParamCheck.checkNotNullExpressionValue(showText, "java.lang.String.format(format, *args)");
        } else {
            this.iconView.clearColorFilter();
            textView = this.timeText;
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            Context textContext = textView.getContext();
            ParamCheck.checkExpressionValueIsNotNull(textContext, "context");
            TextViewExtensions.setTextColor((TextView)textView, ContextExtensions.getColor(textContext, R.color.color_black));
            String format = AppContext.INSTANCE.getApplicationContext().getString(R.string.order_process_air_normal);
            ParamCheck.checkExpressionValueIsNotNull(format, "AppContext.getApplicatio…order_process_air_normal)");
            Object[] args = new Object[]{this.formatTime(isArrive, flightInfo)};
            showText = java.lang.String.format(format, Arrays.copyOf(args, args.length));
            ParamCheck.checkNotNullExpressionValue(showText, "java.lang.String.format(format, *args)");
        }
        
        textView.setText((CharSequence)showText);
    }
    
    public final ClickListener getClickListener() {
        return this.clickListener;
    }
    
    public final void setClickListener(ClickListener listener) {
        this.clickListener = listener;
    }
    
    /**
     * Called with no arguments on each tap of the row container.
     */
    public interface ClickListener {
        void onItemClick();
    }

}
