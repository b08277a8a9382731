/*
 * Routes scanned values through SaoMaRuleUtils.getBarcodeInPage from a KuCunActivity screen,
 * collecting outcomes through one callback into found. Product labels and plain codes come back as
 * barcodes, a document code fails, a web link opens WebViewActivity, and an empty scan only
 * toasts. A shelf label with a last argument of "1" first checks a permission and then looks the
 * shelf up. Depending on the reply, the lookup opens the shelf detail, fails, or offers
 * AddHuojiaActivity.
 */
package com.synetec.handscanner.util;

import android.content.Intent;

import com.synetec.handscanner.manage.ui.KuCunActivity;
import com.synetec.handscanner.model.User;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscannerupdate.basis.AddHuojiaActivity;
import com.synetec.handscannerupdate.basis.HuojiaXiangqingActivity;
import com.synetec.handscannerupdate.basis.model.HuojiaModel;
import com.synetec.handscannerupdate.first.WebViewActivity;
import com.synetec.handscannerupdate.warehouse.IsFirstSouResult;
import com.synetec.testing.ErpTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SaoMaRuleUtilsTest extends ErpTest {
    /**
     * The label carries id 7 and code A-01, which come back as whid and keywords in the shelf
     * lookup.
     */
    private static final String SHELF = "http://q.example/?a=hj&id=7&c=A-01";
    private final List<String> found = new ArrayList<String>();
    /**
     * A pick appends the barcode and a failure appends "failue", so found lists outcomes in call
     * order.
     */
    private final IsFirstSouResult result = new IsFirstSouResult() {
        @Override
        public void sucess(String barcode) {
            found.add(barcode);
        }

        @Override
        public void failue() {
            found.add("failue");
        }
    };

    @Test
    public void aScannedValueGoesWhereItsKindSays() {
        User user = signIn();
        BaseActivity screen = Robolectric.buildActivity(KuCunActivity.class).setup().get();
        SaoMaRuleUtils rules = SaoMaRuleUtils.getInstance();
        // The first argument is the code and the second the raw scan; this label yields AB12, the
        // SE code fails, and the plain code passes unchanged.
        rules.getBarcodeInPage("AB12", "http://q.example/?pcd=AB12", screen, user, "0", result);    // a product label
        rules.getBarcodeInPage("SE0001", "SE0001", screen, user, "0", result);                       // a document, not a product
        rules.getBarcodeInPage("P100", "P100", screen, user, "0", result);                           // a plain code
        assertEquals(Arrays.asList("AB12", "failue", "P100"), found);

        // A link that is not a label opens WebViewActivity with the link under "http", and no
        // callback runs.
        rules.getBarcodeInPage("http://shop.example/p/1", "http://shop.example/p/1", screen, user, "0", result);
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://shop.example/p/1", web.getStringExtra("http"));

        // An empty scan only toasts, so found keeps its 3 entries.
        rules.getBarcodeInPage("", "", screen, user, "0", result);
        assertEquals("扫到的条码为空", ShadowToast.getTextOfLatestToast());
        assertEquals(3, found.size());
    }

    @Test
    public void aShelfLabelIsLookedUpOnTheServer() {
        User user = signIn();
        BaseActivity screen = Robolectric.buildActivity(KuCunActivity.class).setup().get();
        // Both replies are queued before the scan because the permission check comes first and the
        // shelf lookup follows.
        reply("UserRoleAction.GetAppUserRolePopedom", "{\"State\":1,\"Message\":{\"ispopedomcdoe\":\"1\"}}");
        reply("StkShelfAction.GetStkShelfList", "{\"State\":1,\"Message\":{\"table\":[{\"id\":\"7\",\"name\":\"A-01\",\"whid\":\"3\"}]}}");
        SaoMaRuleUtils.getInstance().getBarcodeInPage(SHELF, SHELF, screen, user, "1", result);
        settle();
        assertEquals("7", sent("StkShelfAction.GetStkShelfList").get(0).params.get("whid"));
        assertEquals("A-01", sent("StkShelfAction.GetStkShelfList").get(0).params.get("keywords"));
        Intent shelf = shadowOf(screen).getNextStartedActivity();
        assertEquals(HuojiaXiangqingActivity.class.getName(), shelf.getComponent().getClassName());
        // The matched shelf travels as a serialized HuojiaModel under "huojiaModel".
        assertEquals("A-01", ((HuojiaModel) shelf.getSerializableExtra("huojiaModel")).name);

        // a shelf the server does not know
        reply("StkShelfAction.GetStkShelfList", "{\"State\":1,\"Message\":{\"table\":[]}}");
        SaoMaRuleUtils.getInstance().getBarcodeInPage(SHELF, SHELF, screen, user, "1", result);
        settle();
        // found holds only this failure, because the successful lookup above used no callback.
        assertEquals(Arrays.asList("failue"), found);
        assertEquals("未扫到任何的信息", ShadowToast.getTextOfLatestToast());

        // a failed look-up offers to add the shelf
        reply("StkShelfAction.GetStkShelfList", "{\"State\":0,\"Message\":\"货架不存在\"}");
        SaoMaRuleUtils.getInstance().getBarcodeInPage(SHELF, SHELF, screen, user, "1", result);
        settle();
        // A State 0 reply opens AddHuojiaActivity with the scanned shelf code under "huoHao".
        Intent add = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddHuojiaActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("A-01", add.getStringExtra("huoHao"));

        // without the right nothing is looked up
        reply("UserRoleAction.GetAppUserRolePopedom", "{\"State\":1,\"Message\":{\"ispopedomcdoe\":\"0\"}}");
        SaoMaRuleUtils.getInstance().getBarcodeInPage(SHELF, SHELF, screen, user, "1", result);
        settle();
        assertEquals("没有该功能的权限", ShadowToast.getTextOfLatestToast());
        // The three earlier scans made the three lookups; the denied scan adds none and opens
        // nothing.
        assertEquals(3, sent("StkShelfAction.GetStkShelfList").size());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
