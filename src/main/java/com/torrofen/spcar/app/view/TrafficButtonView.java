/*
 * Implements a map traffic toggle. The constructor inflates its layout and makes the whole view
 * clickable through a TrafficClickListener bound to this view. The on/off flag and the caller's
 * callback sit in public fields. The static accessors let outside code read and write the flag and
 * read the callback.
 */
package com.torrofen.spcar.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.torrofen.spcar.app.R;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import unnamed.TrafficClickListener;
import kotlin.Unit;

/**
 * 地图路况开关
 */
public final class TrafficButtonView extends LinearLayout {

    public HashMap viewCache;
    /**
     * Starts off; no method here flips it, only setTrafficOn or a direct field write.
     */
    public boolean isTrafficOn = false;
    /**
     * Null until setOnMapTrafficClickListener runs, so any reader must handle the unset case.
     */
    public Function1<? super Boolean, Unit> onMapTrafficClickListener;

    public TrafficButtonView(Context context) {
        this(context, null, 0, 6, null);
    }

    public TrafficButtonView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public TrafficButtonView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        Intrinsics.checkNotNullParameter(context, "context");
        LayoutInflater.from(context).inflate(R.layout.view_traffic_button, this, true);
        // Registered on the container itself, so a tap on the inflated content reaches it unless a
        // clickable child consumes the click.
        setOnClickListener(new TrafficClickListener(this));
    }

    public TrafficButtonView(Context context, AttributeSet attributeSet, int defStyle, int defaultMask, DefaultConstructorMarker marker) {
        this(context, (defaultMask & 2) != 0 ? null : attributeSet, (defaultMask & 4) != 0 ? 0 : defStyle);
    }

    public static final void setTrafficOn(TrafficButtonView view, boolean isTrafficOn) {
        view.isTrafficOn = isTrafficOn;
    }

    public static final boolean isTrafficOn(TrafficButtonView view) {
        return view.isTrafficOn;
    }

    public static final Function1 getOnMapTrafficClickListener(TrafficButtonView view) {
        return view.onMapTrafficClickListener;
    }

    /**
     * 缓存 findViewById 的结果
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public final void setOnMapTrafficClickListener(Function1<? super Boolean, Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        // A later call replaces the earlier callback; only one is held.
        onMapTrafficClickListener = listener;
    }


}
