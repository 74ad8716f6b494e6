/*
 * Parcelable bundle of logging switches and a filter string that AmapLogger reads in init and
 * updateConfig. The no-arg constructor sets the defaults. writeToParcel and the Parcel constructor
 * must use the same field order: five booleans stored as ints, then the filter.
 */
package com.amap.api.col.sctx;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class LogConfig implements Parcelable {
    public boolean enabled; //默认开启
    public boolean mobileEnabled; //默认关闭
    public boolean debugWrite; //默认开启
    public boolean debugUpload; //默认关闭
    public boolean forceUpload; //默认关闭
    /**
     * Values are separated by &. AmapLogger.splitParams turns the string into a list, or null when
     * it is empty.
     */
    public String filter; //默认为空

    public LogConfig() {
        this.enabled = true; //默认开启
        this.mobileEnabled = false; //默认关闭
        this.debugWrite = true; //默认开启
        this.debugUpload = false; //默认关闭
        this.filter = null; //默认为空
        this.forceUpload = false; //默认关闭
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isMobileEnabled() {
        return this.mobileEnabled;
    }

    public boolean isDebugWrite() {
        return this.debugWrite;
    }

    public boolean isDebugUpload() {
        return this.debugUpload;
    }

    public String getFilter() {
        return this.filter;
    }

    public boolean isForceUpload() {
        return this.forceUpload;
    }

    @Override
    public String toString() {
        // JSON form used in debug output. The keys differ from the field names; for example,
        // enabled is written as "able", and a null filter leaves its key out.
        JSONObject obj = new JSONObject();
        try {
            obj.put("able", this.enabled);
            obj.put("mobile", this.mobileEnabled);
            obj.put("debugwrite", this.debugWrite);
            obj.put("debugUpload", this.debugUpload);
            obj.put("filter", this.filter);
            obj.put("forceUpload", this.forceUpload);
        } catch (Throwable t) {
        }
        return obj.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as 1 or 0. The reader treats any non-zero value as true.
        dest.writeInt(enabled ? 1 : 0);
        dest.writeInt(mobileEnabled ? 1 : 0);
        dest.writeInt(debugWrite ? 1 : 0);
        dest.writeInt(debugUpload ? 1 : 0);
        dest.writeInt(forceUpload ? 1 : 0);
        dest.writeString(filter);
    }

    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    public void setMobileEnabled(boolean value) {
        this.mobileEnabled = value;
    }

    public void setDebugWrite(boolean value) {
        this.debugWrite = value;
    }

    public void setDebugUpload(boolean value) {
        this.debugUpload = value;
    }

    public void setForceUpload(boolean value) {
        this.forceUpload = value;
    }

    public void setFilter(String value) {
        this.filter = value;
    }

    /**
     * Reads fields in exactly the write order. Changing one side without the other shifts every
     * field.
     */
    public LogConfig(Parcel dest) {
        this.enabled = dest.readInt() != 0;
        this.mobileEnabled = dest.readInt() != 0;
        this.debugWrite = dest.readInt() != 0;
        this.debugUpload = dest.readInt() != 0;
        this.forceUpload = dest.readInt() != 0;
        this.filter = dest.readString();
    }

    public static final Creator<LogConfig> CREATOR
            = new Creator<LogConfig>() {
        public LogConfig createFromParcel(Parcel dest) {
            return new LogConfig(dest);
        }
        public LogConfig[] newArray(int size) {
            return new LogConfig[size];
        }
    };
}
