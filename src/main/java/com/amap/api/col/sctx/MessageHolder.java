/*
 * Wraps one PushRequestBody so it can travel in a Parcel. writeToParcel writes the body as a
 * single nested Parcelable, and the Parcel constructor reads it back with PushRequestBody's class
 * loader, so both sides must keep that one field in step.
 */
package com.amap.api.col.sctx;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 里面封装了请求消息
 *
 */
public class MessageHolder implements Parcelable, Cloneable {

    public PushRequestBody message;

    public MessageHolder(PushRequestBody message) {
        this.message = message;
    }

    public PushRequestBody getMessage() {
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(message, flags);
    }

    public static final Creator<MessageHolder> CREATOR = new Creator<MessageHolder>() {
        @Override
        public MessageHolder createFromParcel(Parcel source) {
            return new MessageHolder(source);
        }

        @Override
        public MessageHolder[] newArray(int size) {
            return new MessageHolder[size];
        }
    };

    /**
     * Used by CREATOR. The class loader lets the nested object be rebuilt when the parcel is read
     * in another context.
     */
    public MessageHolder(Parcel in) {
        message = in.readParcelable(PushRequestBody.class.getClassLoader());
    }

}
