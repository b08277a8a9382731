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

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * A pop-up date picker with year, month and day wheels; "完成" hands the chosen date to
 * PopDataPickerWindow.SaveData as yyyy-MM-dd.
 */
public class DataPickerPopWindow extends PopupWindow implements OnWheelChangedListener {

    /** How many years after this one the year wheel reaches. */
    private static final int YEARS_AHEAD = 10;

    public interface PopDataPickerWindow {
        void SaveData(String date);
    }

    private final Context context;
    private final int minYear;
    private final WheelView yearView, monthView, dayView;
    private PopDataPickerWindow pdpw;

    /**
     * month counts from 0 as in Calendar; the year is kept between minyear and ten years ahead.
     */
    public DataPickerPopWindow(Context context, int year, int month, int day, int minyear, String title) {
        super(LayoutInflater.from(context).inflate(R.layout.my_pengguichu_date_picker, null),
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        this.minYear = minyear;
        View view = getContentView();
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setAnimationStyle(android.R.style.Animation_InputMethod);
        ((TextView) view.findViewById(R.id.data_picker_title)).setText(title);
        yearView = (WheelView) view.findViewById(R.id.year);
        monthView = (WheelView) view.findViewById(R.id.month);
        dayView = (WheelView) view.findViewById(R.id.day);

        int lastYear = Calendar.getInstance().get(Calendar.YEAR) + YEARS_AHEAD;
        yearView.setViewAdapter(new NumericWheelAdapter(context, minyear, lastYear, "年"));
        yearView.setCurrentItem(year - minyear);
        monthView.setViewAdapter(new NumericWheelAdapter(context, 1, 12, "月"));
        monthView.setCurrentItem(month);
        dayView.setViewAdapter(new NumericWheelAdapter(context, 1, daysOfMonth(), "日"));
        dayView.setCurrentItem(day - 1);
        yearView.addChangingListener(this);
        monthView.addChangingListener(this);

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
                    pdpw.SaveData(String.format(Locale.ROOT, "%04d-%02d-%02d", yearView.getCurrentItem() + minYear,
                            monthView.getCurrentItem() + 1, dayView.getCurrentItem() + 1));
                }
                dismiss();
            }
        });
    }

    private int daysOfMonth() {
        return new GregorianCalendar(yearView.getCurrentItem() + minYear, monthView.getCurrentItem(), 1)
                .getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * A change of year or month gives the day wheel that month's days.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        dayView.setViewAdapter(new NumericWheelAdapter(context, 1, daysOfMonth(), "日"));
    }

    public void setOnBirthdayListener(PopDataPickerWindow pdpw) {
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
