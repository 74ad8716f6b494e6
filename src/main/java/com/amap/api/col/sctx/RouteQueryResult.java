/*
 * Holds the status fields and the RouteQueryItem of a route query reply as a Parcelable.
 * writeToParcel and the Parcel constructor handle code, message, detail and data in one shared
 * order, and CREATOR rebuilds results through that constructor. Both methods must change together
 * when a field is added.
 */
package com.amap.api.col.sctx;

import android.os.Parcel;
import android.os.Parcelable;

public class RouteQueryResult extends BaseResult<RouteQueryItem> implements Parcelable {
    public RouteQueryResult() {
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
        // writeParcelable records the item's class name alongside it, and a null data reads back
        // as null.
        dest.writeParcelable(this.data, flags);
    }

    public RouteQueryResult(Parcel in) {
        this.code = in.readInt();
        this.message = in.readString();
        this.detail = in.readString();
        this.data = in.readParcelable(RouteQueryResult.class.getClassLoader());
    }

    public static final Parcelable.Creator<RouteQueryResult> CREATOR = new Parcelable.Creator<RouteQueryResult>() {
        public RouteQueryResult createFromParcel(Parcel source) {
            return new RouteQueryResult(source);
        }

        public RouteQueryResult[] newArray(int size) {
            return new RouteQueryResult[size];
        }
    };
}
