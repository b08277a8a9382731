/*
 * Drives the function tab of WMSMainActivity under Robolectric against the ERP server that ErpTest
 * starts, answering each action with canned JSON through reply and reading the requests back
 * through sent. setUp signs in user 1001, stores that user's desk tile codes and answers the
 * banner list with two entries. It then builds the main screen, taps the function tab, waits for
 * the renew-setting call and picks the FirstFragment out of the fragment manager. Each test taps a
 * banner, a tile or the search box, then checks the screen started next and its extras, the toast
 * or dialog shown, or the parameters sent.
 */
package com.synetec.handscannerupdate.first;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscannerupdate.basis.HuojiaActivity;
import com.synetec.handscannerupdate.basis.HuojiaXiangqingActivity;
import com.synetec.handscannerupdate.basis.PartsDetailsActivity;
import com.synetec.handscannerupdate.basis.model.HuojiaModel;
import com.synetec.handscannerupdate.warehouse.InvenToryListActivity;
import com.synetec.testing.ErpTest;
import com.synetec.wms.WMSMainActivity;
import com.synetec.wmshelper.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The function tab of the main screen: banner, code search and the desk tiles. */
public class FirstFragmentTest extends ErpTest {
    /**
     * A rights answer with the ispopedomcdoe flag at 1; tests that expect a tile to open after its
     * rights check reply with it.
     */
    static final String GRANTED = "{\"State\":1,\"Message\":{\"ispopedomcdoe\":1}}";
    ActivityController<WMSMainActivity> controller;
    WMSMainActivity main;
    /**
     * Reassigned after recreation, because a recreated activity holds a new FirstFragment.
     */
    FirstFragment tab;

