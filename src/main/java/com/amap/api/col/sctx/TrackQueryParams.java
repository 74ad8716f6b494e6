/*
 * Holds the inputs of a track query and moves them across a Parcel. The constructor parameter id
 * lands in type, type2 in type2 and full in id, and the getters read those same fields back, so
 * getId returns type and isFullTrack returns id. TrackQueryRequest reads these getters to build
 * its query, and passes getType and getExtra into parsing.
 */
package com.amap.api.col.sctx;

import android.os.Parcel;
import android.os.Parcelable;

public class TrackQueryParams implements Parcelable, Cloneable {
    /**
     * 唯一标识单量的id
     */
    public String type;
    /**
     * Starts as the text 0 and has no setter; the Parcel constructor overwrites it with the
     * parcelled value.
     */
    public String needTraces = "0";
    public int type2 = 0;
    public String yawTime;
    public String tsTime;
    public long timestamp;
    public boolean id;
    /**
     * 当前订单状态
     */
    public int orderStatus;
    public String extra;

    public TrackQueryParams(String id, int type2, String yawTime, String tsTime, long timestamp, boolean full, int orderStatus) {
        this.type = id;
        this.type2 = type2;
        this.yawTime = yawTime;
        this.tsTime = tsTime;
        this.timestamp = timestamp;
        this.id = full;
        this.orderStatus = orderStatus;
    }

    public String getId() {return type;}
    public int getType() {return type2;}
    public String getNeedTraces() {return needTraces;}
    public String getYawTime() {return yawTime;}
    public String getTsTime() {return tsTime;}
    public long getTimestamp() {return timestamp;}
    public boolean isFullTrack() {return id;}
    public int getOrderStatus() {return orderStatus;}
    public String getExtra() {return extra;}
    public void setExtra(String extra) {this.extra = extra;}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes type, type2, needTraces, yawTime, tsTime, timestamp, id and orderStatus; extra is
        // not part of the parcel, so a copy rebuilt by CREATOR has extra null.
        dest.writeString(this.type);
        dest.writeInt(this.type2);
        dest.writeString(this.needTraces);
        dest.writeString(this.yawTime);
        dest.writeString(this.tsTime);
        dest.writeLong(this.timestamp);
        // The boolean travels as 1 or 0; the read side accepts any positive int as true.
        dest.writeInt(this.id ? 1 : 0);
        dest.writeInt(this.orderStatus);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public TrackQueryParams(Parcel in) {
        this.type = in.readString();
        this.type2 = in.readInt();
        this.needTraces = in.readString();
        this.yawTime = in.readString();
        this.tsTime = in.readString();
        this.timestamp = in.readLong();
        this.id = in.readInt() > 0 ? true : false;
        this.orderStatus = in.readInt();
    }

    public static final Parcelable.Creator<TrackQueryParams> CREATOR = new Parcelable.Creator<TrackQueryParams>() {
        public TrackQueryParams createFromParcel(Parcel source) {
            return new TrackQueryParams(source);
        }

        public TrackQueryParams[] newArray(int size) {
            return new TrackQueryParams[size];
        }
    };
}
