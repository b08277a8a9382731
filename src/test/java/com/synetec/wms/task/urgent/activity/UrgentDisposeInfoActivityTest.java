package com.synetec.wms.task.urgent.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.synetec.testing.ErpTest;
import com.synetec.wmshelper.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An urgent task, opened from the task list with its supplier and state. */
public class UrgentDisposeInfoActivityTest extends ErpTest {
    UrgentDisposeInfoActivity screen;

    @Before
    public void setUp() {
        signIn();
        reply("TaskAction.GetUrgentTaskByCompany", "{\"State\":1,\"Message\":{\"currentqty\":\"0\",\"dt\":[{\"id\":\"U1\",\"docno\":\"JJ001\"},{\"id\":\"U2\",\"docno\":\"JJ002\"}]}}");
    }

    private void open(String companyname, String state) {
        Intent it = new Intent().putExtra("companyId", "V7").putExtra("companyname", companyname).putExtra("state", state);
        screen = Robolectric.buildActivity(UrgentDisposeInfoActivity.class, it).setup().get();
        settle();
    }

    private TextView bottom() {
        return (TextView) screen.findViewById(R.id.tv_ok_bottom);
    }

    @Test
    public void anOpenUrgentTaskListsItsPartsAndIsClaimed() {
        open("海川汽配", "0");
        assertEquals("V7", sent("TaskAction.GetUrgentTaskByCompany").get(0).params.get("companyId"));
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.rv)).getAdapter().getItemCount());
        assertEquals("领取", bottom().getText().toString());
        bottom().performClick();
        reply("TaskAction.RecieveUrgentTask", "{\"State\":1,\"Message\":\"领取成功\"}");
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        settle();
        assertEquals("V7", sent("TaskAction.RecieveUrgentTask").get(0).params.get("companyId"));
        assertEquals("确认收货", bottom().getText().toString());
        assertEquals(2, sent("TaskAction.GetUrgentTaskByCompany").size());
    }

    @Test
    public void receivingNeedsAPartChosenAndClaimingNeedsASupplier() {
        open("海川汽配", "2");
        bottom().performClick();
        assertTrue(ShadowToast.showedToast("还未选择任何的配件！"));
        open("", "0");
        assertEquals("未分配供应商", ((TextView) screen.findViewById(R.id.tv_company)).getText().toString());
        bottom().performClick();
        assertTrue(ShadowToast.showedToast("请先维护供应商！"));
    }
}
