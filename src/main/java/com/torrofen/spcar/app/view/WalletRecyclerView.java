/*
 * A RecyclerView that reports an upward swipe as a load-more request. onTouchEvent records where
 * each touch starts. When the finger lifts more than 100 pixels higher, it calls the listener set
 * through setLoadMoreListener, provided loading is enabled.
 */
package com.torrofen.spcar.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class WalletRecyclerView extends RecyclerView {
    public Function0<Unit> loadMoreListener;
    public int lastTouchY;
    /**
     * False by default, so no callback fires until setLoadMoreListener enables it.
     */
    public boolean loadMoreEnable;

    public WalletRecyclerView(Context context) {
        this(context, null, 0, 6, null);
    }

    public WalletRecyclerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public WalletRecyclerView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public WalletRecyclerView(Context context, AttributeSet attributeSet, int defStyle, int defaultMask, DefaultConstructorMarker marker) {
        this(context, (defaultMask & 2) != 0 ? null : attributeSet, (defaultMask & 4) != 0 ? 0 : defStyle);
    }

    public final void setLoadMoreListener(boolean loadMoreEnable, Function0<Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        WalletRecyclerView.this.loadMoreEnable = loadMoreEnable;
        loadMoreListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Screen y grows downward, so a positive difference means an upward drag. Down at
                // 800 and up at 650 gives 150, which triggers; exactly 100 does not.
                if ((lastTouchY - event.getY()) > 100 && loadMoreEnable) {
                    //向上
                    if (null != loadMoreListener) {
                        loadMoreListener.invoke();
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Stored as an int, which drops the fractional pixel.
                lastTouchY = (int) event.getY();
                break;
        }
        // Always delegated so normal scrolling and flinging keep working; the load-more check only
        // observes the events.
        return super.onTouchEvent(event);
    }
}
