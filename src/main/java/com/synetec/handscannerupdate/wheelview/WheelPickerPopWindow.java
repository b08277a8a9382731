/*
 * Builds the popup from my_pengguichu_date_picker and wires its two buttons; subclasses find the
 * wheels in getContentView and supply picked. pdpw is the only state shared with callers. Set it
 * with setOnBirthdayListener before 完成 is tapped, or the value is dropped and the popup just
 * closes.
 */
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

import com.synetec.wmshelper.R;

/**
 * A pop-up wheel picker on the my_pengguichu_date_picker layout (wheels year, month and day):
 * the close button dismisses it, "完成" hands picked() to PopDataPickerWindow.SaveData and
 * dismisses it. Subclasses set up the wheels.
 */
public abstract class WheelPickerPopWindow extends PopupWindow {

    private DataPickerPopWindow.PopDataPickerWindow pdpw;

    protected WheelPickerPopWindow(Context context, String title) {
        // The last argument makes the popup focusable, so it takes input while it shows.
        super(LayoutInflater.from(context).inflate(R.layout.my_pengguichu_date_picker, null),
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        // A transparent drawable gives the window a background without showing anything.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setAnimationStyle(android.R.style.Animation_InputMethod);
        ((TextView) view.findViewById(R.id.data_picker_title)).setText(title);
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
                    pdpw.SaveData(picked());
                }
                dismiss();
            }
        });
    }

    /** The wheels' value as SaveData gets it. */
    protected abstract String picked();

    public void setOnBirthdayListener(DataPickerPopWindow.PopDataPickerWindow pdpw) {
        this.pdpw = pdpw;
    }

    /**
     * Dims (or, with 1, undims) the screen behind the picker.
     */
    public void backgroundAlpha(Activity activity, float bgAlpha) {
        // Sets the alpha of the activity's own window. The popup never calls this itself, so the
        // caller must pass 1 again after dismissal to restore the screen.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }
}
