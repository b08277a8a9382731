/*
 * Sets up three NumericWheelAdapter wheels on the layout from WheelPickerPopWindow and keeps the
 * day wheel sized to the chosen month. The year and month wheels report changes to onChanged,
 * which rebuilds the day adapter from daysOfMonth. Wheel indexes are offsets: the year counts from
 * minYear, month and day from 1. picked turns them back into a yyyy-MM-dd string when 完成 is
 * tapped.
 */
package com.synetec.handscannerupdate.wheelview;

import android.content.Context;
import android.view.View;

import com.synetec.handscannerupdate.wheelviewadap.NumericWheelAdapter;
import com.synetec.wmshelper.R;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * A pop-up date picker with year, month and day wheels; "完成" hands the chosen date to
 * PopDataPickerWindow.SaveData as yyyy-MM-dd.
 */
public class DataPickerPopWindow extends WheelPickerPopWindow implements OnWheelChangedListener {

    /** How many years after this one the year wheel reaches. */
    private static final int YEARS_AHEAD = 10;

    public interface PopDataPickerWindow {
        void SaveData(String date);
    }

    private final Context context;
    private final int minYear;
    private final WheelView yearView, monthView, dayView;

    /**
     * month counts from 0 as in Calendar; the year is kept between minyear and ten years ahead.
     */
    public DataPickerPopWindow(Context context, int year, int month, int day, int minyear, String title) {
        super(context, title);
        this.context = context;
        this.minYear = minyear;
        View view = getContentView();
        yearView = (WheelView) view.findViewById(R.id.year);
        monthView = (WheelView) view.findViewById(R.id.month);
        dayView = (WheelView) view.findViewById(R.id.day);

        int lastYear = Calendar.getInstance().get(Calendar.YEAR) + YEARS_AHEAD;
        yearView.setViewAdapter(new NumericWheelAdapter(context, minyear, lastYear, "年"));
        // A year below minyear gives a negative index, which the non-cyclic wheel stops at the
        // first year.
        yearView.setCurrentItem(year - minyear);
        monthView.setViewAdapter(new NumericWheelAdapter(context, 1, 12, "月"));
        monthView.setCurrentItem(month);
        // Must follow the two setCurrentItem calls above, because daysOfMonth reads the year and
        // month wheels.
        dayView.setViewAdapter(new NumericWheelAdapter(context, 1, daysOfMonth(), "日"));
        dayView.setCurrentItem(day - 1);
        // Listeners are added last, so setting the starting items does not call onChanged.
        yearView.addChangingListener(this);
        monthView.addChangingListener(this);
    }

    @Override
    protected String picked() {
        // Locale.ROOT keeps ASCII digits whatever the device language; a year index of 3 and month
        // index 0 give minYear + 3 and 01.
        return String.format(Locale.ROOT, "%04d-%02d-%02d", yearView.getCurrentItem() + minYear,
                monthView.getCurrentItem() + 1, dayView.getCurrentItem() + 1);
    }

    private int daysOfMonth() {
        // Month index 0 is January in GregorianCalendar, matching the wheel; a leap-year February
        // gives 29.
        return new GregorianCalendar(yearView.getCurrentItem() + minYear, monthView.getCurrentItem(), 1)
                .getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * A change of year or month gives the day wheel that month's days.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // setViewAdapter pulls a day past the new month's end back to its last day, so the 31st
        // becomes the 30th in a 30-day month.
        dayView.setViewAdapter(new NumericWheelAdapter(context, 1, daysOfMonth(), "日"));
    }
}
