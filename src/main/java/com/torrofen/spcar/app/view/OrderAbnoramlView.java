/*
 * Row showing an order's risk notice: updateAbnormalStatus writes the description, then picks icon
 * and text color from the risk info's process status. Only an exact match with processingStatus
 * gets the abnormal look, and every other value gets the removed look. The two status strings are
 * public static fields, returned by both the static getters and the Companion getters.
 */
package com.torrofen.spcar.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evtarix.base.driver.bean.OrderInfoBean;
import com.torrofen.spcar.app.R;

import java.util.HashMap;

import unnamed.AppContext;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class OrderAbnoramlView extends LinearLayout {
    public static final Companion Companion = new Companion(null);

    /**
     * Not final, so reassigning processingStatus changes which status counts as in process for
     * every instance.
     */
    public static String processingStatus = "Processing";
    public static String processedStatus = "Processed";

    /**
     * Id to child view cache, created on first use by findChildView.
     */
    public HashMap viewCache;


    public OrderAbnoramlView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Intrinsics.checkParameterIsNotNull(context, "context");
        LayoutInflater.from(this.getContext()).inflate(R.layout.view_order_abnormal, (ViewGroup)this, true);
    }
    
    /**
     * Bit 2 of mask drops attributeSet and bit 4 forces style attribute 0; the marker is not read.
     */
    public OrderAbnoramlView(Context context, AttributeSet attributeSet, int i, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : i);
    }
    
    public OrderAbnoramlView(Context context) {
        this(context, (AttributeSet)null, 0, 6, (DefaultConstructorMarker)null);
    }
    
    public OrderAbnoramlView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, (DefaultConstructorMarker)null);
    }
    
    /**
     * Children are searched once and then served from viewCache; a null result is searched for
     * again next time.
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
     * The text is set before the status check, so desc shows in both branches. Intrinsics.areEqual
     * compares with equals and accepts null, so a null status, like Processed, lands in the else
     * branch. Colors come from the application context, not this view's.
     */
    public final void updateAbnormalStatus(OrderInfoBean.RiskInfo riskInfo, String desc) {
        Intrinsics.checkParameterIsNotNull(riskInfo, "riskInfo");
        Intrinsics.checkParameterIsNotNull(desc, "desc");
        TextView tvOrderAbnormalDesc = (TextView)this.findChildView(R.id.tvOrderAbnormalDesc);
        Intrinsics.checkExpressionValueIsNotNull(tvOrderAbnormalDesc, "tvOrderAbnormalDesc");
        tvOrderAbnormalDesc.setText((CharSequence)desc);
        if (Intrinsics.areEqual(riskInfo.getProcessStatus(), getProcessingStatus())) {
            ((ImageView)this.findChildView(R.id.ivOrderAbnormalLog)).setImageResource(R.mipmap.icon_abnormal);
            TextView descView = (TextView)this.findChildView(R.id.tvOrderAbnormalDesc);
            Intrinsics.checkExpressionValueIsNotNull(descView, "tvOrderAbnormalDesc");
            descView.setTextColor(ContextCompat.getColor((Context)AppContext.INSTANCE.getApplicationContext(), R.color.color_abnormal));
        } else {
            ((ImageView)this.findChildView(R.id.ivOrderAbnormalLog)).setImageResource(R.mipmap.icon_abnormal_remove);
            TextView descView = (TextView)this.findChildView(R.id.tvOrderAbnormalDesc);
            Intrinsics.checkExpressionValueIsNotNull(descView, "tvOrderAbnormalDesc");
            descView.setTextColor(ContextCompat.getColor((Context)AppContext.INSTANCE.getApplicationContext(), R.color.color_abnormal_remove));
        }
        
    }

    /**
     * Instance getters returning the same values as the static getters below.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final String getPROCESSED() {
            return getProcessedStatus();
        }

        public final String getPROCESSING() {
            return getProcessingStatus();
        }
    }

    /**
     * 操作状态 处理中
     */
    public static final String getProcessingStatus() {
        return processingStatus;
    }

    /**
     * 操作状态 已处理
     */
    public static final String getProcessedStatus() {
        return processedStatus;
    }

}
