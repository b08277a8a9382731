package com.synetec.handscannerupdate.safe;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.synetec.testing.ErpTest;
import com.synetec.wmshelper.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** A closing date: name, start and end picked, then posted as ElectricFenceAction.AddCloseTime. */
public class AddPaichuRiqiActivityTest extends ErpTest {
    AddPaichuRiqiActivity activity;

    @Before
    public void setUp() {
        signIn();
        activity = Robolectric.buildActivity(AddPaichuRiqiActivity.class, new Intent()).setup().get();
    }

    private void pick(int field, String date) {
        activity.findViewById(field).performClick();
        activity.SaveData(date);
    }

    @Test
    public void pickedDatesFillTheirOwnFieldsAndTheFormIsPosted() {
        ((EditText) activity.findViewById(R.id.et_paichu_riqi_name)).setText("春节");
        pick(R.id.tv_style_time_chuanJiantimeStart, "2026-02-01");
        pick(R.id.tv_style_time_chuanJiantimeEnd, "2026-02-08");
        assertEquals("2026-02-01", ((TextView) activity.findViewById(R.id.tv_style_time_chuanJiantimeStart)).getText().toString());
        assertEquals("2026-02-08", ((TextView) activity.findViewById(R.id.tv_style_time_chuanJiantimeEnd)).getText().toString());

        activity.findViewById(R.id.title_sure).performClick();
        settle();
        // The fence service is named over https, which the stand-in refuses: the post is tried,
        // the failure is shown and the screen stays open.
        assertEquals(1, sent("CONNECT dc.service.example").size());
        assertNotEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void missingFieldsAreAskedForOneAtATimeAndNothingIsSent() {
        activity.findViewById(R.id.title_sure).performClick();
        assertEquals("请补充完名称信息", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_paichu_riqi_name)).setText("春节");
        activity.findViewById(R.id.title_sure).performClick();
        assertEquals("请补充完日期起始时间信息", ShadowToast.getTextOfLatestToast());

        pick(R.id.tv_style_time_chuanJiantimeStart, "2026-02-01");
        activity.findViewById(R.id.title_sure).performClick();
        assertEquals("请补充完日期结束时间信息", ShadowToast.getTextOfLatestToast());
        settle();
        assertTrue(erp.log().isEmpty());
    }
}
