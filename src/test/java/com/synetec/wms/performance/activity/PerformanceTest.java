/*
 * Checks the main screen's performance tab and the two screens behind it, history and a record's
 * detail, against replies primed per action. openTab() builds the main screen, picks the tab and
 * finds its fragment. The tests then read the fragment's views and the request parameters: dates,
 * task types and the paging of the history and detail lists. Dates are compared against
 * MyTimeUtils, so they match whatever day the test runs.
 */
package com.synetec.wms.performance.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.synetec.handscanner.util.MyTimeUtils;
import com.synetec.testing.ErpTest;
import com.synetec.wms.WMSMainActivity;
import com.synetec.wms.performance.fragment.PerformanceFragment;
import com.synetec.wms.task.TaskTesting;
import com.synetec.wmshelper.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The performance tab, its history and a record's detail. */
public class PerformanceTest extends ErpTest {
    /**
     * 30 of 120 total points at rank 2, with two task types; the tab shows 30 / 120 = 25% as the
     * user's ratio.
     */
    static final String REPORT = "{\"State\":1,\"Message\":{\"userTotalIntegral\":\"30\",\"totalIntegral\":\"120\",\"currentRankIndex\":\"2\",\"beforeIntegral\":\"10\",\"afterIntegral\":\"5\","
            + "\"taskDetail\":[{\"tasktype\":\"SP\",\"tasktypename\":\"出仓拣货\",\"integral\":\"20\"},{\"tasktype\":\"PB\",\"tasktypename\":\"打包装箱\",\"integral\":\"10\"}]}}";
    WMSMainActivity main;
    PerformanceFragment tab;

    @Before
    public void setUp() {
        signIn();
    }

