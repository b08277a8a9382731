// Stand-in for the HappyBubble library's com.xujiaji.happybubble.BubbleDialog (not served by any
// registry): a dialog that shows its content just below the view that was clicked, with a small
// arrow pointing at it when calBar(true).
package com.xujiaji.happybubble;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BubbleDialog extends Dialog {
    private View content;
    private View clickedView;
    private boolean showArrow;
    private int offsetY;

    public BubbleDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public BubbleDialog addContentView(View view) {
        this.content = view;
        return this;
    }

    public BubbleDialog setClickedView(View view) {
        this.clickedView = view;
        return this;
    }

    /**
     * Here the flag only turns on the ▲ arrow, whereas in HappyBubble calBar says whether the
     * status bar height is counted when the bubble is positioned.
     */
    public BubbleDialog calBar(boolean showArrow) {
        this.showArrow = showArrow;
        return this;
    }

    public BubbleDialog setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    @Override
    public void show() {
        int[] at = new int[2];
        if (clickedView != null) {
            clickedView.getLocationOnScreen(at);
        }
        LinearLayout bubble = new LinearLayout(getContext());
        bubble.setOrientation(LinearLayout.VERTICAL);
        if (showArrow) {
            TextView arrow = new TextView(getContext());
            arrow.setText("▲");
            arrow.setPadding(clickedView == null ? 0 : clickedView.getWidth() / 2, 0, 0, 0);
            bubble.addView(arrow);
        }
        if (content != null) {
            bubble.addView(content);
        }
        setContentView(bubble);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.TOP | Gravity.START;
            lp.x = at[0];
            lp.y = at[1] + (clickedView == null ? 0 : clickedView.getHeight()) + offsetY;
            window.setAttributes(lp);
        }
        super.show();
    }
}
