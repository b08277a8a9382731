/*
 * Drives two picture screens under Robolectric. LargePicLookActivity is opened with a serialized
 * list of three MySearchPicModle entries, a start position, a page number and product identifiers.
 * Its tests count the selected pictures, toggle the one on show and read the result intent. A
 * GetProductImage reply is queued before the screen opens, and settle() lets the next-page load
 * receive it. ImageDispose03Activity is opened with plain URL strings, and clicking its thumbnail
 * strip must move the pager and mark that thumbnail.
 */
package com.synetec.handscanner.manage.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.synetec.handscanner.util.HorizontalListView;
import com.synetec.handscannerupdate.mymodle.MySearchPicModle;
import com.synetec.testing.ErpTest;
import com.synetec.wmshelper.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PictureScreensTest extends ErpTest {

    /**
     * Derives pic from id so every entry in a list is distinct; isSelect is what the large-picture
     * screen counts and hands back.
     */
    private static MySearchPicModle picture(String id, boolean selected) {
        MySearchPicModle picture = new MySearchPicModle();
        picture.id = id;
        picture.pic = "http://img.example/" + id + ".jpg";
        picture.isSelect = selected;
        return picture;
    }

    /**
     * Signs in, then opens at position 1, so the picture on show is id 2, the only one of the
     * three not yet selected; the caller chooses the page.
     */
    private LargePicLookActivity openLargePictures(int page) {
        signIn();
        // An ArrayList is Serializable, so the whole list travels in the intent under "mList".
        ArrayList<Object> pictures = new ArrayList<Object>(Arrays.asList(picture("1", true), picture("2", false), picture("3", true)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LargePicLookActivity.class);
        intent.putExtra("mList", pictures);
        intent.putExtra("position", 1);
        intent.putExtra("page", page);
        intent.putExtra("productCode", "P-100");
        intent.putExtra("drawingNo", "D-7");
        return Robolectric.buildActivity(LargePicLookActivity.class, intent).setup().get();
    }

    @Test
    public void largePicturesKeepThePicksAndHandThemBack() {
        LargePicLookActivity look = openLargePictures(1);
        // Ids 1 and 3 start selected, so tv_num reads 2 and the hLv strip lists those same two
        // pictures.
        assertEquals("2", ((TextView) look.findViewById(R.id.tv_num)).getText().toString());
        assertEquals(2, ((HorizontalListView) look.findViewById(R.id.hLv)).getAdapter().getCount());

        look.findViewById(R.id.img_select).performClick();      // picks the big picture shown (id 2)
        // With id 2 added, all three are selected, so the count becomes 3.
        assertEquals("3", ((TextView) look.findViewById(R.id.tv_num)).getText().toString());
        // tv_select ends the screen with RESULT_OK and returns the list under "mListLast", where
        // every entry must now be selected.
        look.findViewById(R.id.tv_select).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(look).getResultCode());
        List<?> back = (List<?>) shadowOf(look).getResultIntent().getSerializableExtra("mListLast");
        for (Object picture : back) {
            assertTrue(((MySearchPicModle) picture).isSelect);
        }
    }

    @Test
    public void pagingOnLoadsTheNextPageOfPictures() {
        // Queued before the screen opens because the next-page request goes out while it starts;
        // the two pictures in the reply join the three passed in, which gives 5 pager pages.
        reply("ProductAction.GetProductImage", "{\"State\":1,\"Message\":{\"table\":[{\"id\":\"4\",\"imgurl\":\"http://img.example/4.jpg\"},{\"id\":\"5\",\"imgurl\":\"http://img.example/5.jpg\"}]}}");
        LargePicLookActivity look = openLargePictures(0);     // a picture past the pages loaded so far
        settle();

        // The request carries the productCode extra given at launch.
        assertEquals("P-100", sent("ProductAction.GetProductImage").get(0).params.get("productCode"));
        assertEquals(5, ((ViewPager) look.findViewById(R.id.viewPage)).getAdapter().getCount());
    }

    @Test
    public void aNextPageWithNoPicturesKeepsThePageCount() {
        LargePicLookActivity look = openLargePictures(0);     // the stand-in has no more pictures
        settle();
        look.findViewById(R.id.tv_select).performClick();
        // The -1 default would show only if "page" were missing; 0 means the page count passed in
        // came back unchanged.
        assertEquals(0, shadowOf(look).getResultIntent().getIntExtra("page", -1));
    }

    @Test
    public void exceptionPicturesPageWithTheStrip() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageDispose03Activity.class);
        intent.putExtra("mUrls", new ArrayList<String>(Arrays.asList("http://img.example/a.jpg", "http://img.example/b.jpg")));
        ImageDispose03Activity pictures = Robolectric.buildActivity(ImageDispose03Activity.class, intent).setup().get();
        ViewPager pager = pictures.findViewById(R.id.viewPage);
        HorizontalListView strip = pictures.findViewById(R.id.horizontallistview2);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, strip.getAdapter().getCount());

        // Position 1 is the second URL: the pager moves there, and only that thumbnail's text01
        // marker is visible.
        strip.performItemClick(null, 1, 1);
        assertEquals(1, pager.getCurrentItem());
        View marked = strip.getAdapter().getView(1, null, strip);
        assertEquals(View.VISIBLE, marked.findViewById(R.id.text01).getVisibility());
        assertFalse(strip.getAdapter().getView(0, null, strip).findViewById(R.id.text01).getVisibility() == View.VISIBLE);

        // KuCunActivity starts with no extras and needs only to produce a content view.
        assertNotNull(Robolectric.buildActivity(KuCunActivity.class).setup().get().findViewById(android.R.id.content));
    }
}
