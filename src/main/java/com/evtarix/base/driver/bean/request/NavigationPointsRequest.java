/*
 * An immutable request that pairs an order id with a list of point strings. Both must be non-null
 * when it is built, and the list reference is stored as passed.
 */
package com.evtarix.base.driver.bean.request;

import androidx.annotation.Keep;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

@Keep
public final class NavigationPointsRequest {
    public final String orderId;
    public final List<String> points;

    /**
     * The list's contents are not checked, so the list may be empty.
     */
    public NavigationPointsRequest(String orderId, List<String> points) {
        Intrinsics.checkNotNull(orderId, "orderId");
        Intrinsics.checkNotNull(points, "points");
        this.orderId = orderId;
        this.points = points;
    }

    public final String getOrderId() {
        return this.orderId;
    }

    public final List<String> getPoints() {
        return this.points;
    }
}
