/*
 * Exercises the choice popups over a KuCunActivity host. Each popup is shown at the bottom of the
 * host's decor view, and the first child of its content view is read as the column of rows. Every
 * callback appends to the shared picked list, so assertions read it by index in the order the
 * clicks happen within one test; JUnit builds a new instance for each test, so the list starts
 * empty. Popups that load from the server need a queued reply and settle() before their rows
 * exist. The last test follows an album pick from the result intent through to a file on disk.
 */
package com.synetec.handscanner.manage.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synetec.handscanner.mymodel.CangModle;
import com.synetec.handscannerupdate.interface_modle.PopupSelectPositionObjecResult;
import com.synetec.handscannerupdate.interface_modle.PopupSelectPositionResult;
import com.synetec.handscannerupdate.interface_modle.WhidInterfaceModle;
import com.synetec.testing.ErpTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PopupsTest extends ErpTest {
    /**
     * Holds every callback outcome in click order: Integer positions, "cancel", clicked objects,
     * CangModle rows and Maps.
     */
    private final List<Object> picked = new ArrayList<Object>();

    private Activity host() {
        signIn();
        return Robolectric.buildActivity(KuCunActivity.class).setup().get();
    }

    /**
     * The tests click and read the children of child 0, so the popup layout must keep its rows one
     * level below the content view.
     */
    private static ViewGroup show(Activity host, PopupWindow popup) {
        popup.showAtLocation(host.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        return (ViewGroup) ((ViewGroup) popup.getContentView()).getChildAt(0);
    }

    private static String text(ViewGroup rows, int i) {
        return ((TextView) rows.getChildAt(i)).getText().toString();
    }

    /**
     * A pick records the int position, autoboxed to Integer, and a cancel records "cancel", so one
     * list can hold both outcomes.
     */
    private final PopupSelectPositionResult positions = new PopupSelectPositionResult() {
        @Override
        public void sucess(int position) {
            picked.add(position);
        }

        @Override
        public void failue() {
            picked.add("cancel");
        }
    };

    @Test
    public void aChoiceListCallsBackThePickedRowOrTheCancel() {
        Activity host = host();
        // Three labels give four rows because a trailing cancel row is added; clicking row 2
        // reports 2 and closes the popup, and reopening it and clicking row 3 reports the cancel.
        SelectPicPopupWindow04 popup = new SelectPicPopupWindow04(host, -1, Arrays.asList("默认", "货架升序", "货架降序"), positions);
        ViewGroup rows = show(host, popup);
        assertEquals(4, rows.getChildCount());
        rows.getChildAt(2).performClick();
        assertFalse(popup.isShowing());
        rows = show(host, popup);
        rows.getChildAt(3).performClick();
        // Arrays.<Object>asList makes the boxed 2 compare equal to the Integer stored in picked.
        assertEquals(Arrays.<Object>asList(2, "cancel"), picked);

        // the fixed scan modes: purchase receipts take the factory code in place of the anti-fake codes
        assertEquals("厂家码", text(show(host, new SelectPicPopupWindow04(host, 5, positions)), 3));
        // The mode number alone selects the fixed rows: in mode 4 the anti-fake code delete entry
        // is the fifth row.
        assertEquals("防伪码(删除)", text(show(host, new SelectPicPopupWindow04(host, 4, positions)), 4));
        assertEquals("从相册选择", text(show(host, new SelectPicPopupWindow01(host, 7, positions)), 1));

        // a list the caller refills is shown as it stands when the popup opens
        List<String> days = new ArrayList<String>(Arrays.asList("今日"));
        // Row 1 exists only because days grew after the popup was built; its click reports 1,
        // which lands at index 2 after the earlier 2 and "cancel".
        SelectPicPopupWindow03 reused = new SelectPicPopupWindow03(host, 56, days, new SelectPicPopupWindow03.ClickInemListener() {
            @Override
            public void result(Object obj) {
                picked.add(obj);
            }
        });
        days.add("近两天");
        show(host, reused).getChildAt(1).performClick();
        assertEquals(1, picked.get(2));
    }

    @Test
    public void warehousesComeFromTheServer() {
        // Two warehouses come back, so row 1 is the second one, whose stkid is B-01.
        reply("WarehouseAction.GetWarehouseList", "{\"State\":1,\"Message\":{\"table\":[{\"id\":\"11\",\"name\":\"一号仓\",\"stkid\":\"A-01\"},{\"id\":\"12\",\"name\":\"二号仓\",\"stkid\":\"B-01\"}]}}");
        Activity host = host();
        // The product id passed in goes out as prodid, and a clicked row is handed back as its
        // CangModle.
        SelectPicPopupWindow02 forProduct = new SelectPicPopupWindow02(host, 1, new ProgressDialog(host), "778", new WhidInterfaceModle() {
            @Override
            public void sucess(CangModle cangModle) {
                picked.add(cangModle);
            }
        });
        // The rows are taken right after showing, but they hold the warehouses only once settle()
        // has delivered the queued reply.
        ViewGroup rows = show(host, forProduct);
        settle();
        assertEquals("778", sent("WarehouseAction.GetWarehouseList").get(0).params.get("prodid"));
        assertEquals("二号仓", text(rows, 1));
        rows.getChildAt(1).performClick();
        assertEquals("B-01", ((CangModle) picked.get(0)).stkid);

        // Reuses the queued warehouse reply; this popup's callback yields a Map, so row 0 maps to
        // whid 11 and its name, stored at index 1 after the CangModle.
        rows = show(host, new SelectPicPopupWindow(host, 1, "1", "1", "1001", "token-1001", null, new PopupSelectPositionObjecResult() {
            @Override
            public void sucess(Map<String, String> position) {
                picked.add(position);
            }
        }));
        settle();
        rows.getChildAt(0).performClick();
        assertEquals("11", ((Map<?, ?>) picked.get(1)).get("whid"));
        assertEquals("一号仓", ((Map<?, ?>) picked.get(1)).get("whName"));
    }

    @Test
    public void aPictureFromTheAlbumIsHandedBackAsAFile() throws Exception {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddSelectImageViewActivity.class);
        // With isshowphoto set, the root's last child is the album entry that the test clicks.
        intent.putExtra("isshowphoto", true);
        AddSelectImageViewActivity select = Robolectric.buildActivity(AddSelectImageViewActivity.class, intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) select.findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(root.getChildCount() - 1).performClick();      // 从相册选择
        Intent album = shadowOf(select).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());

        Uri picture = Uri.parse("content://media/external/images/media/9");
        // Registers three bytes behind the content Uri so the screen has data to read when the
        // result arrives.
        shadowOf(select.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(select).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picture));

        assertTrue(select.isFinishing());
        ArrayList<String> paths = shadowOf(select).getResultIntent().getStringArrayListExtra("result");
        // A file length of 3 shows the bytes were copied from the Uri into a local file whose path
        // is returned under "result".
        assertEquals(3, new File(paths.get(0)).length());
    }
}
