/*
 * Keeps a row of dot views in step with a banner pager. move is called with the pager's scroll
 * state. It rebuilds the dots only when the banner count changes, and recolours every dot on each
 * call so exactly one shows CURRENT_COLOR.
 */
package com.synetec.handscanner.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots under a banner, one per banner; the dot of the banner in view is highlighted.
 */
public class PagerIndicator extends LinearLayout {

    private static final int DOT_COLOR = Color.parseColor("#80FFFFFF");
    private static final int CURRENT_COLOR = Color.parseColor("#FF9900");

    public PagerIndicator(Context context) {
        this(context, null);
    }

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Follows the pager: position is the pager's page (it may run past count, the banner wraps
     * round), percent how far it has moved on to the next page, count the number of banners.
     */
    public void move(int position, float percent, int count) {
        // With no banners the dots are cleared and the method stops; this also keeps the % below
        // from dividing by zero.
        if (count <= 0) {
            removeAllViews();
            return;
        }
        if (getChildCount() != count) {
            removeAllViews();
            // Dots are 6dp. At density 2.0 that is 12 px, with a 6 px margin on each side.
            int size = (int) (6 * getResources().getDisplayMetrics().density);
            for (int i = 0; i < count; i++) {
                View dot = new View(getContext());
                LayoutParams lp = new LayoutParams(size, size);
                lp.leftMargin = lp.rightMargin = size / 2;
                addView(dot, lp);
            }
        }
        // The highlight switches at the halfway point. Position 7, percent 0.6, count 3 gives (7 +
        // 1) % 3 = 2, the third dot.
        int current = (position + (percent > 0.5f ? 1 : 0)) % count;
        for (int i = 0; i < count; i++) {
            // Each dot gets its own drawable, since one Drawable instance keeps a single set of
            // bounds and a single callback view.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == current ? CURRENT_COLOR : DOT_COLOR);
            getChildAt(i).setBackground(dot);
        }
    }
}
