/*
 * Holds one parsed push message, made of header fields, a data type tag and a Parcelable payload,
 * and can be written to and rebuilt from an Android Parcel. writeToParcel and the Parcel
 * constructor must keep the same field order, because a Parcel is read back in the order it was
 * written.
 */
package com.amap.api.col.sctx;

import android.os.Parcel;
import android.os.Parcelable;

public class PushMessage implements Parcelable {
    public static final Parcelable.Creator<PushMessage> CREATOR = new Parcelable.Creator<PushMessage>() {

        @Override // android.os.Parcelable.Creator
        public PushMessage createFromParcel(Parcel parcel) {
            return new PushMessage(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public PushMessage[] newArray(int i) {
            return new PushMessage[i];
        }
    };
    public String app;
    public String dataType;
    public String msgId;
    public String msgType;
    /**
     * Any Parcelable; MessageParser stores alert, route point, via-point, location and order
     * results here.
     */
    public Parcelable payload;
    public long time;

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long j) {
        this.time = j;
    }

    public void setMsgId(String str) {
        this.msgId = str;
    }

    public void setApp(String str) {
        this.app = str;
    }

    public void setMsgType(String str) {
        this.msgType = str;
    }

    public String getDataType() {
        return this.dataType;
    }

    public void setDataType(String str) {
        this.dataType = str;
    }

    public PushMessage() {
        // "0_1" is the default tag, which a parsed message keeps when no data type overrides it.
        this.dataType = "0_1";
    }

    public Parcelable getPayload() {
        return this.payload;
    }

    public void setPayload(Parcelable parcelable) {
        this.payload = parcelable;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.time);
        parcel.writeString(this.msgType);
        parcel.writeString(this.msgId);
        parcel.writeString(this.app);
        parcel.writeString(this.dataType);
        parcel.writeParcelable(this.payload, i);
    }

    public PushMessage(Parcel parcel) {
        this.dataType = "0_1";
        this.time = parcel.readLong();
        this.msgType = parcel.readString();
        this.msgId = parcel.readString();
        this.app = parcel.readString();
        this.dataType = parcel.readString();
        // The payload is restored with this class's class loader, and a null payload written by
        // writeParcelable reads back as null.
        this.payload = parcel.readParcelable(getClass().getClassLoader());
    }
}
