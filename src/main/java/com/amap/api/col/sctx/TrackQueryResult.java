/*
 * Holds the outcome of a track query, with its own code, message and detail fields, the parsed
 * OrderInfo2 track data and request metadata, and moves it across a Parcel. writeToParcel and the
 * Parcel constructor share one order, with requestId and extraInfo ahead of trackData and
 * dataVersion last. CREATOR rebuilds results through that constructor.
 */
package com.amap.api.col.sctx;

import android.os.Parcel;
import android.os.Parcelable;

public class TrackQueryResult implements Parcelable {
    public int code;
    public String message;
    public String detail;
    public OrderInfo2 trackData;
    /**
     * Starts at 0; TrackQueryRequest.parseResponse leaves it, requestId and extraInfo unset.
     */
    public int dataVersion = 0;
    public String requestId;
    public String extraInfo;

    public TrackQueryResult() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        dest.writeString(this.message);
        dest.writeString(this.detail);
        dest.writeString(this.requestId);
        dest.writeString(this.extraInfo);
        dest.writeParcelable(this.trackData, flags);
        dest.writeInt(this.dataVersion);
    }

    public TrackQueryResult(Parcel in) {
        this.code = in.readInt();
        this.message = in.readString();
        this.detail = in.readString();
        this.requestId = in.readString();
        this.extraInfo = in.readString();
        this.trackData = in.readParcelable(OrderInfo2.class.getClassLoader());
        this.dataVersion = in.readInt();
    }

    public static final Parcelable.Creator<TrackQueryResult> CREATOR = new Parcelable.Creator<TrackQueryResult>() {
        public TrackQueryResult createFromParcel(Parcel source) {
            return new TrackQueryResult(source);
        }

        public TrackQueryResult[] newArray(int size) {
            return new TrackQueryResult[size];
        }
    };
}