    /** The main screen's third tab, chosen from its tab bar. */
    private TextView openTab() {
        main = Robolectric.buildActivity(WMSMainActivity.class, new Intent()).setup().get();
        main.findViewById(R.id.lr_performance).performClick();
        settle();
        // The fragment is found by type among the manager's fragments; if several matched, the
        // last one would be kept.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PerformanceFragment) {
                tab = (PerformanceFragment) f;
            }
        }
        // tv_grade holds the user's points, which two tests read first.
        return (TextView) tab.getView().findViewById(R.id.tv_grade);
    }

    private static int rows(android.app.Activity a) {
        ListView lv = (ListView) a.findViewById(R.id.xLv);
        // The adapter count includes header and footer views, so they are subtracted to count data
        // rows only; the history and detail lists carry a 查看更多 footer.
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    private String text(int id) {
        return ((TextView) tab.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void tabShowsTodaysRankingAndPoints() {
        reply("TaskAction.GetUserTaskReport", REPORT);
        assertEquals("30", openTab().getText().toString());
        assertEquals("NO.2", text(R.id.tv_ranking));
        // 30 / 120 = 0.25, shown as 25%.
        assertEquals("25%", text(R.id.tv_ratio));
        assertEquals("总工分：120", text(R.id.tv_all));
        assertEquals(2, ((ListView) tab.getView().findViewById(R.id.lv)).getAdapter().getCount());
        String today = MyTimeUtils.getTime1();
        // The day tab asks for today alone: beginDate and endDate are both today.
        assertEquals(today, sent("TaskAction.GetUserTaskReport").get(0).params.get("beginDate"));
        assertEquals(today, sent("TaskAction.GetUserTaskReport").get(0).params.get("endDate"));
    }

    @Test
    public void pagingStepsBackButNotPastToday() {
        reply("TaskAction.GetUserTaskReport", REPORT);
        openTab();
        // The right arrow on today would go past now, so it is refused with a toast and the
        // request count stays 1.
        tab.getView().findViewById(R.id.img_right).performClick();
        settle();
        assertTrue(ShadowToast.showedToast("时间不能超出现在时间!"));
        assertEquals(1, sent("TaskAction.GetUserTaskReport").size());
        // The left arrow steps back one day, relabels the tab and sends a second request for that
        // day.
        tab.getView().findViewById(R.id.img_left).performClick();
        settle();
        String yesterday = MyTimeUtils.getSpecifiedDayBefore(MyTimeUtils.getTime1());
        assertEquals("日榜[" + yesterday + "]", text(R.id.tv_today));
        assertEquals(yesterday, sent("TaskAction.GetUserTaskReport").get(1).params.get("beginDate"));
    }

    @Test
    public void monthTabAsksForTheWholeMonth() {
        reply("TaskAction.GetUserTaskReport", REPORT);
        openTab();
        tab.getView().findViewById(R.id.tv_month).performClick();
        settle();
        // Request 1 is the month tab's; request 0 was the day tab's on opening.
        java.util.Map<String, Object> p = sent("TaskAction.GetUserTaskReport").get(1).params;
        assertTrue(p.get("beginDate").toString().endsWith("-01"));
        // Dates are compared as text: substring(0, 7) is the year-month part of a date such as
        // 2026-12-14, and string order matches date order because the parts are zero-padded.
        assertEquals(p.get("beginDate").toString().substring(0, 7), p.get("endDate").toString().substring(0, 7));
        assertTrue(p.get("endDate").toString().compareTo(p.get("beginDate").toString()) > 0);
    }

    @Test
    public void aFailedReportBlanksTheFigures() {
        reply("TaskAction.GetUserTaskReport", "{\"State\":0,\"Message\":\"没有权限\"}");
        // With State 0 the Message is shown as a toast, and the points, ratio and type list are
        // left empty.
        assertEquals("", openTab().getText().toString());
        assertTrue(ShadowToast.showedToast("没有权限"));
        assertEquals("", text(R.id.tv_ratio));
        assertEquals(0, ((ListView) tab.getView().findViewById(R.id.lv)).getAdapter().getCount());
    }

    @Test
    public void historyListsRecordsOfTheChosenTypeAndOpensOne() {
        reply("TaskAction.GetUserTaskReport", REPORT);
        reply("TaskAction.GetTaskUserConfig", "{\"State\":1,\"Message\":{\"dt\":[{\"name\":\"出仓拣货\",\"billtype\":\"SP\"},{\"name\":\"打包装箱\",\"billtype\":\"PB\"}]}}");
        reply("TaskAction.GetTaskHistoryByUser", "{\"State\":1,\"Message\":{\"dt\":[{\"dates\":\"2026-12-14\",\"rank\":\"1\",\"integral\":\"12\"},{\"dates\":\"2026-12-13\",\"rank\":\"4\",\"integral\":\"3\"}]}}");
        openTab();
        tab.getView().findViewById(R.id.lr_history).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        // The tab may start other activities first, so intents are taken until the history
        // screen's appears.
        while (!PerformanceHistoryActivity.class.getName().equals(open.getComponent().getClassName())) {
            open = shadowOf(main).getNextStartedActivity();
        }
        PerformanceHistoryActivity history = Robolectric.buildActivity(PerformanceHistoryActivity.class, open).setup().get();
        settle();
        assertEquals(2, rows(history));
        // The first load asks for every type, with an empty taskType, starting from
        // getOld7Dates().
        assertEquals("", sent("TaskAction.GetTaskHistoryByUser").get(0).params.get("taskType"));
        assertEquals(MyTimeUtils.getOld7Dates(), sent("TaskAction.GetTaskHistoryByUser").get(0).params.get("beginDate"));
        // The type row: 全部 is added before the server's types; choosing 打包装箱 reloads with its type.
        android.widget.AdapterView<?> hLv = (android.widget.AdapterView<?>) history.findViewById(R.id.hLv);
        // 3 = 全部 plus the two server types; position 2 is 打包装箱, billtype PB.
        assertEquals(3, hLv.getAdapter().getCount());
        history.onItemClick(hLv, null, 2, 2);
        settle();
        assertEquals("PB", sent("TaskAction.GetTaskHistoryByUser").get(1).params.get("taskType"));

        // A record's header unfolds its detail by type; a detail row tapped opens that record.
        reply("TaskAction.GetTaskTasktypeDetailByUser", "{\"State\":1,\"Message\":{\"dt\":[{\"tasktype\":\"PB\",\"tasktypename\":\"打包装箱\",\"totalintegral\":\"20\",\"integral\":\"12\"}]}}");
        ListView xLv = (ListView) history.findViewById(R.id.xLv);
        // Tapping the first record's header asks for that day's breakdown, with the record's dates
        // value as beginDate.
        TaskTesting.row(xLv, 0).findViewById(R.id.lr_all).performClick();
        settle();
        assertEquals("2026-12-14", sent("TaskAction.GetTaskTasktypeDetailByUser").get(0).params.get("beginDate"));
        // The breakdown is a list inside row 0; its first row is the PB entry just replied.
        View record = TaskTesting.row((ListView) TaskTesting.row(xLv, 0).findViewById(R.id.lv), 0);
        assertEquals("打包装箱", ((TextView) record.findViewById(R.id.tv_taskName)).getText().toString());
        record.findViewById(R.id.lr_all).performClick();
        Intent next = shadowOf(history).getNextStartedActivity();
        assertEquals(PerformanceHistoryInfoActivity.class.getName(), next.getComponent().getClassName());
        // Primed before the detail screen is built, so its first load gets one row.
        reply("TaskAction.GetUserTaskDetailByTaskType", "{\"State\":1,\"Message\":{\"dt\":[{\"refbilldocno\":\"SP0001\",\"refbilltype\":\"出库单\",\"integral\":\"5\"}]}}");
        PerformanceHistoryInfoActivity info = Robolectric.buildActivity(PerformanceHistoryInfoActivity.class, next).setup().get();
        settle();
        assertEquals(1, rows(info));
        // The detail request carries the record's day and the type of the tapped row.
        assertEquals("2026-12-14", sent("TaskAction.GetUserTaskDetailByTaskType").get(0).params.get("beginDate"));
        assertEquals("PB", sent("TaskAction.GetUserTaskDetailByTaskType").get(0).params.get("taskType"));

        // An empty next page leaves the rows and lets the user ask for more again.
        reply("TaskAction.GetUserTaskDetailByTaskType", "{\"State\":1,\"Message\":{\"dt\":[]}}");
        // Each footer tap sends one request and an empty dt leaves the one row shown: 1 load + 2
        // taps = 3 requests.
        moreOf(info);
        moreOf(info);
        assertEquals(3, sent("TaskAction.GetUserTaskDetailByTaskType").size());
        assertEquals(1, rows(info));
        reply("TaskAction.GetTaskHistoryByUser", "{\"State\":1,\"Message\":{\"dt\":[]}}");
        // History has sent 2 so far, the first load and the type change; two more taps make 4, and
        // its 2 rows stay.
        moreOf(history);
        moreOf(history);
        assertEquals(4, sent("TaskAction.GetTaskHistoryByUser").size());
        assertEquals(2, rows(history));
    }

    /** Taps the list's "查看更多" footer. */
    private void moreOf(android.app.Activity a) {
        ListView lv = (ListView) a.findViewById(R.id.xLv);
        // The footer sits at the adapter's last position, so its view is built there and clicked.
        lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
        settle();
    }
}
