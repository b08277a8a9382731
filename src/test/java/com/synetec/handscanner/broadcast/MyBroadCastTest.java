/*
 * Robolectric tests of the push-message receiver. Each test signs in, feeds MyBroadCast intents
 * shaped like the push service's, and checks one effect: a reload broadcast and unread count, the
 * screen a tapped notice opens, sign-out on a password change, or spoken text. Opened screens are
 * read from the application's started-activity queue. The push helper idles the main looper, so
 * posted work has run before any assertion.
 */
package com.synetec.handscanner.broadcast;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.synetec.handscanner.db.DataUtil;
import com.synetec.handscanner.manage.ui.EachMessageListActivity;
import com.synetec.handscanner.manage.ui.PayOrderDetailCartActivity2;
import com.synetec.handscanner.model.User;
import com.synetec.handscanner.ui.HjLoginActivity;
import com.synetec.handscanner.util.PreferencesUtils;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.SpeechUtils;
import com.synetec.handscannerupdate.market.PaymentWebViewActivity;
import com.synetec.testing.ErpTest;
import com.synetec.wms.WMSMainActivity;
import com.synetec.wmshelper.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyBroadCastTest extends ErpTest {
    /**
     * One application context serves every push and check, since MyBroadCast receives it directly
     * and started activities are recorded on it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Delivers a push message as the push service does. */
    private void push(String action, String extra, String alert) {
        Intent intent = new Intent(action);
        intent.putExtra("cn.jpush.android.EXTRA", extra);
        intent.putExtra("cn.jpush.android.ALERT", alert);
        // onReceive is called directly instead of broadcasting, so no registration is needed and
        // each intent arrives exactly once.
        new MyBroadCast().onReceive(app, intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aMessageRefreshesTheListAndCountsAsUnread() {
        signIn();
        final List<String> reloads = new ArrayList<String>();
        // A local receiver on the reload action counts how many times the message list is told to
        // refresh.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reloads.add(intent.getAction());
            }
        }, new IntentFilter("cn.qpyun.message.reload"));
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "{\"source\":\"order_notify\"}", "新订单");
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "{\"source\":\"order_notify\"}", "新订单");
        // Two identical pushes give two reloads and an unread count of 2, so duplicates are not
        // merged.
        assertEquals(2, reloads.size());
        assertEquals("2", PreferencesUtils.getData(app, "message_number_filename", "message_number"));

        // opening a notice reads one, and opens the screen of its kind
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"msgTag\":\"n\"}", "");
        assertEquals("1", PreferencesUtils.getData(app, "message_number_filename", "message_number"));
        Intent notices = shadowOf(app).getNextStartedActivity();
        assertEquals(EachMessageListActivity.class.getName(), notices.getComponent().getClassName());
        // Tag n maps to type 2 of the message list; the default 0 here would expose a missing
        // extra.
        assertEquals(2, notices.getIntExtra("type", 0));
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"msgTag\":\"D\",\"orderid\":\"55\",\"orderType\":\"OnlineOrder\"}", "");
        Intent order = shadowOf(app).getNextStartedActivity();
        assertEquals(PayOrderDetailCartActivity2.class.getName(), order.getComponent().getClassName());
        // An OnlineOrder with tag D opens the cart order detail with doctype SQ.
        assertEquals("SQ", order.getStringExtra("doctype"));
    }

    @Test
    public void aShippingOrderOpensItsPage() {
        User user = signIn();
        // The login token is saved so the shipping page can add it to the pushed URL.
        user.logintoken = "lt1";
        DataUtil.saveCurrentUser(app, user);
        push("cn.jpush.android.intent.NOTIFICATION_OPENED",
                "{\"msgTag\":\"DD\",\"orderType\":\"ShippingOrder\",\"orderid\":\"88\",\"url\":\"http://erp.example/ship?id=88\"}", "");
        Intent page = shadowOf(app).getNextStartedActivity();
        // The started intent is replayed into a real activity to check what the page shows, not
        // only which class was chosen.
        PaymentWebViewActivity screen = Robolectric.buildActivity(PaymentWebViewActivity.class, page).setup().get();
        assertEquals("物流发运单", ((TextView) screen.findViewById(R.id.plain_title)).getText().toString());
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // The WebView is taken as the root's last child, so this depends on the view order of the
        // layout.
        WebView web = (WebView) root.getChildAt(root.getChildCount() - 1);
        // The token is appended as t after the existing query: ?id=88 becomes ?id=88&t=lt1.
        assertEquals("http://erp.example/ship?id=88&t=lt1", shadowOf(web).getLastLoadedUrl());
    }

    /** The screens opened since the last call. */
    private List<String> opened() {
        List<String> screens = new ArrayList<String>();
        // Each getNextStartedActivity call removes one intent, so the queue is drained and a later
        // call sees only newer screens.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            screens.add(next.getComponent().getClassName());
        }
        return screens;
    }

    @Test
    public void aPasswordChangeSignsTheUserOut() {
        signIn();
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "{\"source\":\"UserPwdChange_notify\"}", "密码已修改");
        // settle lets the logoff request go out before it is counted.
        settle();
        assertEquals(1, sent("UserAction.LogOff").size());
        assertNull(DataUtil.findCurrentUser(app));
        assertEquals(Collections.singletonList(HjLoginActivity.class.getName()), opened());

        // signed out, a message opens nothing
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"msgTag\":\"N\"}", "");
        assertTrue(opened().isEmpty());
    }

    @Test
    public void aPriorityTaskOpensTheMainScreenInTaskMode() {
        signIn();
        // With task mode 1 stored, a priority-task push must open only the WMS main screen.
        new SharedPreferencesHelper(app).putString("wmsTaskMode", "1");
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"source\":\"priorityTask\"}", "");
        assertEquals(Collections.singletonList(WMSMainActivity.class.getName()), opened());
    }

    @Test
    public void aNewPickingTaskIsSpokenAloud() {
        signIn();
        // Initialising speech first creates the TextToSpeech instance whose shadow records what
        // was spoken.
        SpeechUtils.getInstance().initTTs(app);
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", "{\"source\":\"new_stkout\"}", "");
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals("您有新的拣货任务，请及时处理", shadowOf(tts).getLastSpokenText());
    }
}
