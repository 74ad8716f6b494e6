/*
 * Provides a wheel of day labels whose positions follow the order of the date set it is given.
 * setDates formats each date, preferring a relative-day label whenever DateFormats returns a
 * non-empty one, and replaces the wheel's data. The listener stored here is read by the wheel
 * change listener through the static getter, which reports the selected day text and its position.
 */
package com.torrofen.spcar.app.view.datepicker;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.torrofen.spcar.app.view.datepicker.wheel.BookWheelPicker;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import unnamed.DateFormats;
import unnamed.DayWheelListener;
import unnamed.DefaultConstructorMarker;

public final class DayPicker extends BookWheelPicker<String> {
    public static final DayPicker.Companion Companion = new DayPicker.Companion(null);

    public OnDaySelectedListener dayListener;

    public interface OnDaySelectedListener {
        void onDaySelected(String day, int position);
    }

    public DayPicker(Context context) {
        // Mask 6 defaults both attrs and defStyleAttr; mask 4 below defaults only defStyleAttr.
        this(context, null, 0, 6, null);
    }

    public DayPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    public DayPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The sample text sets the item width the wheel reserves.
        DayPicker.this.setItemMaximumWidthText("0000");
        DayPicker.this.resetSelection(0, false);
        DayPicker.this.setOnWheelChangeListener(new DayWheelListener(this));
    }

    public DayPicker(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public static final OnDaySelectedListener getDayListener(DayPicker picker) {
        return picker.dayListener;
    }

    /**
     * Iterates the set in its own order, so a LinkedHashMap key set keeps positions matching the
     * caller's list. For each date, the relative-day text is used when it is not empty; otherwise
     * the date is formatted with the pattern.
     */
    public final List<String> formatDates(Set<Date> leftDate, String format) {
        List<String> list = new ArrayList<>();
        Iterator iterator = leftDate.iterator();

        while (iterator.hasNext()) {
            Date date = (Date) iterator.next();
            String dayStr;
            if (!TextUtils.isEmpty(DateFormats.INSTANCE.formatRelativeDay(date))) {
                dayStr = DateFormats.INSTANCE.formatRelativeDay(date);
            } else {
                dayStr = DateFormats.INSTANCE.format(date, format);
            }

            list.add(dayStr);
        }

        return list;
    }

    /**
     * Both arguments' effect: i is ignored and the wheel always goes to position 0; z is passed
     * through.
     */
    public final void resetSelection(int i, boolean z) {
        setCurrentPosition(0, z);
    }

    /**
     * Clears the unit and swaps in the formatted labels as the wheel's data.
     */
    public final void setDates(Set<Date> set, String pattern) {
        List arrayList = new ArrayList();
        DayPicker.this.setUnit("");
        arrayList.addAll(DayPicker.this.formatDates(set, pattern));
        DayPicker.this.setDataList(arrayList);
    }

    public final void setOnDaySelectedListener(OnDaySelectedListener onDaySelectedListener) {
        this.dayListener = onDaySelectedListener;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
