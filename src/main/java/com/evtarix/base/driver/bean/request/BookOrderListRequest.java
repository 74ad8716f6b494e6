/*
 * A mutable request object holding a city code, an optional area code, start and end time strings,
 * a sort code, and offset/limit paging values. The constructor and the string setters reject a
 * null city code, start time or end time through ParamCheck.checkNotNull. The area code is a boxed
 * Integer and may stay null. @Keep keeps the class and its members through code shrinking.
 */
package com.evtarix.base.driver.bean.request;

import androidx.annotation.Keep;

import unnamed.ParamCheck;

@Keep
public final class BookOrderListRequest {
    public String cityCode;
    public Integer areaCode;
    public String endTime;
    public String startTime;
    public int sortCode;
    public int offset;
    public int limit;

    /**
     * The parameter order puts endTime before startTime, unlike the field names suggest. Only the
     * three strings are null-checked, and the numbers are stored exactly as given.
     */
    public BookOrderListRequest(String cityCode, Integer areaCode, String endTime, String startTime, int sortCode, int offset, int limit) {
        ParamCheck.checkNotNull(cityCode, "cityCode");
        ParamCheck.checkNotNull(endTime, "endTime");
        ParamCheck.checkNotNull(startTime, "startTime");
        this.cityCode = cityCode;
        this.areaCode = areaCode;
        this.endTime = endTime;
        this.startTime = startTime;
        this.sortCode = sortCode;
        this.offset = offset;
        this.limit = limit;
    }

    /**
     * This is the only field that can legitimately be null, through either the constructor or
     * setAreaCode.
     */
    public final Integer getAreaCode() {
        return areaCode;
    }

    public final String getCityCode() {
        return cityCode;
    }

    public final String getEndTime() {
        return endTime;
    }

    public final int getLimit() {
        return limit;
    }

    public final int getOffset() {
        return offset;
    }

    public final int getSortCode() {
        return sortCode;
    }

    public final String getStartTime() {
        return startTime;
    }

    public final void setAreaCode(Integer areaCode) {
        this.areaCode = areaCode;
    }

    public final void setCityCode(String cityCode) {
        // The setters pass "<set-?>" rather than the field name as the label to the null check.
        ParamCheck.checkNotNull(cityCode, "<set-?>");
        this.cityCode = cityCode;
    }

    public final void setEndTime(String endTime) {
        ParamCheck.checkNotNull(endTime, "<set-?>");
        this.endTime = endTime;
    }

    public final void setLimit(int limit) {
        this.limit = limit;
    }

    public final void setOffset(int offset) {
        this.offset = offset;
    }

    public final void setSortCode(int sortCode) {
        this.sortCode = sortCode;
    }

    public final void setStartTime(String startTime) {
        ParamCheck.checkNotNull(startTime, "<set-?>");
        this.startTime = startTime;
    }
}
