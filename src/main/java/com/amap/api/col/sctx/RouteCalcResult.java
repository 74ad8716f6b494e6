/*
 * Holds the status fields and RouteCalcData of a route calculation reply as a Parcelable.
 * writeToParcel writes code, message, detail and data in a fixed order, and the Parcel constructor
 * reads them back in that same order. CREATOR uses that constructor, so adding a field means
 * changing both methods together.
 */
package com.amap.api.col.sctx;

import android.os.Parcel;
import android.os.Parcelable;

public class RouteCalcResult extends BaseResult<RouteCalcData> implements Parcelable {
    public RouteCalcResult() {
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

    public RouteCalcResult(Parcel in) {
        this.code = in.readInt();
        this.message = in.readString();
        this.detail = in.readString();
        // Uses RouteCalcData's class loader to rebuild the nested data; a null data written by
        // writeParcelable comes back as null.
        this.data = in.readParcelable(RouteCalcData.class.getClassLoader());
    }

    public static final Parcelable.Creator<RouteCalcResult> CREATOR = new Parcelable.Creator<RouteCalcResult>() {
        public RouteCalcResult createFromParcel(Parcel source) {
            return new RouteCalcResult(source);
        }

        public RouteCalcResult[] newArray(int size) {
            return new RouteCalcResult[size];
        }
    };
}
