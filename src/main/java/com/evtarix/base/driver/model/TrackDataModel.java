/*
 * A mutable holder for a single nullable boxed Long timestamp, which starts as null.
 */
package com.evtarix.base.driver.model;

import androidx.annotation.Keep;

@Keep
public final class TrackDataModel {
    public Long timestamp;

    public final Long getTimestamp() {
        return this.timestamp;
    }

    public final void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }
}
