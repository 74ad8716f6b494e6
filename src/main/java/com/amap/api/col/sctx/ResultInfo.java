/*
 * Parcelable holder for a name, a status code and a content string. writeToParcel and the Parcel
 * constructor must write and read the three fields in the same order: name, statusCode, content.
 */
package com.amap.api.col.sctx;

import android.os.Parcel;
import android.os.Parcelable;

public class ResultInfo implements Parcelable {

    public String name;

    public int statusCode;

    public String content;

    /**
     * Leaves name and content null and statusCode 0. writeString accepts null, so an instance that
     * was never filled can still be parcelled.
     */
    public ResultInfo() {
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(statusCode);
        dest.writeString(content);
    }

    public static final Creator<ResultInfo> CREATOR = new Creator<ResultInfo>() {
        @Override
        public ResultInfo createFromParcel(Parcel source) {
            return new ResultInfo(source);
        }

        @Override
        public ResultInfo[] newArray(int size) {
            return new ResultInfo[size];
        }
    };

    public ResultInfo(Parcel in) {
        name = in.readString();
        statusCode = in.readInt();
        content = in.readString();
    }

}
