package com.amap.api.col.sctx;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;

/**
 * A queried route: its id, the order status, strategy and route type, the encoded route data,
 * and the start and end points.
 */
public class RouteQueryItem implements Parcelable {
    public String routeId;

    public int orderStatus;

    public int strategy;

    public int routeType;

    public byte[] routeData;

    public LatLng startPosition;

    public LatLng endPosition;

    public RouteQueryItem() {
        startPosition = null;
        endPosition = null;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor. writeByteArray handles a null
     * routeData, and createByteArray reads it back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.routeId);
        dest.writeInt(this.orderStatus);
        dest.writeInt(this.strategy);
        dest.writeInt(this.routeType);
        dest.writeByteArray(this.routeData);
        dest.writeParcelable(this.startPosition, flags);
        dest.writeParcelable(this.endPosition, flags);
    }

    public RouteQueryItem(Parcel in) {
        this.routeId = in.readString();
        this.orderStatus = in.readInt();
        this.strategy = in.readInt();
        this.routeType = in.readInt();
        this.routeData = in.createByteArray();
        this.startPosition = in.readParcelable(LatLng.class.getClassLoader());
        this.endPosition = in.readParcelable(LatLng.class.getClassLoader());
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
