/*
 * Two view helpers for the task tests: one builds a list row through the list's own adapter, the
 * other clicks an entry in the newest popup Robolectric recorded.
 */
package com.synetec.wms.task;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Small helpers the task tests share: a list's row, and a row of the bottom pick list. */
public final class TaskTesting {
    private TaskTesting() {
    }

    /** The view of row i of a list, as the list would show it. */
    public static View row(ListView lv, int i) {
        // Adapter positions count header views first, so with one header, row 0 is adapter
        // position 1.
        return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
    }

    /** Taps row i of the pick list that popped up last (SelectPicPopupWindow03/04). */
    public static void pick(int i) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) ((ViewGroup) popup.getContentView()).getChildAt(0)).getChildAt(i).performClick();
    }
}
