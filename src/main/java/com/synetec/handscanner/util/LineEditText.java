/*
 * Shows a clear icon in the right compound-drawable slot only while the field is enabled and holds
 * text, switched on and off by a text watcher. A touch released over the icon's horizontal band
 * empties the text and calls the IcleanClick listener if one is set. All other touches get the
 * normal EditText handling.
 */
package com.synetec.handscanner.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * A search field with a clear icon at its right end, shown while it holds text. A tap on the
 * icon empties the field and tells the screen through IcleanClick.
 */
public class LineEditText extends EditText {

    public interface IcleanClick {
        void cleanClick();
    }

    private Drawable mClearDrawable;
    private IcleanClick mIcleanClick;

    public LineEditText(Context context) {
        this(context, null);
    }

    public LineEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public LineEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A right drawable set in XML is used as the icon if present; otherwise the platform's
        // close icon is used.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        // The icon is a square 1.2 times the text size, so 20 px text gives 24 px. Bounds must be
        // set because setCompoundDrawables draws with the bounds as given.
        int size = (int) (getTextSize() * 1.2f);
        mClearDrawable.setBounds(0, 0, size, size);
        // The icon starts hidden; afterwards only the text watcher turns it on.
        setClearIconVisible(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Visibility is recomputed on every change, so the setText("") in onTouchEvent
                // also hides the icon.
                setClearIconVisible(isEnabled() && s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setIcleanClick(IcleanClick icleanClick) {
        mIcleanClick = icleanClick;
    }

    public void setClearIconVisible(boolean visible) {
        Drawable[] d = getCompoundDrawables();
        // The left, top and bottom drawables are kept, and only the right one is replaced.
        setCompoundDrawables(d[0], d[1], visible ? mClearDrawable : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap counts only on release while the icon is showing, with x inside the right padding
        // band (icon plus drawable padding) but left of the plain right padding; for example,
        // width 300, total right padding 40 and plain padding 8 give x between 260 and 292.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight() && event.getX() < getWidth() - getPaddingRight()) {
            setText("");
            if (mIcleanClick != null) {
                mIcleanClick.cleanClick();
            }
            // The release is consumed and is not passed on to EditText.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
