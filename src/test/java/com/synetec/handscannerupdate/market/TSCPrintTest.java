/*
 * Drives the TSC printer screens under Robolectric. The printer list is filled through the add
 * dialog and stored under the WIFILIST_TSC preference. The style list stores its pick under
 * TSCSTYLEMODLE. The box-label screen reads the entry marked isSelect from WIFILIST_TSC and sends
 * label text to that address and port. Each test signs in first, and openStyles and openBoxes then
 * rewrite the user's rentid, which decides what the style and box screens offer. The dialog
 * helpers always act on the most recent dialog, so each add must finish before the next one opens.
 */
package com.synetec.handscannerupdate.market;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.synetec.handscanner.db.DataUtil;
import com.synetec.handscanner.model.User;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscannerupdate.market.print.tsc_30.TSCPrintDeviceActivity;
import com.synetec.handscannerupdate.market.print.tsc_30.TSCPrintStyleActivity;
import com.synetec.handscannerupdate.market.print.tsc_30.TSC_DaBaoPrintActivity;
import com.synetec.handscannerupdate.mymodle.ListInfoDetails;
import com.synetec.handscannerupdate.mymodle.PrintInfoModle;
import com.synetec.testing.ErpTest;
import com.synetec.wmshelper.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The TSC printer list and the TSC label style. */
public class TSCPrintTest extends ErpTest {

    /**
     * Uses the same application preferences the screens use, so tests can seed printers or styles
     * before a screen opens and read back what it stored.
     */
    private final SharedPreferencesHelper sp = new SharedPreferencesHelper(RuntimeEnvironment.getApplication());

