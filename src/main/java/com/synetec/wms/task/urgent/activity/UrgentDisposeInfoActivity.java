/*
 * Shows the parts of one supplier's urgent task and lets the user claim the task, tick parts and
 * confirm receipt, change the supplier, or print recent parts. onCreate reads the supplier id,
 * supplier name, task state and task id from the intent, sets which buttons show for that state,
 * and loads the list through the model into mList, which the adapter renders. While the screen is
 * resumed, a Timer posts a message every 10 seconds to a main-thread Handler. The Handler asks the
 * model whether new parts have arrived, but only when the last load returned a quantity above
 * zero. The print button can be dragged; its position is saved to shared preferences and restored
 * on the next create, and a drag cancels the click that follows it.
 */
package com.synetec.wms.task.urgent.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.LayoutParamentUtils;
import com.synetec.handscanner.util.ListUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.WidgetController;
import com.synetec.handscannerupdate.market.blue_print_new.BillsAndWifiPrintConnUpdateUtils;
import com.synetec.wms.task.mvp.TaskCallback;
import com.synetec.wms.task.mvp.TaskModle;
import com.synetec.wms.task.urgent.adapter.UrgentDisposeInfoAdapter;
import com.synetec.wms.task.urgent.bean.UrgentDisposeInfoBean;
import com.synetec.wms.task.urgent.mvp.UrgentDisposeInfoModle;
import com.synetec.wms.task.urgent.mvp.UrgentDisposeInfoPresenter;
import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Listens for its own clicks and for touches on the print button, and receives the result of the
 * supplier edit dialog through the callback interface.
 */
