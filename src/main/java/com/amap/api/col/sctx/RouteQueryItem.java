package com.amap.api.col.sctx;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;

/**
 * A single route summary: road name, distance, duration and toll, an encoded polyline, and the
 * start and end points.
 */
public class RouteQueryItem implements Parcelable {
    public String roadName;

    public int distance;

    public int duration;

    public int tollCost;

    public byte[] polyline;

    public LatLng start;

    public LatLng end;

    public RouteQueryItem() {
        start = null;
        end = null;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor. writeByteArray handles a null
     * polyline, and createByteArray reads it back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.roadName);
        dest.writeInt(this.distance);
        dest.writeInt(this.duration);
        dest.writeInt(this.tollCost);
        dest.writeByteArray(this.polyline);
        dest.writeParcelable(this.start, flags);
        dest.writeParcelable(this.end, flags);
    }

    public RouteQueryItem(Parcel in) {
        this.roadName = in.readString();
        this.distance = in.readInt();
        this.duration = in.readInt();
        this.tollCost = in.readInt();
        this.polyline = in.createByteArray();
        this.start = in.readParcelable(LatLng.class.getClassLoader());
        this.end = in.readParcelable(LatLng.class.getClassLoader());
    }

    public static final Parcelable.Creator<RouteQueryItem> CREATOR = new Parcelable.Creator<RouteQueryItem>() {
        public RouteQueryItem createFromParcel(Parcel source) {
            return new RouteQueryItem(source);
        }

        public RouteQueryItem[] newArray(int size) {
            return new RouteQueryItem[size];
        }
    };
}