    /**
     * Runs everything queued on the main looper, so toasts, list refreshes and dialog work posted
     * by click handlers have happened before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fills the add dialog as a user would. The add button opens the dialog,
     * ShadowDialog.getLatestDialog picks it up, and the OK click runs the screen's checks on name,
     * ip and font.
     */
    private void addPrinter(TSCPrintDeviceActivity activity, String name, String ip, String font) {
        activity.findViewById(R.id.tv_addWifiPrint).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.et_ip)).setText(ip);
        ((EditText) dialog.findViewById(R.id.et_font)).setText(font);
        dialog.findViewById(R.id.tv_ok).performClick();
        idle();
    }

    @Test
    public void printersAreAddedChosenAndKept() {
        signIn();
        TSCPrintDeviceActivity activity = Robolectric.buildActivity(TSCPrintDeviceActivity.class, new Intent()).setup().get();
        addPrinter(activity, "一号机", "127.0.0.1", "SIMHEI.TTF");
        addPrinter(activity, "二号机", "127.0.0.2", "SIMHEI.TTF");
        ListView lv = (ListView) activity.findViewById(R.id.lv);
        assertEquals(2, lv.getAdapter().getCount());

        shadowOf(lv).performItemClick(1);
        String saved = sp.getString("WIFILIST_TSC");
        assertTrue(saved, saved.contains("\"ip\":\"127.0.0.2\",\"port\":\"9100\",\"fontName\":\"SIMHEI.TTF\",\"isSelect\":true"));
        assertTrue(saved, saved.contains("\"ip\":\"127.0.0.1\",\"port\":\"9100\",\"fontName\":\"SIMHEI.TTF\",\"isSelect\":false"));

        // The list comes back when the screen is opened again.
        TSCPrintDeviceActivity again = Robolectric.buildActivity(TSCPrintDeviceActivity.class, new Intent()).setup().get();
        assertEquals(2, ((ListView) again.findViewById(R.id.lv)).getAdapter().getCount());
    }

    @Test
    public void aPrinterNeedsAFontAndANewAddress() {
        signIn();
        TSCPrintDeviceActivity activity = Robolectric.buildActivity(TSCPrintDeviceActivity.class, new Intent()).setup().get();
        // An empty font is refused with a toast before the address is looked at.
        addPrinter(activity, "一号机", "127.0.0.1", "");
        assertEquals("打印机字形名称不能为空哦", ShadowToast.getTextOfLatestToast());
        // The refused dialog is closed by hand so that the next addPrinter finds its own fresh
        // dialog as the latest one.
        ShadowDialog.getLatestDialog().dismiss();

        addPrinter(activity, "一号机", "127.0.0.1", "SIMHEI.TTF");
        // The same ip under a new name is refused as a duplicate, so the list keeps 1 entry.
        addPrinter(activity, "又一台", "127.0.0.1", "SIMHEI.TTF");
        assertEquals("列表已经存在此ip地址了哦", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((ListView) activity.findViewById(R.id.lv)).getAdapter().getCount());
    }

    /**
     * The user is saved with the new rentid before the activity is built, so the screen starts
     * with that tenant already in place.
     */
    private TSCPrintStyleActivity openStyles(String rentid) {
        User user = signIn();
        user.rentid = rentid;
        DataUtil.saveCurrentUser(RuntimeEnvironment.getApplication(), user);
        return Robolectric.buildActivity(TSCPrintStyleActivity.class, new Intent()).setup().get();
    }

    @Test
    public void chosenStyleIsSaved() {
        TSCPrintStyleActivity activity = openStyles("5022");
        ListView lv = (ListView) activity.findViewById(R.id.lv);
        // Tenant 5022 gets three styles. Ticking the third and confirming stores its name, returns
        // RESULT_OK and finishes the screen.
        assertEquals(3, lv.getAdapter().getCount());
        lv.getAdapter().getView(2, null, lv).findViewById(R.id.rl_ck).performClick();
        activity.findViewById(R.id.title_sure).performClick();

        assertEquals("LH_10*4*1(单排)", sp.getString("TSCSTYLEMODLE"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stylesDependOnTheTenantAndTheSavedChoice() {
        // Tenant 1 is offered no styles at all.
        assertEquals(0, ((ListView) openStyles("1").findViewById(R.id.lv)).getAdapter().getCount());

        // A saved name that matches no listed style counts as no choice, so confirming only shows
        // a toast and the screen stays open.
        sp.putString("TSCSTYLEMODLE", "不存在的样式");
        TSCPrintStyleActivity activity = openStyles("90203");
        activity.findViewById(R.id.title_sure).performClick();
        idle();
        assertEquals("还未选择任何的样式！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    /** Opened the way the packing screen opens it for the TSC tenants. */
    private TSC_DaBaoPrintActivity openBoxes(String printers) {
        // Sets tenant 90203 and the given printer JSON. One box, PK001 with package id p1, is
        // handed over through ListInfoDetails.setBean before the activity is built, together with
        // the customerId, tag and tagDSOrDocno extras.
        User user = signIn();
        user.rentid = "90203";
        DataUtil.saveCurrentUser(RuntimeEnvironment.getApplication(), user);
        sp.putString("WIFILIST_TSC", printers);
        PrintInfoModle box = new PrintInfoModle();
        box.docno = "PK001";
        box.packageid = "p1";
        box.creater = "1001";
        List<Object> data = new ArrayList<Object>();
        data.add(box);
        ListInfoDetails.setBean(data);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TSC_DaBaoPrintActivity.class);
        intent.putExtra("customerId", "c9");
        intent.putExtra("tag", 1);
        intent.putExtra("tagDSOrDocno", "1");
        return Robolectric.buildActivity(TSC_DaBaoPrintActivity.class, intent).setup().get();
    }

    @Test
    public void boxLabelsGoToTheChosenTscPrinter() throws Exception {
        // The printer's local port goes into the chosen entry. The printer is closed in finally,
        // so a failed assertion still releases it.
        FakePrinter printer = new FakePrinter();
        try {
            reply("PackageAction.GetPacksPrintInfo", "{\"State\":1,\"Message\":{\"dtPack\":[{\"packageid\":\"p1\","
                    + "\"packcustname\":\"华东汽配\",\"receiver\":\"王五\",\"receivemobile\":\"13800000000\"}]}}");
            // The first entry has no isSelect and port 9, so text reaching this printer shows the
            // screen used the entry marked isSelect true.
            TSC_DaBaoPrintActivity activity = openBoxes("[{\"name\":\"一号机\",\"ip\":\"127.0.0.2\",\"port\":\"9\",\"fontName\":\"SIMHEI.TTF\"},"
                    + "{\"name\":\"二号机\",\"ip\":\"127.0.0.1\",\"port\":\"" + printer.port() + "\",\"fontName\":\"SIMHEI.TTF\",\"isSelect\":true}]");
            activity.findViewById(R.id.tv_qian).performClick();
            settle();

            // Pack ids are joined with a trailing comma, so the single box is sent as p1,.
            assertEquals("p1,", sent("PackageAction.GetPacksPrintInfo").get(0).params.get("packAgeIds"));
            // The label text starts with the SIZE command for a 100 by 82 mm label and carries the
            // customer and receiver from the dtPack reply.
            String text = printer.text("PRINT");
            assertTrue(text, text.startsWith("SIZE 100 mm,82 mm"));
            assertTrue(text, text.contains("华东汽配"));
            assertTrue(text, text.contains("王五"));
            assertTrue(text, text.contains("PRINT"));
        } finally {
            printer.close();
        }
    }

    @Test
    public void boxLabelsNeedAChosenPrinter() {
        // The only printer has no isSelect. The screen stops at a toast and never asks the server
        // for print info.
        TSC_DaBaoPrintActivity activity = openBoxes("[{\"name\":\"一号机\",\"ip\":\"127.0.0.1\",\"port\":\"9\",\"fontName\":\"SIMHEI.TTF\"}]");
        activity.findViewById(R.id.tv_qian).performClick();
        settle();
        assertEquals("还未选择任何TSC打印机！", ShadowToast.getTextOfLatestToast());
        assertTrue(sent("PackageAction.GetPacksPrintInfo").isEmpty());
    }
}
