/*
 * Combines a day wheel and an hour wheel into one panel for choosing a start time within a date
 * range. setDateRange splits the range into calendar days, builds an hour list for each day and
 * fills the day wheel. When a day is selected, onDaySelected loads that day's hours into the time
 * wheel. When a time is selected, onTimeSelected records it in a SelectedTime with a formatted
 * start time and shows the choice in a text view. Both callbacks index into mLeftDatList and
 * mDateMap, so setDateRange must have run before either fires; the style setters pass each value
 * to both wheels.
 */
package com.torrofen.spcar.app.view.datepicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtarix.base.driver.widget.ShadowButton;
import com.torrofen.spcar.app.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import unnamed.ConfirmClickListener;
import unnamed.DateFormats;
import unnamed.DefaultConstructorMarker;
import unnamed.Function4;
import unnamed.ResetClickListener;
import unnamed.StringsKt;
import unnamed.Styleable;
import unnamed.Unit;
import unnamed.ViewIds;

/**
 * 时间选择器
 */
public final class BookFilterTimePicker extends LinearLayout implements DayPicker.OnDaySelectedListener,
        TimePicker.OnTimeSelectedListener {
    /**
     * Rebuilt on every time selection; it stays null until the first onTimeSelected call.
     */
    public SelectedTime mResult;
    /**
     * Stored and exposed through the static getter only; nothing in this class invokes it.
     */
    public Function4<? super String, ? super Integer, ? super Integer, ? super String, Unit> mOnDateClickListener;
    /**
     * Maps each day's midnight date to that day's hour labels. Being a LinkedHashMap, its key
     * order is insertion order, which keeps the day wheel's item positions aligned with
     * mLeftDatList.
     */
    public LinkedHashMap<Date, ArrayList<String>> mDateMap;
    /**
     * The keys of mDateMap in order, so a day wheel position can be turned back into its Date.
     */
    public ArrayList<Date> mLeftDatList;
    /**
     * Kept so that the first hour of the first day can resolve to the exact range start, not a
     * whole hour.
     */
    public Date mStartDate;
    public Date mEndDate;
    /**
     * Preset positions from setDateRange; mTimePosition is applied only on the first day
     * selection.
     */
    public int mDayPosition;
    public int mTimePosition;
    /**
     * Created lazily by findCachedView and keyed by view id.
     */
    public HashMap mViewCache;
    /**
     * True until the first onDaySelected call, which consumes the preset time position.
     */
    public boolean firstSelection;

    public BookFilterTimePicker(Context context) {
        this(context, null);
    }

    public BookFilterTimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout must be inflated before the listener binding and attribute steps below, because
     * both look up child views by id.
     */
    public BookFilterTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_book_time_picker, this);
        bindPickerListeners();
        applyAttributes(context, attrs);
        ((ShadowButton) findCachedView(ViewIds.mBtnReset)).setOnClickListener(new ResetClickListener(this));
        ((ShadowButton) findCachedView(ViewIds.mBtnConfirm)).setOnClickListener(new ConfirmClickListener(this));
        firstSelection = true;
    }

    /**
     * The mask marks which arguments take defaults: bit 2 replaces attrs with null and bit 4
     * replaces defStyleAttr with 0.
     */
    public BookFilterTimePicker(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * Static accessors that give other classes access to the listener and the last result.
     */
    public static final Function4 getOnDateClickListener(BookFilterTimePicker picker) {
        return picker.mOnDateClickListener;
    }

    public static final SelectedTime getResult(BookFilterTimePicker picker) {
        return picker.mResult;
    }

    /**
     * Looks up a child view once and serves later calls from mViewCache.
     */
    public View findCachedView(int i) {
        if (this.mViewCache == null) {
            this.mViewCache = new HashMap();
        }
        View view = (View) this.mViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        // A null lookup result is cached too, but the null check above makes the next call search
        // again.
        View findViewById = findViewById(i);
        this.mViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    /**
     * Returns one label per hour from start to end inclusive, each made of the hour, ":00" and a
     * fixed suffix. For example, (9, 11) gives three labels starting "9:00", "10:00" and "11:00".
     */
    public final ArrayList<String> buildHourList(int start, int end) {
        try {
            // When start is greater than end, the exception leaves through sneakyThrow undeclared,
            // so callers get it unchecked.
            if (start > end) {
                throw new Exception("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u7ed3\u675f\u65f6\u95f4~~~");
            }
            ArrayList<String> list = new ArrayList<>();
            if (start <= end) {
                while (true) {
                    list.add(start + ":00\u540e");
                    if (start == end) {
                        return list;
                    }
                    start++;
                }
            }
            return list;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the midnight of each day from startDate's day up to, but not including, the first
     * midnight at or after endDate. For example, 10:30 on day 1 to 15:00 on day 3 gives day 1, 2
     * and 3. An end exactly at midnight of day 3 gives only days 1 and 2. A start equal to such an
     * end gives an empty list.
     */
    public final List<Date> daysBetween(Date startDate, Date endDate) {
        List<Date> list = new ArrayList<>();
        Calendar tempStart = Calendar.getInstance();
        tempStart.setTime(startDate);
        // Fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so the start is
        // truncated to midnight. The end is compared untruncated.
        tempStart.set(11, 0);
        tempStart.set(12, 0);
        tempStart.set(13, 0);
        tempStart.set(14, 0);
        Calendar tempEnd = Calendar.getInstance();
        tempEnd.setTime(endDate);
        // Field 6 is DAY_OF_YEAR; adding to it rolls over month and year boundaries.
        while (tempStart.before(tempEnd)) {
            Date time = tempStart.getTime();
            list.add(time);
            tempStart.add(6, 1);
        }
        return list;
    }

    /**
     * Makes this view receive both wheels' selection callbacks.
     */
    public final void bindPickerListeners() {
        ((DayPicker) findCachedView(ViewIds.mDayPicker)).setOnDaySelectedListener(this);
        ((TimePicker) findCachedView(ViewIds.mTimePicker)).setOnTimeSelectedListener(this);
    }

    public final void applyAttributes(Context context, AttributeSet attrs) {
        // Without XML attributes, none of the defaults below are applied to the wheels.
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.DatePicker);
        int integer = typedArray.getDimensionPixelSize(3, getResources().getDimensionPixelSize(R.dimen.dp_18));
        int color = typedArray.getColor(2, -16777216);
        boolean boolean1 = typedArray.getBoolean(7, true);
        boolean boolean2 = typedArray.getBoolean(12, false);
        int integer2 = typedArray.getInteger(0, 2);
        int color2 = typedArray.getColor(5, Color.parseColor("#33AAFF"));
        int integer3 = typedArray.getDimensionPixelSize(6, getResources().getDimensionPixelSize(R.dimen.sp_20));
        int integer4 = typedArray.getDimensionPixelSize(4, getResources().getDimensionPixelOffset(R.dimen.dp_32));
        int integer5 = typedArray.getDimensionPixelSize(1, getResources().getDimensionPixelOffset(R.dimen.dp_32));
        boolean boolean3 = typedArray.getBoolean(13, true);
        boolean boolean4 = typedArray.getBoolean(8, true);
        int color3 = typedArray.getColor(11, -1);
        boolean boolean5 = typedArray.getBoolean(9, true);
        int color4 = typedArray.getColor(10, Color.parseColor("#cccccc"));
        // All values are read before recycling, since the TypedArray must not be used after
        // recycle.
        typedArray.recycle();
        setTextSize(integer);
        setTextColor(color);
        setTextGradual(boolean1);
        setCyclic(boolean2);
        setHalfVisibleItemCount(integer2);
        setSelectedItemTextColor(color2);
        setSelectedItemTextSize(integer3);
        setItemWidthSpace(integer4);
        setItemHeightSpace(integer5);
        setZoomInSelectedItem(boolean3);
        setShowCurtain(boolean4);
        setCurtainColor(color3);
        setShowCurtainBorder(boolean5);
        setCurtainBorderColor(color4);
        // Ends with a white background, which the setBackgroundColor override also pushes to both
        // wheels.
        setBackgroundColor(-1);
    }

    /**
     * Fills the string resource with str and then styles str as bold and colored. The span starts
     * at offset 2 and runs for str.length(), so it lines up only if the formatted text puts the
     * argument after exactly two leading characters.
     */
    public final void showChosenTime(String str) {
        SpannableString spannableString = new SpannableString(String.format(getContext().getString(R.string.book_order_filter_time), new Object[]{str}));
        // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, and StyleSpan(1) on the next line is bold.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3377FF")), 2, str.length() + 2, 33);
        spannableString.setSpan(new StyleSpan(1), 2, str.length() + 2, 33);
        TextView textView = (TextView) findCachedView(ViewIds.mTvChooseTime);
        textView.setText(spannableString);
    }

    /**
     * Looks up the selected day's hour list through mLeftDatList and loads it into the time wheel.
     */
    @Override
    public void onDaySelected(String day, int position) {
        Date date = mLeftDatList.get(position);
        ArrayList<String> hours = mDateMap.get(date);
        int timePosition;
        // Only the first selection restores the preset time position
        if (firstSelection) {
            timePosition = this.mTimePosition;
            firstSelection = false;
        } else {
            timePosition = 0;
        }
        TimePicker picker = (TimePicker) findCachedView(ViewIds.mTimePicker);
        picker.setDayTimes(day, position, hours, timePosition);
    }

    @Override
    public void onTimeSelected(String day, String time, int dayPosition, int timePosition) {
        try {
            mResult = new SelectedTime();
            SelectedTime result = mResult;
            if (result != null) {
                result.setDayShow(day);
                result.setTimeShow(time);
                result.setDayPosition(dayPosition);
                result.setTimePosition(timePosition);
            }
            DateFormats.DateFormatter formatter;
            Date date;
            String pattern;
            // On the first day, item 0 of the hour list has had its hour label replaced by a fixed
            // label, so it cannot be parsed for an hour. The exact range start is used instead.
            if (dayPosition == 0 && timePosition == 0) {
                formatter = DateFormats.INSTANCE;
                date = mStartDate;
                pattern = DateFormats.INSTANCE.getFORMAT_YMDHMS();
            } else {
                // Any other entry is parsed from the text before ":", so "14:00…" sets
                // 14:00:00.000 on the chosen day's midnight.
                Date selectedDay = mLeftDatList.get(dayPosition);
                Calendar tempStart = Calendar.getInstance();
                tempStart.setTime(selectedDay);
                tempStart.set(11,
                        Integer.parseInt((String) StringsKt.split(time, new String[]{":"}, false, 0, 6, null).get(0)));
                tempStart.set(12, 0);
                tempStart.set(13, 0);
                tempStart.set(14, 0);
                formatter = DateFormats.INSTANCE;
                date = tempStart.getTime();
                pattern = DateFormats.INSTANCE.getFORMAT_YMDHMS();
            }
            String startTime = formatter.format(date, pattern);
            SelectedTime current = mResult;
            if (current != null) {
                current.setStartTime(startTime);
            }
        } catch (Exception e) {
            // A failed parse or lookup leaves mResult with positions and labels set but startTime
            // still empty.
            e.printStackTrace();
        }
        // The label shown is the day text joined directly to the time text.
        showChosenTime(day + time);
    }

    /**
     * Stores the preset positions, rebuilds the day-to-hours map from the range and fills the day
     * wheel, then moves it to dayPosition.
     */
    public final void setDateRange(Date startDate, Date endDate, int dayPosition, int timePosition) {
        this.mDayPosition = dayPosition;
        this.mTimePosition = timePosition;
        mStartDate = startDate;
        mEndDate = endDate;
        this.mLeftDatList = new ArrayList<>();
        this.mDateMap = new LinkedHashMap<>();
        // When the range yields no days, the multi-day path runs with nothing to add and the day
        // wheel gets an empty list.
        List<Date> days = daysBetween(startDate, endDate);
        if (days.size() == 1) {
            // Field 11 is HOUR_OF_DAY. With a single day, the hours run from the current hour to
            // endDate's hour, so the current hour must not exceed that end hour or buildHourList
            // throws.
            int currentHour = Calendar.getInstance().get(11);
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(endDate);
            ArrayList<String> hours = buildHourList(currentHour, endCalendar.get(11));
            // The first hour label is swapped for a fixed label; onTimeSelected maps position 0 of
            // day 0 to mStartDate to match.
            hours.set(0, "\u73b0\u5728\u540e");
            mDateMap.put(days.get(0), hours);
            for (Date date : mDateMap.keySet()) {
                mLeftDatList.add(date);
            }
            DayPicker picker = (DayPicker) findCachedView(ViewIds.mDayPicker);
            picker.setDates(mDateMap.keySet(), DateFormats.INSTANCE.getFORMAT_MD_CN());
            ((DayPicker) findCachedView(ViewIds.mDayPicker)).setCurrentPosition(dayPosition, true);
            return;
        }
        int index = 0;
        for (Date date : days) {
            int next = index + 1;
            ArrayList<String> hours;
            // The first day runs from the current hour to 23, and any middle day is a full 0 to
            // 23.
            if (index == 0) {
                hours = buildHourList(Calendar.getInstance().get(11), 23);
                hours.set(0, "\u73b0\u5728\u540e");
                mDateMap.put(date, hours);
            } else if (index != days.size() - 1) {
                mDateMap.put(date, buildHourList(0, 23));
            } else {
                // The last day stops one hour before endDate's hour. For example, an end at 15:40
                // gives 0:00 to 14:00.
                Calendar endCalendar = Calendar.getInstance();
                endCalendar.setTime(endDate);
                // An end within the first hour leaves the last day with no whole hour, so it is left out.
                if (endCalendar.get(11) > 0) {
                    hours = buildHourList(0, endCalendar.get(11) - 1);
                    mDateMap.put(date, hours);
                }
            }
            index = next;
        }
        // Copying the keys in map order keeps these indices equal to the labels' positions in the
        // day wheel.
        for (Date date : mDateMap.keySet()) {
            mLeftDatList.add(date);
        }
        DayPicker picker = (DayPicker) findCachedView(ViewIds.mDayPicker);
        picker.setDates(mDateMap.keySet(), DateFormats.INSTANCE.getFORMAT_MD_CN());
        ((DayPicker) findCachedView(ViewIds.mDayPicker)).setCurrentPosition(dayPosition, true);
    }

    /**
     * Both background overrides apply the value to the two wheels as well. They skip the wheels
     * when either lookup finds nothing, as can happen before the layout has added them.
     */
    @Override
    public void setBackgroundColor(int i) {
        super.setBackgroundColor(i);
        if (!(((DayPicker) findCachedView(ViewIds.mDayPicker)) == null || ((TimePicker) findCachedView(ViewIds.mTimePicker)) == null)) {
            ((DayPicker) findCachedView(ViewIds.mDayPicker)).setBackgroundColor(i);
            ((TimePicker) findCachedView(ViewIds.mTimePicker)).setBackgroundColor(i);
        }
    }

    @Override
    public void setBackgroundResource(int i) {
        super.setBackgroundResource(i);
        if (!(((DayPicker) findCachedView(ViewIds.mDayPicker)) == null || ((TimePicker) findCachedView(ViewIds.mTimePicker)) == null)) {
            ((DayPicker) findCachedView(ViewIds.mDayPicker)).setBackgroundResource(i);
            ((TimePicker) findCachedView(ViewIds.mTimePicker)).setBackgroundResource(i);
        }
    }

    public final void setCurtainBorderColor(int i) {
        ((TimePicker) findCachedView(ViewIds.mTimePicker)).setCurtainBorderColor(i);
        ((DayPicker) findCachedView(ViewIds.mDayPicker)).setCurtainBorderColor(i);
    }

    public final void setCurtainColor(int i) {
        ((TimePicker) findCachedView(ViewIds.mTimePicker)).setCurtainColor(i);
        ((DayPicker) findCachedView(ViewIds.mDayPicker)).setCurtainColor(i);
    }

    public final void setCyclic(boolean z) {
        ((TimePicker) findCachedView(ViewIds.mTimePicker)).setCyclic(z);
        ((DayPicker) findCachedView(ViewIds.mDayPicker)).setCyclic(z);
    }

    public final void setHalfVisibleItemCount(int i) {
        ((TimePicker) findCachedView(ViewIds.mTimePicker)).setHalfVisibleItemCount(i);
        ((DayPicker) findCachedView(ViewIds.mDayPicker)).setHalfVisibleItemCount(i);
    }

    public final void setIndicatorTextColor(int i) {
        ((DayPicker) findCachedView(ViewIds.mDayPicker)).setIndicatorTextColor(i);
        ((TimePicker) findCachedView(ViewIds.mTimePicker)).setIndicatorTextColor(i);
    }

    /**
     * Sets the same text size on both wheels as setTextSize does, with the day wheel first.
     */
    public final void setIndicatorTextSize(int i) {
        ((DayPicker) findCachedView(ViewIds.mDayPicker)).setTextSize(i);
        ((TimePicker) findCachedView(ViewIds.mTimePicker)).setTextSize(i);
    }

    public final void setItemHeightSpace(int i) {
        ((TimePicker) findCachedView(ViewIds.mTimePicker)).setItemHeightSpace(i);
        ((DayPicker) findCachedView(ViewIds.mDayPicker)).setItemHeightSpace(i);
    }

    public final void setItemWidthSpace(int i) {
        ((TimePicker) findCachedView(ViewIds.mTimePicker)).setItemWidthSpace(i);
        ((DayPicker) findCachedView(ViewIds.mDayPicker)).setItemWidthSpace(i);
    }

    /**
     * The listener is only stored here.
     */
    public final void setOnDateClickListener(Function4<? super String, ? super Integer, ? super Integer, ? super String, Unit> onDateClickListener) {
        mOnDateClickListener = onDateClickListener;
    }

    public final void setSelectedItemTextColor(int i) {
        ((TimePicker) findCachedView(ViewIds.mTimePicker)).setSelectedItemTextColor(i);
        ((DayPicker) findCachedView(ViewIds.mDayPicker)).setSelectedItemTextColor(i);
    }

    public final void setSelectedItemTextSize(int i) {
        ((TimePicker) findCachedView(ViewIds.mTimePicker)).setSelectedItemTextSize(i);
        ((DayPicker) findCachedView(ViewIds.mDayPicker)).setSelectedItemTextSize(i);
    }

    public final void setShowCurtain(boolean z) {
        ((TimePicker) findCachedView(ViewIds.mTimePicker)).setShowCurtain(z);
        ((DayPicker) findCachedView(ViewIds.mDayPicker)).setShowCurtain(z);
    }

    public final void setShowCurtainBorder(boolean z) {
        ((TimePicker) findCachedView(ViewIds.mTimePicker)).setShowCurtainBorder(z);
        ((DayPicker) findCachedView(ViewIds.mDayPicker)).setShowCurtainBorder(z);
    }

    public final void setTextColor(int i) {
        ((TimePicker) findCachedView(ViewIds.mTimePicker)).setTextColor(i);
        ((DayPicker) findCachedView(ViewIds.mDayPicker)).setTextColor(i);
    }

    public final void setTextGradual(boolean z) {
        ((TimePicker) findCachedView(ViewIds.mTimePicker)).setTextGradual(z);
        ((DayPicker) findCachedView(ViewIds.mDayPicker)).setTextGradual(z);
    }

    public final void setTextSize(int i) {
        ((TimePicker) findCachedView(ViewIds.mTimePicker)).setTextSize(i);
        ((DayPicker) findCachedView(ViewIds.mDayPicker)).setTextSize(i);
    }

    public final void setZoomInSelectedItem(boolean z) {
        ((TimePicker) findCachedView(ViewIds.mTimePicker)).setZoomInSelectedItem(z);
        ((DayPicker) findCachedView(ViewIds.mDayPicker)).setZoomInSelectedItem(z);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so checked throwables pass without a
        // throws clause. The RuntimeException return type lets callers write "throw
        // sneakyThrow(...)".
        throw (T) thrown;
    }

    /**
     * Holds the last selection: the wheel positions, the shown texts and the start time in the
     * FORMAT_YMDHMS pattern.
     */
    public static final class SelectedTime {
        public int dayPosition;
        public int timePosition;
        public String dayShow = "";
        public String timeShow = "";
        /**
         * Stays empty when the start time could not be derived.
         */
        public String startTime = "";

        public final int getDayPosition() {
            return dayPosition;
        }

        public final String getDayShow() {
            return dayShow;
        }

        public final String getStartTime() {
            return startTime;
        }

        public final int getTimePosition() {
            return timePosition;
        }

        public final String getTimeShow() {
            return timeShow;
        }

        public final void setDayPosition(int dayPosition) {
            this.dayPosition = dayPosition;
        }

        public final void setDayShow(String dayShow) {
            this.dayShow = dayShow;
        }

        public final void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public final void setTimePosition(int timePosition) {
            this.timePosition = timePosition;
        }

        public final void setTimeShow(String timeShow) {
            this.timeShow = timeShow;
        }
    }
}
