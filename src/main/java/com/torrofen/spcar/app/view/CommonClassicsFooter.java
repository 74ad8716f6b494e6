/*
 * Load-more footer that keeps the library's ClassicsFooter behaviour and only assigns a fixed
 * string to an inherited field once the parent constructor has run.
 */
package com.torrofen.spcar.app.view;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import unnamed.DefaultConstructorMarker;
import unnamed.ParamCheck;

/**
 * 上拉加载footer
 */
public final class CommonClassicsFooter extends ClassicsFooter {

    public CommonClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        ParamCheck.checkParameterIsNotNull(context, "context");
        this.G = "我是底线";
    }

    /**
     * Bit 2 of mask drops the attribute set; the marker is not read.
     */
    public CommonClassicsFooter(Context context, AttributeSet aTRS, int mask, DefaultConstructorMarker refer) {
        this(context, (mask & 2) != 0 ? null : aTRS);
    }
}
