package com.synetec.handscannerupdate.wheelview;

import android.app.Activity;
import android.view.View;

import com.synetec.wmshelper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DataPickerPopWindowTest {

    /** Moving from January 31st to February keeps the day within February. */
    @Test
    public void chosenDateKeepsTheDayInsideTheMonth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DataPickerPopWindow picker = new DataPickerPopWindow(activity, 2023, 0, 31, 1900, "选择日期");
        final List<String> saved = new ArrayList<>();
        picker.setOnBirthdayListener(new DataPickerPopWindow.PopDataPickerWindow() {
            @Override
            public void SaveData(String date) {
                saved.add(date);
            }
        });
        View view = picker.getContentView();

        ((WheelView) view.findViewById(R.id.month)).setCurrentItem(1);
        view.findViewById(R.id.data_picker_complete).performClick();

        assertEquals("[2023-02-28]", saved.toString());
    }
}
