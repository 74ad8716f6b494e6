/*
 * Provides a wheel of hour labels for one day at a time. setDayTimes stores the day text and its
 * day position alongside the hours, so the wheel change listener can read them through the static
 * getters and report day, time and both positions to OnTimeSelectedListener together. The wheel
 * starts at position 0.
 */
package com.torrofen.spcar.app.view.datepicker;

import android.content.Context;
import android.util.AttributeSet;

import com.torrofen.spcar.app.view.datepicker.wheel.BookWheelPicker;

import java.util.ArrayList;

import unnamed.DefaultConstructorMarker;
import unnamed.TimeWheelListener;

public final class TimePicker extends BookWheelPicker<String> {
    public static final TimePicker.Companion Companion = new TimePicker.Companion(null);

    public OnTimeSelectedListener timeListener;
    public int dayPosition;
    public String day;

    public TimePicker(Context context) {
        this(context, null, 0, 6, null);
    }

    public TimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    public TimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TimePicker.this.setItemMaximumWidthText("0000");
        // The Integer argument is ignored; the position is always reset to 0.
        TimePicker.this.resetSelection(Integer.valueOf(0), false);
        TimePicker.this.setOnWheelChangeListener(new TimeWheelListener(this));
        // Set after the wheel listener is attached, so the day text is empty until setDayTimes
        // runs.
        this.day = "";
    }

    public TimePicker(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public static final int getDayPosition(TimePicker picker) {
        return picker.dayPosition;
    }

    public static final String getDay(TimePicker picker) {
        return picker.day;
    }

    public static final OnTimeSelectedListener getTimeListener(TimePicker picker) {
        return picker.timeListener;
    }

    /**
     * Always returns the wheel to position 0, whatever integer is passed.
     */
    public final void resetSelection(Integer integer, boolean z) {
        TimePicker.this.setCurrentPosition(0, z);
    }

    /**
     * Remembers which day these hours belong to, replaces the wheel's items and moves to
     * timPosition. The position must lie within hours.
     */
    public final void setDayTimes(String day, int day_p, ArrayList<String> hours, int timPosition) {
        this.day = day;
        this.dayPosition = day_p;
        TimePicker.this.setUnit("");
        TimePicker.this.setDataList(hours);
        TimePicker.this.setCurrentPosition(timPosition, true);
    }

    public final void setOnTimeSelectedListener(OnTimeSelectedListener onTimeSelectedListener) {
        this.timeListener = onTimeSelectedListener;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Receives the day text, the time text and their two wheel positions together.
     */
    public interface OnTimeSelectedListener {
        /**
         *
         * @param day 选择的那一天
         * @param time 选择的时间
         * @param day_position 选择的是几号
         * @param time_position 选择的是几点
         */
        void onTimeSelected(String day, String time, int day_position, int time_position);
    }
}
