/*
 * Shows the current user's score ranking for one day, month or year, along with the task rows
 * behind it. The three tabs pick the period and reset it to the present. The arrow buttons step
 * one period back or forward. Every path ends in getTimeRefresh, which turns the period into a
 * begin and end date held in fields. onVisible then sends TaskAction.GetUserTaskReport with that
 * range, but only once the page is visible and its view exists. The response callback passes
 * either the parsed values or blanks to setHeadDatas, which fills the header texts, the share
 * progress bar and the list.
 */
package com.synetec.wms.performance.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseUpdateFragment;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyGsonUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyTimeUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wms.performance.activity.PerformanceHistoryActivity;
import com.synetec.wms.performance.adapter.PerformanceAdapter;
import com.synetec.wms.performance.molde.PerformanceModle;
import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the two arrows, the history entry and the three period tabs.
 * The period being viewed is kept only in the selected tab's label text, which setCutDatas reads
 * back.
 */
public class PerformanceFragment extends BaseUpdateFragment implements View.OnClickListener {
    View view;
    ScrollView sc;
    TextView tv_grade, tv_month, tv_today, tv_year, tv_distanceOne, tv_ranking, tv_exceed, tv_ratio, tv_all;
    ProgressBar progressBar;
    ListView lv;
    Activity activity;
    PerformanceAdapter performanceAdapter;
    /**
     * Backing list handed to PerformanceAdapter in onBindView. It is cleared and refilled in
     * place, never replaced, so the adapter keeps seeing the same list.
     */
    List<Object> mList = new ArrayList<>();
    /**
     * Here tag uses 1 for month, 2 for day and 3 for year, which differs from the 1 day, 2 month,
     * 3 year codes taken by getTimeRefresh and compareData. leftTag is 1 for a step back and 2 for
     * a step forward.
     */
    int tag = 2, leftTag;  //当前页面,leftTag:左右移动，逻辑变换标记。
    /**
     * Inclusive date range sent as beginDate and endDate. It is written only by getTimeRefresh and
     * read when the request is built.
     */
    String begindate, endate;  //传给后台的参数。
    /**
     * Last value given to setUserVisibleHint; together with view it gates every request in
     * onVisible.
     */
    boolean isVisibleToUser;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept as the context for the adapter, the history Intent and the HTTP call.
        this.activity = activity;
    }

    @Override
    protected View onInflaterLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_performance, null);
        return view;
    }

    @Override
    protected void onBindView(View contentView) {
        sc = (ScrollView) contentView.findViewById(R.id.sc);
        tv_grade = (TextView) contentView.findViewById(R.id.tv_grade);
        tv_month = (TextView) contentView.findViewById(R.id.tv_month);
        tv_today = (TextView) contentView.findViewById(R.id.tv_today);
        tv_year = (TextView) contentView.findViewById(R.id.tv_year);
        tv_distanceOne = (TextView) contentView.findViewById(R.id.tv_distanceOne);
        tv_ranking = (TextView) contentView.findViewById(R.id.tv_ranking);
        tv_exceed = (TextView) contentView.findViewById(R.id.tv_exceed);
        tv_ratio = (TextView) contentView.findViewById(R.id.tv_ratio);
        tv_all = (TextView) contentView.findViewById(R.id.tv_all);
        progressBar = (ProgressBar) contentView.findViewById(R.id.pg);
        lv = (ListView) contentView.findViewById(R.id.lv);
        // The adapter is built over the still-empty mList, so the list starts blank until the
        // first response.
        performanceAdapter = new PerformanceAdapter(activity, mList);
        lv.setAdapter(performanceAdapter);
        contentView.findViewById(R.id.img_left).setOnClickListener(this);
        contentView.findViewById(R.id.img_right).setOnClickListener(this);
        contentView.findViewById(R.id.lr_history).setOnClickListener(this);
        tv_month.setOnClickListener(this);
        tv_today.setOnClickListener(this);
        tv_year.setOnClickListener(this);
        sc.scrollTo(0, 0);
        // Since tag starts at 2, the first load is today's day ranking.
        setTodayDatas();  //从后台获取数据
    }

    @Override
    public void onClick(View v) {
        // Only the history entry sets an Intent. Every other branch changes state and refreshes in
        // place, leaving it null so nothing is started.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.img_left: {
                leftTag = 1;
                setCutDatas();
            }
            break;
            case R.id.img_right: {
                leftTag = 2;
                setCutDatas();
            }
            break;
            case R.id.lr_history: {    //历史记录
                intent = new Intent(activity, PerformanceHistoryActivity.class);
            }
            break;
            case R.id.tv_month: { //切换到月排行
                tag = 1;
                setTodayDatas();
            }
            break;
            case R.id.tv_today: {  //切换到日排行
                tag = 2;
                setTodayDatas();
            }
            break;
            case R.id.tv_year: {  //切换到年排行
                tag = 3;
                setTodayDatas();
            }
            break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Runs on every visibility change, so each time the page becomes visible the report is
        // fetched again for the range already stored.
        onVisible();
    }

    public void onVisible() {
        // view is null until the layout is inflated, so a visibility hint that arrives earlier
        // only records the flag. The getTimeRefresh call reached from onBindView then sends the
        // request if the page is visible by then.
        if (isVisibleToUser && view != null) {
            getTaskActionGetUserTaskReport();
        }
    }

    /**
     * 切换日、月、年排行，从后台获取数据
     * tag：1 月排行，2 日排行，3 年排行
     */
    public void setTodayDatas() {
        // All three tabs are first reset to bare labels with no background, so only the chosen one
        // ends up highlighted. Picking a tab, even the current one, always jumps back to the
        // present day, month or year rather than keeping a paged period.
        tv_month.setText("月榜");
        tv_month.setBackground(null);

        tv_today.setText("日榜");
        tv_today.setBackground(null);

        tv_year.setText("年榜");
        tv_year.setBackground(null);

        // Tab codes are translated here: month (1) is passed to getTimeRefresh as 2, day (2) as 1,
        // and year (3) as 3.
        switch (tag) {
            case 1: {
                tv_month.setBackgroundResource(R.drawable.textround_shenjuse);
                tv_month.setText("月榜[" + MyTimeUtils.getNowMonth() + "]");
                getTimeRefresh(2, MyTimeUtils.getNowMonth());
            }
            break;
            case 2: {
                tv_today.setBackgroundResource(R.drawable.textround_shenjuse);
                tv_today.setText("日榜[" + MyTimeUtils.getTime1() + "]");
                getTimeRefresh(1, MyTimeUtils.getTime1());
            }
            break;
            case 3: {
                tv_year.setBackgroundResource(R.drawable.textround_shenjuse);
                tv_year.setText("年榜[" + MyTimeUtils.getNowYear() + "]");
                getTimeRefresh(3, MyTimeUtils.getNowYear());
            }
            break;
        }
    }

    /**
     * 当前日、月、年排行向前或向后翻，从后台获取数据
     */
    public void setCutDatas() {
        switch (leftTag) {
            case 1: {    //1、向前翻
                switch (tag) {
                    case 1: {  //月
                        // The period being viewed is recovered from the label by stripping the
                        // prefix and the closing bracket, so 月榜[X] gives X. The label format
                        // written here and in setTodayDatas must stay in step with these replace
                        // calls.
                        String data = tv_month.getText().toString().replace("月榜[", "").replace("]", "");
                        tv_month.setText("月榜[" + MyTimeUtils.getSpecifiedMonthBefore(data) + "]");
                        getTimeRefresh(2, MyTimeUtils.getSpecifiedMonthBefore(data));
                    }
                    break;
                    case 2: {  //日
                        String data = tv_today.getText().toString().replace("日榜[", "").replace("]", "");
                        tv_today.setText("日榜[" + MyTimeUtils.getSpecifiedDayBefore(data) + "]");
                        getTimeRefresh(1, MyTimeUtils.getSpecifiedDayBefore(data));
                    }
                    break;
                    case 3: {  //年
                        String data = tv_year.getText().toString().replace("年榜[", "").replace("]", "");
                        tv_year.setText("年榜[" + MyTimeUtils.getSpecifiedyearBefore(data) + "]");
                        getTimeRefresh(3, MyTimeUtils.getSpecifiedyearBefore(data));
                    }
                    break;
                }
            }
            break;
            case 2: {   //向后翻
                switch (tag) {
                    case 1: {
                        String data = tv_month.getText().toString().replace("月榜[", "").replace("]", "");
                        // When compareData returns true for the next period against the present
                        // one, a toast is shown and the method returns before the label or the
                        // stored range changes. Stepping back has no such check.
                        if (compareData(MyTimeUtils.getSpecifiedMonthAfter(data), MyTimeUtils.getNowMonth(), 2)) {
                            ToastUtil.showToast("时间不能超出现在时间!");
                            return;
                        }
                        tv_month.setText("月榜[" + MyTimeUtils.getSpecifiedMonthAfter(data) + "]");
                        getTimeRefresh(2, MyTimeUtils.getSpecifiedMonthAfter(data));
                    }
                    break;
                    case 2: {
                        String data = tv_today.getText().toString().replace("日榜[", "").replace("]", "");
                        if (compareData(MyTimeUtils.getSpecifiedDayAfter(data), MyTimeUtils.getTime1(), 1)) {
                            ToastUtil.showToast("时间不能超出现在时间!");
                            return;
                        }
                        tv_today.setText("日榜[" + MyTimeUtils.getSpecifiedDayAfter(data) + "]");
                        getTimeRefresh(1, MyTimeUtils.getSpecifiedDayAfter(data));
                    }
                    break;
                    case 3: {
                        String data = tv_year.getText().toString().replace("年榜[", "").replace("]", "");
                        if (compareData(MyTimeUtils.getSpecifiedYearAfter(data), MyTimeUtils.getNowYear(), 3)) {
                            ToastUtil.showToast("时间不能超出现在时间!");
                            return;
                        }
                        tv_year.setText("年榜[" + MyTimeUtils.getSpecifiedYearAfter(data) + "]");
                        getTimeRefresh(3, MyTimeUtils.getSpecifiedYearAfter(data));
                    }
                    break;
                }
            }
            break;
        }
    }

    /**
     * @param startTime 要比较的时间
     * @param endTime   当前时间
     * @param tag       1:日；2：月，3:年
     * @return 按对应粒度比较的结果
     */
    public boolean compareData(String startTime, String endTime, int tag) {
        // Dispatches on the granularity code (1 day, 2 month, 3 year) to the matching MyTimeUtils
        // comparison and returns its result. Any other code yields false.
        if (tag == 1) {
            if (MyTimeUtils.compare_date(startTime, endTime)) {
                return true;
            }
        } else if (tag == 2) {
            if (MyTimeUtils.compare_dateMonth(startTime, endTime)) {
                return true;
            }
        } else if (tag == 3) {
            if (MyTimeUtils.compare_dateYear(startTime, endTime)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 请求的时间参数。
     *
     * @param tag  1:日；2：月，3:年
     * @param date 对应的日、月或年
     */
    public void getTimeRefresh(int tag, String date) {
        switch (tag) {
            case 1: {  //请求的是日参数
                // A day range starts and ends on the same date.
                begindate = date;
                endate = date;
            }
            break;
            case 2: {   //请求的是月参数
                // The month string is split into year and month numbers, which give the first and
                // last day of that month as the range.
                begindate = MyTimeUtils.getSupportBeginDayofMonth(MyIntegerUtils.parseInt(MyTimeUtils.getSupportYearStr(date)), MyIntegerUtils.parseInt(MyTimeUtils.getSupportMonthStr(date)));
                endate = MyTimeUtils.getSupportEndDayofMonth(MyIntegerUtils.parseInt(MyTimeUtils.getSupportYearStr(date)), MyIntegerUtils.parseInt(MyTimeUtils.getSupportMonthStr(date)));
            }
            break;
            case 3: {   //请求的是年参数
                // Likewise the year's number gives a range from its first to its last day.
                begindate = MyTimeUtils.getSupportBeginDayofYear(MyIntegerUtils.parseInt(MyTimeUtils.getSupportYearStr(date)));
                endate = MyTimeUtils.getSupportEndDayofYear(MyIntegerUtils.parseInt(MyTimeUtils.getSupportYearStr(date)));
            }
            break;
        }
        // The range is stored even while the page is hidden. The request goes out only if
        // onVisible's checks pass; otherwise it waits for the next visible hint.
        onVisible();
    }

    /**
     * 【调用指令】
     * 	TaskAction.GetUserTaskReport
     */
    public void getTaskActionGetUserTaskReport() {
        // The loading dialog opened here is closed at the start of both callback paths.
        showLoadDialog();
        // mUser comes from the base fragment. Its rentid travels with the command name, and the
        // stored range is added as beginDate and endDate.
        Paramats paramats = new Paramats("TaskAction.GetUserTaskReport", mUser.rentid);
        paramats.setParameter("beginDate", begindate);
        paramats.setParameter("endDate", endate);

        ApiCaller2 request = new ApiCaller2(new getTaskActionGetUserTaskReport(activity));
        request.entrace(Constant.getErpUrl(activity), paramats, activity, false);
    }

    /**
     * Callback for the report request. Both outcomes end in setHeadDatas, so the screen is always
     * overwritten, either with the report or with blanks.
     */
    private class getTaskActionGetUserTaskReport extends DefaultHttpCallback {
        public getTaskActionGetUserTaskReport(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String responseInfo) {
            dismissLoadDialog();
            ReturnValue person = MyGsonUtils.parseJSON(responseInfo, ReturnValue.class);
            String userTotalIntegral, totalIntegral, currentRankIndex, beforeIntegral, afterIntegral;
            List<PerformanceModle> taskDetails;
            // A body that does not parse is treated like a server error: every field is blank, the
            // list is null, and a generic error toast is shown.
            if (person != null) {
                userTotalIntegral = person.getDataFieldValue("userTotalIntegral");
                totalIntegral = person.getDataFieldValue("totalIntegral");
                currentRankIndex = person.getDataFieldValue("currentRankIndex");
                beforeIntegral = person.getDataFieldValue("beforeIntegral");
                afterIntegral = person.getDataFieldValue("afterIntegral");
                // The taskDetail entry is read as a list of PerformanceModle rows for the list
                // view.
                taskDetails = person.getPersons("taskDetail", PerformanceModle.class);
            } else {
                userTotalIntegral = "";
                totalIntegral = "";
                currentRankIndex = "";
                beforeIntegral = "";
                afterIntegral = "";
                taskDetails = null;
                ToastUtil.showToast(getString(R.string.server_error));
            }
            setHeadDatas(userTotalIntegral, totalIntegral, currentRankIndex, beforeIntegral, afterIntegral, taskDetails);
        }

        @Override
        public void onResponseFailed(String responseInfo) {
            dismissLoadDialog();
            // On failure the body is parsed with GsonUtil to pick out the server's Message for the
            // toast, falling back to the generic error text.
            ReturnValue person = GsonUtil.getPerson(responseInfo, ReturnValue.class);
            if (person != null) {
                ToastUtil.showToast(person.Message);
            } else {
                ToastUtil.showToast(getString(R.string.server_error));
            }
            // Blank values clear the header, the progress bar and the list, so figures from an
            // earlier period are not left on screen.
            setHeadDatas("", "", "", "", "", null);
        }
    }

    public void setHeadDatas(String userTotalIntegral, String totalIntegral, String currentRankIndex, String beforeIntegral, String afterIntegral, List<PerformanceModle> taskDetails) {
        tv_grade.setText(userTotalIntegral);
        tv_all.setText("总工分：" + totalIntegral);

        // Ranks 1 to 3 get a NO. prefix. Any other value, including the blank used on errors, is
        // shown as it stands.
        switch (currentRankIndex) {
            case "1":
                tv_ranking.setText("NO.1");
                break;
            case "2":
                tv_ranking.setText("NO.2");
                break;
            case "3":
                tv_ranking.setText("NO.3");
                break;
            default:
                tv_ranking.setText(currentRankIndex);
                break;
        }
        tv_distanceOne.setText("距第一名：" + StringUtil.parseEmptyNumber(beforeIntegral));
        tv_exceed.setText("超下一名：" + StringUtil.parseEmptyNumber(afterIntegral));
        // The share is computed only for a non-zero total, which avoids dividing by zero.
        // Otherwise the bar is emptied and the percent text blanked.
        if (MyIntegerUtils.parseDouble(totalIntegral) != 0) {
            // Example: a user score of 30 out of a total of 120 gives 0.25, so the bar is set to
            // 25 and the text reads 25%. The int cast truncates, so 1 out of 3 shows 33%.
            double ratio = (MyIntegerUtils.parseDouble(userTotalIntegral) / MyIntegerUtils.parseDouble(totalIntegral));
            progressBar.setProgress((int) (ratio * 100));
            tv_ratio.setText((int) (ratio * 100) + "%");
        } else {
            progressBar.setProgress(0);
            tv_ratio.setText("");
        }

        // Cleared before refilling, so a null or empty taskDetails leaves the list empty.
        // notifyDataSetChanged is needed because the adapter reads mList directly.
        mList.clear();
        if (taskDetails != null && taskDetails.size() != 0) {
            mList.addAll(taskDetails);
        }
        performanceAdapter.notifyDataSetChanged();
    }


}
