/*
 * Reuses the date layout as a time picker. It has two cyclic wheels, 0 to 23 and 0 to 59, whose
 * indexes are the hour and minute themselves, and picked reads them back.
 */
package com.synetec.handscannerupdate.wheelview;

import android.content.Context;
import android.view.View;

import com.synetec.handscannerupdate.wheelviewadap.NumericWheelAdapter;
import com.synetec.wmshelper.R;

import java.util.Locale;

/**
 * A pop-up time picker with an hour wheel and a minute wheel; "完成" hands the chosen time to
 * DataPickerPopWindow.PopDataPickerWindow.SaveData as HH:mm. The date it is given is not asked.
 */
public class DataPickerPop_hourAndBranchWindow extends WheelPickerPopWindow {

    private final WheelView hourView, minuteView;

    public DataPickerPop_hourAndBranchWindow(Context context, int year, int month, int day, int hour, int minute,
                                             int minyear, String title) {
        super(context, title);
        View view = getContentView();
        // The layout's first two wheels serve for hours and minutes; the third is not needed.
        hourView = (WheelView) view.findViewById(R.id.year);
        minuteView = (WheelView) view.findViewById(R.id.month);
        view.findViewById(R.id.day).setVisibility(View.GONE);
        // Cyclic, so dragging past 23 goes to 0, and a starting hour of 25 becomes 1 in
        // setCurrentItem.
        hourView.setCyclic(true);
        minuteView.setCyclic(true);
        hourView.setViewAdapter(new NumericWheelAdapter(context, 0, 23, "时"));
        hourView.setCurrentItem(hour);
        minuteView.setViewAdapter(new NumericWheelAdapter(context, 0, 59, "分"));
        minuteView.setCurrentItem(minute);
    }

    @Override
    protected String picked() {
        // Nine and five give 09:05; Locale.ROOT keeps ASCII digits.
        return String.format(Locale.ROOT, "%02d:%02d", hourView.getCurrentItem(), minuteView.getCurrentItem());
    }
}
