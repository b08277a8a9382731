/*
 * Drives UrgentDisposeInfoActivity opened with companyId, companyname and state extras, the way
 * the task list hands it on. setUp sets a default two-row reply for the urgent-task lookup, and a
 * test may replace that reply before calling open(). The bottom button depends on the state extra:
 * "0" offers claiming, which needs a supplier, and "2" offers receiving, which needs a chosen
 * part.
 */
package com.synetec.wms.task.urgent.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.testing.ErpTest;
import com.synetec.wmshelper.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An urgent task, opened from the task list with its supplier and state. */
public class UrgentDisposeInfoActivityTest extends ErpTest {
    /**
     * Replaced by every open(), so a single test can open the screen twice with different extras.
     */
    UrgentDisposeInfoActivity screen;

    @Before
    public void setUp() {
        signIn();
        // Two rows, so that a freshly opened list has two items.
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
        // State "0" means not yet claimed, so the bottom button offers to claim.
        open("海川汽配", "0");
        assertEquals("V7", sent("TaskAction.GetUrgentTaskByCompany").get(0).params.get("companyId"));
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.rv)).getAdapter().getItemCount());
        assertEquals("领取", bottom().getText().toString());
        // The click only opens a confirmation dialog. The claim request goes out when that
        // dialog's cancel_button is clicked, and its reply is set just before.
        bottom().performClick();
        reply("TaskAction.RecieveUrgentTask", "{\"State\":1,\"Message\":\"领取成功\"}");
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        settle();
        assertEquals("V7", sent("TaskAction.RecieveUrgentTask").get(0).params.get("companyId"));
        assertEquals("确认收货", bottom().getText().toString());
        // A second lookup shows that the list is reloaded after a successful claim.
        assertEquals(2, sent("TaskAction.GetUrgentTaskByCompany").size());
    }

    @Test
    public void rowsWithoutAnAreaShareOneHeaderAndAPartIsReassignedWithItsOpenCount() {
        // Neither row has an area field. Row T1 has picked 3 of 5, leaving 2 open, and that 2 is
        // what the reassignment sends as qtys.
        reply("TaskAction.GetUrgentTaskByCompany", "{\"State\":1,\"Message\":{\"currentqty\":\"0\",\"dt\":["
                + "{\"taskid\":\"T1\",\"refbillid\":\"R1\",\"taskqty\":\"5\",\"pickqty\":\"3\"},{\"taskid\":\"T2\",\"refbillid\":\"R2\",\"taskqty\":\"1\",\"pickqty\":\"0\"}]}}");
        open("海川汽配", "2");
        RecyclerView rv = (RecyclerView) screen.findViewById(R.id.rv);
        // One holder is created and bound to two positions in turn. At position 1, whose area is
        // as absent as position 0's, lr_sendShipping is hidden, so only the first row carries the
        // header.
        RecyclerView.ViewHolder row = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(row, 1);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.lr_sendShipping).getVisibility());

        rv.getAdapter().bindViewHolder(row, 0);
        row.itemView.findViewById(R.id.tv_changeSupplier).performClick();
        Dialog reassign = ShadowDialog.getLatestDialog();
        reply("CompanyAction.SearchCompany", "{\"State\":1,\"Message\":{\"dt\":[{\"myname\":\"新供应商\",\"customerid\":\"V9\"}]}}");
        reassign.findViewById(R.id.tv_changeSupply).performClick();
        settle();
        // The search dialog's content root holds a ViewGroup whose second child is the result
        // list. Clicking item 0 picks the one found supplier, V9.
        ViewGroup search = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) search.getChildAt(1)).performItemClick(null, 0, 0);
        reply("TaskAction.ChangeSingleCompany", "{\"State\":1,\"Message\":\"ok\"}");
        reassign.findViewById(R.id.tv_ok).performClick();
        settle();
        Map<String, Object> sentOne = sent("TaskAction.ChangeSingleCompany").get(0).params;
        // The sent values are the chosen supplier V9, row 0's taskid T1, and its open count,
        // taskqty 5 minus pickqty 3, which gives 2.
        assertEquals("V9|T1|2", sentOne.get("newcompanyId") + "|" + sentOne.get("taskId") + "|" + sentOne.get("qtys"));
    }

    @Test
    public void receivingNeedsAPartChosenAndClaimingNeedsASupplier() {
        open("海川汽配", "2");
        // In state "2" with no part selected, receiving is refused with a toast.
        bottom().performClick();
        assertTrue(ShadowToast.showedToast("还未选择任何的配件！"));
        // Opening again with an empty companyname and state "0": tv_company shows its no-supplier
        // text, and claiming is refused until a supplier is set.
        open("", "0");
        assertEquals("未分配供应商", ((TextView) screen.findViewById(R.id.tv_company)).getText().toString());
        bottom().performClick();
        assertTrue(ShadowToast.showedToast("请先维护供应商！"));
    }
}
