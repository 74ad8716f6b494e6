/*
 * Status label for an order: bindOrderStatus writes the text from OrderStatusHelper, then sorts
 * the status into a primary, secondary or tertiary group to pick colors through setStatusStyle. A
 * status in none of the groups is treated as an error: a toast is shown and the given activity is
 * finished. Only setStatusStyle makes the label visible.
 */
package com.torrofen.spcar.app.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evtarix.base.driver.bean.OrderInfoBean;
import com.torrofen.spcar.app.R;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.OrderStatusHelper;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ToastUtilsKtKt;
import unnamed.ViewIds;

public final class OrderStatusButton extends LinearLayout {
    /**
     * Id to child view cache, created on first use by findChildView.
     */
    public HashMap viewCache;


    public OrderStatusButton(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Intrinsics.checkParameterIsNotNull(context, "context");
        LayoutInflater.from(this.getContext()).inflate(R.layout.view_order_status_button, (ViewGroup)this, true);
    }
    
    /**
     * Bit 2 of mask drops attributeSet and bit 4 forces style attribute 0; the marker is not read.
     */
    public OrderStatusButton(Context context, AttributeSet attributeSet, int i, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : i);
    }
    
    public OrderStatusButton(Context context) {
        this(context, (AttributeSet)null, 0, 6, (DefaultConstructorMarker)null);
    }
    
    public OrderStatusButton(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, (DefaultConstructorMarker)null);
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
    
    /**
     * Both arguments are resource ids, a color and a drawable, resolved through ContextCompat with
     * the label's context, so they must be ids and not resolved color values.
     */
    public final void setStatusStyle(int textColor, int bgId) {
        TextView statusView = (TextView)this.findChildView(ViewIds.tvOrderStatus);
        Context colorContext = statusView.getContext();
        Intrinsics.checkExpressionValueIsNotNull(colorContext, "context");
        statusView.setTextColor(ContextCompat.getColor(colorContext, textColor));
        Context backgroundContext = statusView.getContext();
        Intrinsics.checkExpressionValueIsNotNull(backgroundContext, "context");
        statusView.setBackground(ContextCompat.getDrawable(backgroundContext, bgId));
        statusView.setVisibility(View.VISIBLE);
    }
    
    /**
     * Groups are checked primary first, then secondary, then tertiary, so a status in more than
     * one group takes the first match. Secondary and tertiary share one background and differ only
     * in text color.
     */
    public final void bindOrderStatus(OrderInfoBean orderInfoBean, Activity activity) {
        Intrinsics.checkParameterIsNotNull(orderInfoBean, "orderInfoBean");
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        TextView tvOrderStatus = (TextView)this.findChildView(ViewIds.tvOrderStatus);
        Intrinsics.checkExpressionValueIsNotNull(tvOrderStatus, "tvOrderStatus");
        tvOrderStatus.setText((CharSequence)OrderStatusHelper.INSTANCE.getStatusText(orderInfoBean));
        // The text is already set here, even if the status then turns out to be in no group.
        String status = orderInfoBean.getStatus();
        if (OrderStatusHelper.INSTANCE.isPrimaryStatus(status)) {
            this.setStatusStyle(R.color.color_3377FF, R.drawable.shape_corner_2_bg_1a3377ff);
        } else {
            int colorId;
            if (OrderStatusHelper.INSTANCE.isSecondaryStatus(status)) {
                colorId = R.color.color_60black;
            } else {
                if (!OrderStatusHelper.INSTANCE.isTertiaryStatus(status)) {
                    // No group matched: the label gets no style and no visibility change, and
                    // finish has been called on the activity by the time this returns.
                    String message = activity.getString(R.string.toast_order_status_error);
                    Intrinsics.checkExpressionValueIsNotNull(message, "activity.getString(R.str…toast_order_status_error)");
                    ToastUtilsKtKt.showDzShortToast((Context)activity, message);
                    activity.finish();
                    return;
                }
                
                colorId = R.color.color_50black;
            }
            
            this.setStatusStyle(colorId, R.drawable.shape_corner_2_bg_0d2f2f2f);
        }
        
    }

}
