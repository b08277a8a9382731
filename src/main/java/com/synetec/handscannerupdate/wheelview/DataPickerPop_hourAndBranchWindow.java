package com.synetec.handscannerupdate.wheelview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synetec.handscannerupdate.wheelviewadap.NumericWheelAdapter;
import com.synetec.wmshelper.R;

import java.util.Locale;

/**
 * A pop-up time picker with an hour wheel and a minute wheel; "完成" hands the chosen time to
 * DataPickerPopWindow.PopDataPickerWindow.SaveData as HH:mm. The date it is given is not asked.
 */
public class DataPickerPop_hourAndBranchWindow extends PopupWindow {

    private final WheelView hourView, minuteView;
    private DataPickerPopWindow.PopDataPickerWindow pdpw;

    public DataPickerPop_hourAndBranchWindow(Context context, int year, int month, int day, int hour, int minute,
                                             int minyear, String title) {
        super(LayoutInflater.from(context).inflate(R.layout.my_pengguichu_date_picker, null),
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setAnimationStyle(android.R.style.Animation_InputMethod);
        ((TextView) view.findViewById(R.id.data_picker_title)).setText(title);
        // The layout's first two wheels serve for hours and minutes; the third is not needed.
        hourView = (WheelView) view.findViewById(R.id.year);
        minuteView = (WheelView) view.findViewById(R.id.month);
        view.findViewById(R.id.day).setVisibility(View.GONE);
        hourView.setCyclic(true);
        minuteView.setCyclic(true);
        hourView.setViewAdapter(new NumericWheelAdapter(context, 0, 23, "时"));
        hourView.setCurrentItem(hour);
        minuteView.setViewAdapter(new NumericWheelAdapter(context, 0, 59, "分"));
        minuteView.setCurrentItem(minute);

        view.findViewById(R.id.data_picker_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.data_picker_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pdpw != null) {
                    pdpw.SaveData(String.format(Locale.ROOT, "%02d:%02d", hourView.getCurrentItem(), minuteView.getCurrentItem()));
                }
                dismiss();
            }
        });
    }

    public void setOnBirthdayListener(DataPickerPopWindow.PopDataPickerWindow pdpw) {
        this.pdpw = pdpw;
    }

    /**
     * Dims (or, with 1, undims) the screen behind the picker.
     */
    public void backgroundAlpha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }
}
