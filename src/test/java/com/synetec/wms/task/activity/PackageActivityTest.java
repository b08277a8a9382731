/*
 * Runs one packing scenario. Selecting a box row in the horizontal list switches the bottom action
 * from batch packing to finishing. The empty-box button switches it back, and the bottom action
 * then opens a dialog. After that, the edit grid must keep only one box selected.
 */
package com.synetec.wms.task.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.synetec.testing.ErpTest;
import com.synetec.wmshelper.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Packing by task: the box row, the bottom action it switches, batch packing and the box grid. */
public class PackageActivityTest extends ErpTest {
    @Test
    public void choosingABoxSwitchesBetweenBatchPackingAndFinishing() {
        signIn();
        PackageActivity screen = Robolectric.buildActivity(PackageActivity.class, new Intent()).setup().get();
        TextView bottom = (TextView) screen.findViewById(R.id.tv_completePackage);
        assertEquals("批量装箱", bottom.getText().toString());
        AdapterView<?> boxes = (AdapterView<?>) screen.findViewById(R.id.hLv);
        // onItemClick is called directly with position 2, and the list must then hold nine boxes
        // with the third marked selected.
        screen.onItemClick(boxes, null, 2, 2);
        assertEquals("完成打包", bottom.getText().toString());
        assertTrue(screen.packageHlvAdapter.getCount() == 9 && ((com.synetec.wms.task.modle.PackageModle) screen.mHlvList.get(2)).isSelectPack);
        screen.findViewById(R.id.tv_nullPack).performClick();
        assertEquals("批量装箱", bottom.getText().toString());
        bottom.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // A row's edit opens the box grid, where one box is chosen at a time.
        screen.editPack();
        Dialog edit = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) edit.findViewById(R.id.gv_package);
        // Selecting position 3 after position 1 must clear the earlier mark, so only index 3 stays
        // selected.
        screen.onItemClick(grid, null, 1, 1);
        screen.onItemClick(grid, null, 3, 3);
        assertEquals(false, screen.list_package.get(1).isSelectPackEncase);
        assertEquals(true, screen.list_package.get(3).isSelectPackEncase);
    }
}
