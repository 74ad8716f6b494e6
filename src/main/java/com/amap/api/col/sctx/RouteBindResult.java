/*
 * Holds the outcome of a route bind call, with code, message, detail and a data slot, and moves it
 * across a Parcel. writeToParcel and the Parcel constructor must handle the four fields in the
 * same order, and CREATOR rebuilds instances through that constructor.
 */
package com.amap.api.col.sctx;

import android.os.Parcel;
import android.os.Parcelable;

public class RouteBindResult extends BaseResult<Object> implements Parcelable {
    public RouteBindResult() {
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
        dest.writeParcelable(this.data, flags);
    }

    /**
     * Reads code, message, detail and data in exactly the order writeToParcel wrote them.
     */
    public RouteBindResult(Parcel in) {
        this.code = in.readInt();
        this.message = in.readString();
        this.detail = in.readString();
        this.data = in.readParcelable(RouteCalcData.class.getClassLoader());
    }

    public static final Parcelable.Creator<RouteBindResult> CREATOR = new Parcelable.Creator<RouteBindResult>() {
        public RouteBindResult createFromParcel(Parcel source) {
            return new RouteBindResult(source);
        }

        public RouteBindResult[] newArray(int size) {
            return new RouteBindResult[size];
        }
    };
}