    @Before
    public void setUp() {
        signIn();
        new SharedPreferencesHelper(RuntimeEnvironment.getApplication())
                .putList("deskModuleCodes1001", new ArrayList<>(Arrays.asList("426", "1555", "-1", "-6")));
        // Both banners have empty image URLs, so no picture loads. Only the first has a link,
        // which the recreation test expects to open.
        reply("AppImageAction.GetAppImgInfo", "{\"State\":1,\"Message\":{\"table\":[{\"imgurl\":\"\",\"linkurl\":\"http://help.example/a\"},{\"imgurl\":\"\"}]}}");
        controller = Robolectric.buildActivity(WMSMainActivity.class, new Intent()).setup();
        main = controller.get();
        main.findViewById(R.id.lr_function).performClick();
        // settleFor waits until this action reaches the server, or 20 s pass, and then settles.
        settleFor("CompanyAction.ForbiddenInitiativeRenew");
        // getFragments can hold other tabs' fragments too; only a FirstFragment is kept, and the
        // last one found wins.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FirstFragment) {
                tab = (FirstFragment) f;
            }
        }
        // Drains the started-activity queue so that each test's getNextStartedActivity sees only
        // what its own taps started.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens the main screen opened by itself
        }
    }

    /** Waits for the action to reach the stand-in (a first https call to a host takes seconds), then settles. */
    private void settleFor(String action) {
        // Polls every 50 ms for up to 20 s, idling the main looper on each pass so that replies
        // delivered meanwhile are handled. On a timeout it still settles; an interrupt returns
        // without settling.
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

    private GridView grid() {
        // Reads through tab, so after a recreation tab must be reassigned before this is used.
        return (GridView) tab.getView().findViewById(R.id.my_gridview);
    }

    private void search(String code) {
        EditText et = (EditText) tab.getView().findViewById(R.id.et);
        et.setText(code);
        // IME_ACTION_SEARCH starts the tab's search as the keyboard's search key would, and settle
        // then lets the lookup and its reply finish.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    @Test
    public void tabShowsTheBannerAndTheStoredTilesThenMore() {
        // Item 1 of the main pager is the function tab that setUp opened.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp)).getCurrentItem());
        assertTrue(((ViewPager) tab.getView().findViewById(R.id.pager)).getAdapter().getCount() > 2);
        // Tile -6 needs the custom-task settings, which are off.
        assertEquals(4, grid().getAdapter().getCount());
        assertEquals("盘点", tab.mList.get(0).name);
        assertEquals("货架", tab.mList.get(1).name);
        assertEquals("快速入门", tab.mList.get(2).name);
        assertEquals("更多", tab.mList.get(3).name);
    }

    @Test
    public void aBannerStillOpensItsLinkAfterTheScreenIsRecreated() {
        controller.recreate();
        main = controller.get();
        settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FirstFragment) {
                tab = (FirstFragment) f;
            }
        }
        // FragmentPagerAdapter tags page 0 as android:switcher:<pager id>:0, so this is the first
        // banner's fragment after recreation, and its view is the clickable ImageView.
        tab.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0").getView().performClick();
        // The link comes from the restored arguments, which shows the banner survived the
        // recreation.
        assertEquals("http://help.example/a", shadowOf(main).getNextStartedActivity().getStringExtra("http"));
    }

    @Test
    public void tilesOpenTheirScreensAfterTheRightCheck() {
        // Tile 0 opens its screen straight away, with no server call to settle.
        grid().performItemClick(null, 0, 0);
        assertEquals(InvenToryListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        controller.pause().resume();
        // Tile 1 opens only after the rights call answers with the flag at 1.
        reply("UserRoleAction.GetAppUserRolePopedom", GRANTED);
        grid().performItemClick(null, 1, 0);
        settle();
        assertEquals(HuojiaActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        controller.pause().resume();
        // The help tile fetches its URL first and then opens it in WebViewActivity, titled with
        // the tile's name.
        reply("SystemAction.GetKfWorkOrderUrl", "{\"State\":1,\"Message\":{\"toUrl\":\"https://support.example/hc/?t=1\"}}");
        grid().performItemClick(null, 2, 0);
        settleFor("SystemAction.GetKfWorkOrderUrl");
        Intent help = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("https://support.example/hc/?t=1", help.getStringExtra("http"));
        assertEquals("快速入门", help.getStringExtra("title"));

        controller.pause().resume();
        grid().performItemClick(null, 3, 0);
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(AllFunditionLocalActivity.class.getName(), more.getComponent().getClassName());
        // Coming back from the function choice rebuilds the tiles from the stored codes.
        new SharedPreferencesHelper(main).putList("deskModuleCodes1001", new ArrayList<>(Arrays.asList("692")));
        // A cancelled result still triggers the rebuild.
        shadowOf(main).receiveResult(more, Activity.RESULT_CANCELED, null);
        assertEquals(2, grid().getAdapter().getCount());
        assertEquals("库存查询", tab.mList.get(0).name);
    }

    @Test
    public void aRefusedRightIsShownAndTheTileCanBeTriedAgain() {
        // An ispopedomcdoe of 0 is the refusal case.
        reply("UserRoleAction.GetAppUserRolePopedom", "{\"State\":1,\"Message\":{\"ispopedomcdoe\":0}}");
        grid().performItemClick(null, 1, 0);
        settle();
        assertEquals("没有该功能的权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        reply("UserRoleAction.GetAppUserRolePopedom", GRANTED);
        grid().performItemClick(null, 1, 0);
        settle();
        // Two requests show that the second tap asks again rather than reusing the earlier
        // refusal.
        assertEquals(2, sent("UserRoleAction.GetAppUserRolePopedom").size());
        assertEquals(HuojiaActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSearchedCodeOpensItsPart() {
        reply("ProductAction.ScanBarCode", "{\"State\":1,\"Message\":{\"table\":[{\"id\":\"11\",\"code\":\"P-1\"}]}}");
        search("P-1");
        assertEquals("P-1", sent("ProductAction.ScanBarCode").get(0).params.get("code"));
        // A code typed into the search box is sent with isQpyunBarcode set to 0.
        assertEquals("0", sent("ProductAction.ScanBarCode").get(0).params.get("isQpyunBarcode"));
        Intent part = shadowOf(main).getNextStartedActivity();
        assertEquals(PartsDetailsActivity.class.getName(), part.getComponent().getClassName());
        // The part screen receives the id of the row the lookup returned.
        assertEquals("11", part.getStringExtra("id"));
    }

    @Test
    public void anUnknownCodeOffersToAddItAsAPart() {
        // No reply is set for the lookup, and the test expects a dialog that offers to add the
        // code as a part and names it in the message.
        search("ZZ-404");
        assertEquals("内容ZZ-404未能有效识别,您是否要将此信息添加为配件?",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void aScannedShelfLabelOpensTheShelf() {
        reply("UserRoleAction.GetAppUserRolePopedom", GRANTED);
        reply("StkShelfAction.GetStkShelfList", "{\"State\":1,\"Message\":{\"table\":[{\"id\":\"5\",\"name\":\"A01\",\"whid\":\"2\",\"storename\":\"主仓\"}]}}");
        // For a shelf label URL, the test expects the value of c, A01, to be sent as the shelf
        // search keywords and the matching row to open the shelf details.
        search("http://s.example/q?a=hj&id=2&c=A01&x=1");
        assertEquals("A01", sent("StkShelfAction.GetStkShelfList").get(0).params.get("keywords"));
        Intent shelf = shadowOf(main).getNextStartedActivity();
        assertEquals(HuojiaXiangqingActivity.class.getName(), shelf.getComponent().getClassName());
        assertEquals("A01", ((HuojiaModel) shelf.getSerializableExtra("huojiaModel")).name);
    }
}
