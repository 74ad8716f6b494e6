/*
 * Carries the RoutePath list of a route calculation reply and parcels it as a typed list, with
 * RoutePath.CREATOR rebuilding each element on the read side.
 */
package com.amap.api.col.sctx;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RouteCalcData implements Parcelable {
    public RouteCalcData() {
    }

    public List<RoutePath> paths;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a marker and read back as null by createTypedArrayList, so an
        // absent paths list survives the round trip as null rather than as an empty list.
        dest.writeTypedList(this.paths);
    }

    public RouteCalcData(Parcel in) {
        this.paths = in.createTypedArrayList(RoutePath.CREATOR);
    }

    public static final Parcelable.Creator<RouteCalcData> CREATOR = new Parcelable.Creator<RouteCalcData>() {
        public RouteCalcData createFromParcel(Parcel source) {
            return new RouteCalcData(source);
        }

        public RouteCalcData[] newArray(int size) {
            return new RouteCalcData[size];
        }
    };
}
