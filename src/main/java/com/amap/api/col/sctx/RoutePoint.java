/*
 * Describes one stop on a route, with an ID, name, address, phone, integer type, map location and
 * position index, and moves it across a Parcel. writeToParcel and the Parcel constructor share one
 * field order, which differs from the declaration order. CREATOR rebuilds points through that
 * constructor.
 */
package com.amap.api.col.sctx;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;

public class RoutePoint implements Parcelable {
    public String id;
    public String name;
    public String address;
    public String phone;
    public int type;
    public LatLng location = null;
    /**
     * Stays -1 until setIndex assigns a position; location likewise stays null until setLocation
     * is called.
     */
    public int index = -1;

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public int getType() {
        return this.type;
    }

    public String getAddress() {
        return this.address;
    }

    public LatLng getLocation() {
        return this.location;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.id);
        out.writeString(this.name);
        // type is written right after name, not in declaration order; the Parcel constructor must
        // read it at the same place, or every later field shifts.
        out.writeInt(this.type);
        out.writeString(this.address);
        out.writeString(this.phone);
        out.writeParcelable(this.location, flags);
        out.writeInt(this.index);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setIndex(int idx) {
        this.index = idx;
    }

    public RoutePoint() {
    }

    public RoutePoint(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.type = in.readInt();
        this.address = in.readString();
        this.phone = in.readString();
        // LatLng's class loader rebuilds the location; a null location comes back as null.
        this.location = in.readParcelable(LatLng.class.getClassLoader());
        this.index = in.readInt();
    }

    public static final Parcelable.Creator<RoutePoint> CREATOR = new Parcelable.Creator<RoutePoint>() {
        public RoutePoint createFromParcel(Parcel source) {
            return new RoutePoint(source);
        }

        public RoutePoint[] newArray(int size) {
            return new RoutePoint[size];
        }
    };

    public void setLocation(LatLng location) {
        this.location = location;
    }
}
