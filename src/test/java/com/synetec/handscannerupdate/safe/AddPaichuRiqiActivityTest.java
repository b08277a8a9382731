/*
 * Tests the closing-date form reached from SafeActivity. setUp clicks the closing-date entry there
 * and builds the form from the exact intent SafeActivity started for a result. Dates go in through
 * pick, which taps a date field and then calls SaveData as the date picker would, so the tapped
 * field decides where the date lands. A post is checked by polling the request log in settleFor,
 * because the request does not finish within a plain settle.
 */
package com.synetec.handscannerupdate.safe;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.synetec.testing.ErpTest;
import com.synetec.wmshelper.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import erpstub.ErpServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A closing date, opened from 安全设置: name, start and end picked, then posted as ElectricFenceAction.AddCloseTime. */
public class AddPaichuRiqiActivityTest extends ErpTest {
    /**
     * Built from the intent SafeActivity started, so it sees the same extras a real launch would.
     */
    AddPaichuRiqiActivity activity;

    @Before
    public void setUp() {
        signIn();
        SafeActivity safe = Robolectric.buildActivity(SafeActivity.class).setup().get();
        safe.findViewById(R.id.tv_paichu_riqi).performClick();
        // getNextStartedActivityForResult shows the form is opened for a result, which the success
        // test relies on when it checks the result intent.
        Intent started = shadowOf(safe).getNextStartedActivityForResult().intent;
        activity = Robolectric.buildActivity(AddPaichuRiqiActivity.class, started).setup().get();
    }

    /** Waits for the action to reach the stand-in (a first https call to a host takes seconds), then settles. */
    private void settleFor(String action) {
        // Waits up to 20 seconds, idling the main looper every 50 ms so callbacks posted back can
        // run. It stops early once the action is logged. An interrupt ends the wait without the
        // final settle.
        for (long end = System.currentTimeMillis() + 20000; sent(action).isEmpty() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
        settle();
    }

    /**
     * Order matters: the click picks the target field, then SaveData fills it. The two assertions
     * after picking show each date landing in its own field.
     */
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
        settleFor("ElectricFenceAction.AddCloseTime");
        ErpServer.Request post = sent("ElectricFenceAction.AddCloseTime").get(0);
        assertEquals("春节", post.params.get("name"));
        assertEquals("2026-02-01", post.params.get("begin_date"));
        assertEquals("2026-02-08", post.params.get("end_date"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertNotNull(shadowOf(activity).getResultIntent());
    }

    @Test
    public void aRefusedPostIsShownAndTheFormStaysOpen() {
        reply("ElectricFenceAction.AddCloseTime", "{\"State\":0,\"Message\":\"名称已存在\"}");
        ((EditText) activity.findViewById(R.id.et_paichu_riqi_name)).setText("春节");
        pick(R.id.tv_style_time_chuanJiantimeStart, "2026-02-01");
        pick(R.id.tv_style_time_chuanJiantimeEnd, "2026-02-08");
        activity.findViewById(R.id.title_sure).performClick();
        settleFor("ElectricFenceAction.AddCloseTime");
        assertEquals("名称已存在", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void missingFieldsAreAskedForOneAtATimeAndNothingIsSent() {
        // Each press with a field missing asks only for the first missing one. The empty erp.log
        // after settle shows no request went out.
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