public class UrgentDisposeInfoActivity extends BaseActivity implements View
        .OnClickListener, View.OnTouchListener, TaskCallback.IGetUrgentTaskEditMoneyOrQtyCallback {


    TextView tv_company;
    TextView tv_supplyChange;
    TextView tv_ok_bottom;
    RelativeLayout rl_ck;
    RecyclerView rv;
    TextView tv_check;
    CheckBox ck;
    TextView tv_print;
    UrgentDisposeInfoAdapter urgentDisposeInfoAdapter;
    /**
     * The same list object is handed to the adapter and the presenter, and it is only cleared and
     * refilled, never reassigned, so all of them see the same items.
     */
    List<UrgentDisposeInfoBean> mList = new ArrayList<>();
    public String companyId;
    public String companyname;
    /**
     * Starts as the intent value and changes to "2" after a claim succeeds; it is passed to the
     * model on every load and poll, and to the adapter.
     */
    public String state;
    public String taskid;
    /**
     * Set by each successful load; while it does not parse to a value above zero, the timer's poll
     * does nothing.
     */
    String currentqty;
    SharedPreferencesHelper sp;
    UrgentDisposeInfoModle urgentDisposeInfoModle;
    UrgentDisposeInfoPresenter urgentDisposeInfoPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_urgent_dispose_info);
        // Any of these extras may be absent; a missing supplier name is shown as the unassigned
        // text below, and it blocks claiming in onClick.
        companyId = getIntent().getStringExtra("companyId");
        companyname = getIntent().getStringExtra("companyname");
        state = getIntent().getStringExtra("state");
        taskid = getIntent().getStringExtra("taskid");

        sp = new SharedPreferencesHelper(this);
        urgentDisposeInfoModle = new UrgentDisposeInfoModle();
        urgentDisposeInfoPresenter = new UrgentDisposeInfoPresenter(this);
        TextView title = (TextView) findViewById(com.synetec.common.R.id.title);
        title.setText("急件处理");
        tv_company = (TextView) findViewById(R.id.tv_company);
        tv_supplyChange = (TextView) findViewById(R.id.tv_supplyChange);
        tv_ok_bottom = (TextView) findViewById(R.id.tv_ok_bottom);
        rl_ck = (RelativeLayout) findViewById(R.id.rl_ck);
        ck = (CheckBox) findViewById(R.id.ck);
        tv_check = (TextView) findViewById(R.id.tv_check);
        tv_print = (TextView) findViewById(R.id.tv_print);
        tv_print.setVisibility(View.VISIBLE);
        rv = (RecyclerView) findViewById(R.id.rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager
                (this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(layoutManager);
        findViewById(R.id.rl_back).setOnClickListener(this);

        tv_supplyChange.setOnClickListener(this);
        rl_ck.setOnClickListener(this);
        tv_ok_bottom.setOnClickListener(this);
        tv_print.setOnClickListener(this);
        tv_print.setOnTouchListener(this);
        // A saved position is restored only when both coordinates are non-zero, so a button
        // dragged to x = 0 or y = 0 comes back at its layout default.
        moveX = sp.getInt("moveX");
        moveY = sp.getInt("moveY");
        if (moveX != 0 && moveY != 0) {
            WidgetController.setLayout(tv_print, moveX, moveY);
        }
        findViewById(R.id.rl_search).setVisibility(View.GONE);

        urgentDisposeInfoAdapter = new UrgentDisposeInfoAdapter(this, ck, companyId, mList,
                UrgentDisposeInfoActivity.this);
        // Gives the adapter the current state before any data arrives; it is called again after a
        // claim so the rows match the new state.
        urgentDisposeInfoAdapter.getTopParamt(state);
        rv.setAdapter(urgentDisposeInfoAdapter);

        tv_company.setText(StringUtil.isEmpty(companyname) ? "未分配供应商" : companyname);
        //1 已完成 0 未处理 2 已领取
        if (StringUtil.isSame(state, "1")) {
            tv_ok_bottom.setVisibility(View.GONE);
            rl_ck.setVisibility(View.GONE);
            tv_check.setVisibility(View.INVISIBLE);
            tv_supplyChange.setVisibility(View.GONE);
        } else if (StringUtil.isSame(state, "0")) {
            tv_ok_bottom.setText("领取");
            rl_ck.setVisibility(View.GONE);
            tv_check.setVisibility(View.INVISIBLE);
            tv_supplyChange.setVisibility(View.VISIBLE);
        } else {
            tv_ok_bottom.setText("确认收货");
            rl_ck.setVisibility(View.VISIBLE);
            tv_check.setVisibility(View.VISIBLE);
            tv_supplyChange.setVisibility(View.VISIBLE);
        }
        // Loads the first time here; later reloads come after a claim, an accepted new-parts
        // prompt, or a supplier edit.
        getTaskActionGetUrgentTaskByCompany();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts polling on every resume; onPause stops it, so it never runs while the screen is
        // in the background.
        autoFlush();
    }

    @Override
    protected void onPause() {
        // A cancelled Timer cannot schedule again, and a cancelled TimerTask cannot be
        // rescheduled, so both are set to null and autoFlush builds new ones.
        super.onPause();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimeTask != null) {
            mTimeTask.cancel();
            mTimeTask = null;
        }
    }

    //创建定时器
    Timer mTimer;
    TimerTask mTimeTask;
    SweetAlertDialog newProDialog;

    /**
     * Creates the timer and task only if they are null, then schedules the task with no delay,
     * repeating every 10000 ms.
     */
    private void autoFlush() {
        if (mTimer == null)
            mTimer = new Timer();
        if (mTimeTask == null)
            mTimeTask = new TimerTask() {
                @Override
                public void run() {
                    // Message定时器完成
                    Message message = new Message();
                    message.what = 1;
                    timeHandler.sendMessage(message);
                }
            };
        if (mTimer != null && mTimeTask != null)
            mTimer.schedule(mTimeTask, 0, 10000); // 10s
    }

    //定时检查是否有新配件加入
    Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Skips polling until a load has returned a positive current quantity; before
                    // the first load, currentqty is null.
                    if (MyIntegerUtils.parseDouble(currentqty) > 0) {
                        urgentDisposeInfoModle.getTaskActionProductRemindByJJ
                                (UrgentDisposeInfoActivity.this, companyId, currentqty, state,
                                        new TaskCallback.IGetProductRemindByJJCallback() {
                            @Override
                            public void getProductRemindByJJTag(String isNewPro) {
                                // Opens the prompt only when the flag is "1" and no earlier prompt
                                // is still showing, so polls every 10 seconds do not stack
                                // dialogs.
                                if (StringUtil.isSame(isNewPro, "1")
                                        && (newProDialog == null || !newProDialog.isShowing())) {
                                    newProDialog = new SweetAlertDialog(UrgentDisposeInfoActivity.this, SweetAlertDialog.PROGRESS_TYPE)
                                            .setTitleText("有新配件加入，请注意查收")
                                            .setCancelText("确认")
                                            .setConfirmText("否").showCancelButton(true)
                                            .setCancelClickListener
                                                    (new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    TaskModle taskModle = new TaskModle();
                                                    // Claims the task for the current supplier id and
                                                    // reloads the list on success; the dialog closes
                                                    // right away without waiting for the result.
                                                    taskModle.getTaskActionRecieveUrgentTask
                                                            (UrgentDisposeInfoActivity.this,
                                                                    companyId, new
                                                                    TaskCallback.IUrgentTaskSucessCallback() {
                                                                @Override
                                                                public void urgentTaskSucess() {
                                                                    getTaskActionGetUrgentTaskByCompany();
                                                                }

                                                                @Override
                                                                public void delUrgentTaskSucess() {
                                                                }
                                                            });
                                                    sDialog.dismiss();
                                                }
                                            }).setConfirmClickListener
                                            (new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(final SweetAlertDialog sDialog) {
                                                    sDialog.dismiss();

                                                }
                                            });
                                    newProDialog.show();
                                }
                            }
                        });
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    //获取急件管家的数据
    public void getTaskActionGetUrgentTaskByCompany() {
        // On success, stores the returned quantity and replaces the list contents. A null list
        // from the model leaves the list empty. On failure, the list is emptied, so stale rows
        // never stay after a failed reload.
        urgentDisposeInfoModle.getTaskActionGetUrgentTaskByCompany(this, companyId, state,
                taskid, new TaskCallback.IGetUrgentTaskByCompanysCallback() {
            @Override
            public void getUrgentTaskByCompanys(List<UrgentDisposeInfoBean> datas, String
                    currentqty) {
                UrgentDisposeInfoActivity.this.currentqty = currentqty;
                mList.clear();
                if (datas != null) {
                    mList.addAll(datas);
                }
                urgentDisposeInfoAdapter.notifyDataSetChanged();
            }

            @Override
            public void failue() {
                mList.clear();
                urgentDisposeInfoAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            // The checkbox sits inside rl_ck, so a click on the row flips it by hand and then
            // passes the new value to the presenter for the whole list.
            case R.id.rl_ck:
                //全选
                ck.setChecked(!ck.isChecked());
                urgentDisposeInfoPresenter.clickCheckAll(ck.isChecked(), mList);
                urgentDisposeInfoAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_supplyChange:
                // The supplier dialog reports back through editMoneyOrQtySucess, because this
                // activity is passed as its callback.
                urgentDisposeInfoPresenter.showEditVendDialog(this, companyId, companyname,
                        mList, state, this);
                break;
            case R.id.tv_print:
                // isMove is set on ACTION_UP when the finger moved more than 5 px, so a drag does
                // not also print; the flag is cleared here and eaten by that single click.
                if (!isMove) {
                    //打印急件详情
                    getTaskActionChangeCompany();
                } else {
                    isMove = false;
                }
                break;
            case R.id.tv_ok_bottom:
                // The branch follows the button text, not state; the text is "领取" only while the
                // task is unclaimed, and any other text leads to confirming receipt.
                if (StringUtil.isSame(tv_ok_bottom.getText().toString(), "领取")) {
                    //领取
                    if (StringUtil.isEmpty(companyname)) {
                        ToastUtil.showmToast(this, "请先维护供应商！");
                        urgentDisposeInfoPresenter.showEditVendDialog(this, companyId,
                                companyname, mList, state, UrgentDisposeInfoActivity.this);
                        return;
                    }
                    new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("是否领取该任务?")
                            .setCancelText("是")
                            .setConfirmText("否").showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            TaskModle taskModle = new TaskModle();
                            taskModle.getTaskActionRecieveUrgentTask(UrgentDisposeInfoActivity.this,
                                    companyId, new TaskCallback.IUrgentTaskSucessCallback() {
                                @Override
                                public void urgentTaskSucess() {
                                    // After a successful claim, the screen switches to the claimed
                                    // layout in place: it updates the local state, the button
                                    // text, the select-all row and the adapter, then reloads.
                                    state = "2";
                                    tv_ok_bottom.setText("确认收货");
                                    rl_ck.setVisibility(View.VISIBLE);
                                    tv_check.setVisibility(View.VISIBLE);
                                    urgentDisposeInfoAdapter.getTopParamt(state);
                                    getTaskActionGetUrgentTaskByCompany();
                                }

                                @Override
                                public void delUrgentTaskSucess() {

                                }
                            });
                            sDialog.dismiss();
                        }
                    }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(final SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                        }
                    }).show();
                } else {
                    //确认收货 判断至少勾选一个
                    boolean isCheckProd = false;
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).isCheckProd) {
                            isCheckProd = true;
                        }
                    }
                    if (!isCheckProd) {
                        ToastUtil.showmToast(this, "还未选择任何的配件！");
                        return;
                    }
                    // Both answers complete the task. "是" sends "1", which answers yes to merging
                    // the parts into one purchase receipt, and "否" sends "0". Each answer closes
                    // the screen only on success; on failure the screen stays open.
                    new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("是否配件汇总生成一张采购入库单?")
                            .setCancelText("是")
                            .setConfirmText("否").showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            urgentDisposeInfoModle.getTaskActionCompleteUrgentTask
                                    (UrgentDisposeInfoActivity.this, companyId, mList,
                                            "1", new TaskCallback.ISucessCallback() {
                                        @Override
                                        public void sucess() {
                                            finish();
                                        }

                                        @Override
                                        public void failue() {

                                        }
                                    });
                            sDialog.dismiss();
                        }
                    }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(final SweetAlertDialog sDialog) {
                            urgentDisposeInfoModle.getTaskActionCompleteUrgentTask
                                    (UrgentDisposeInfoActivity.this, companyId, mList,
                                            "0", new TaskCallback.ISucessCallback() {
                                        @Override
                                        public void sucess() {
                                            finish();
                                        }

                                        @Override
                                        public void failue() {

                                        }
                                    });
                            sDialog.dismiss();
                        }
                    }).show();
                }

                break;
        }

    }

    //拖动布局tv_print的位置
    private int firstX;
    private int firstY;
    private int lastX;
    private int lastY;
    private int moveY;
    private int moveX;
    private boolean isMove;

    /**
     * 拖动设置打印按钮的位置
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();

        // The window width and height are the bounds that the button may not cross while dragged.
        int maxX = LayoutParamentUtils.getWindowParamentWidth(this);
        int maxY = LayoutParamentUtils.getWindowParamentHigth(this);
        switch (v.getId()) {
            case R.id.tv_print:
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        tv_print.setBackgroundResource(R.drawable.textround_yuan_lv);
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        firstX = (int) event.getRawX();
                        firstY = (int) event.getRawY();
                        break;

                    case MotionEvent.ACTION_MOVE:

                        tv_print.setBackgroundResource(R.drawable.textround_yuan_lv);
                        // The delta is measured from the previous move event, not from touch-down,
                        // because the view has already been moved by the earlier deltas.
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;

                        //计算对象的left、top、right、bottom的值
                        int l = v.getLeft() + dx;
                        int b = v.getBottom() + dy;
                        int r = v.getRight() + dx;
                        int t = v.getTop() + dy;

                        //设置每一个控件不要超出界面
                        if (l < 0) {
                            l = 0;
                            r = l + v.getWidth();
                        }
                        if (t < 0) {
                            t = 0;
                            b = t + v.getHeight();
                        }
                        if (r > maxX) {
                            r = maxX;
                            l = r - v.getWidth();
                        }
                        if (b > maxY) {
                            b = maxY;
                            t = b - v.getHeight();
                        }
                        //重新设置控件的位置
                        v.layout(l, t, r, b);
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();

                        // The left and top edges are saved on every move event, so the last
                        // position survives even if ACTION_UP never arrives; onCreate reapplies
                        // them.
                        moveX = l;
                        moveY = t;
                        sp.putInt("moveX", moveX);
                        sp.putInt("moveY", moveY);

                        //刷新View
                        v.postInvalidate();
                        break;

                    case MotionEvent.ACTION_UP:
                        int x = (int) event.getRawX();
                        int y = (int) event.getRawY();
                        // Anything beyond 5 px on either axis counts as a drag. Touch-down at
                        // (100, 200) and release at (104, 203) is still a tap; release at (110,
                        // 200) is a drag.
                        if (Math.abs(x - firstX) > 5 || Math.abs(y - firstY) > 5) {
                            isMove = true;
                        }
                        tv_print.setBackgroundResource(R.drawable.textround_shenlan_yuan_a1);
                        break;
                }
                break;
            default:
                break;
        }
        // Returning false leaves the touch unconsumed, so the view still raises its click after
        // ACTION_UP, which is why onClick checks isMove.
        return false;
    }

    //打印急件详情的数据
    public void getTaskActionChangeCompany() {
        // Fetches the supplier's parts for printing, separately from the task list shown on
        // screen; the quantity it returns is not used here.
        urgentDisposeInfoModle.getSalExigenceActionGetSalExigences
                (this, companyId, new TaskCallback.IGetUrgentTaskByCompanysCallback() {
            @Override
            public void getUrgentTaskByCompanys(List<UrgentDisposeInfoBean> datas, String
                    currentqty) {
                List<UrgentDisposeInfoBean> prints = new ArrayList<>();
                prints.clear();
                // Builds a comma list of product ids that ends with a comma; ids 3 and 7 give
                // "3,7,".
                StringBuffer prodids = new StringBuffer();
                for (int i = 0; datas != null && i < datas.size(); i++) {
                    UrgentDisposeInfoBean urgentDisposeInfoBean = datas.get(i);
                    prodids.append(urgentDisposeInfoBean.prodid + ",");
                    prints.add(urgentDisposeInfoBean);
                }
                // Duplicates are removed before the list is stored in the app context under
                // "urgPrints", where the printing call can read it.
                List<UrgentDisposeInfoBean> distinctPrints = ListUtils.removeSameBlueUrgent(prints);

                AppContext.getInstance().put("urgPrints", distinctPrints);
                // An empty id list means the fetch returned no parts, so the user gets a toast
                // instead of a print.
                if (!StringUtil.isEmpty(prodids)) {
                    BillsAndWifiPrintConnUpdateUtils.getInstence().setAllModleToProdModel
                            (UrgentDisposeInfoActivity.this, "1", null, 6, prodids.toString(),
                                    "", "", "");
                } else {
                    ToastUtil.showToast("近两天没有配件可以打印哦！");
                }
            }

            @Override
            public void failue() {

            }
        });
    }

    @Override
    public void editMoneyOrQtySucess(int tag, String newcompanyId, String newcompanyname) {
        if (tag == 1) {
            tv_company.setText(StringUtil.isEmpty(newcompanyname) ? "未分配供应商" : newcompanyname);
            companyId = newcompanyId;
            companyname = newcompanyname;
        }
        getTaskActionGetUrgentTaskByCompany();
    }
}
