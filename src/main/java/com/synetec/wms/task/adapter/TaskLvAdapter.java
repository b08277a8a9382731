/*
 * Renders a task list in which each entry is a TaskCentreModle and each row has a swipe layout, in
 * one of two layouts: urgent rows, whose tasktype is "Urgent_WMS", and standard rows for every
 * other type. getView inflates or reuses a row, binds its colours, labels and visibility from the
 * task's fields, and attaches click handlers. Urgent-row handlers start claim or delete requests
 * through TaskModle, which report back through the urgent-task callback. Standard-row handlers
 * pass the task to the IPrintDocno listener or start further activities. The shared currentOpen
 * index and the touch listeners it drives are intended to allow only one swiped-open row at a time
 * and to lock list scrolling while a row is open. The context must be a BaseActivity, because
 * standard rows read its mUser and start activities for results through it.
 */
package com.synetec.wms.task.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.ColorUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.SwipeLayout;
import com.synetec.wms.task.activity.TasksourcebilltypeMoreActivity;
import com.synetec.wms.task.modle.TaskCentreModle;
import com.synetec.wms.task.mvp.TaskCallback;
import com.synetec.wms.task.mvp.TaskModle;
import com.synetec.wms.task.urgent.activity.UrgentDisposeInfoActivity;
import com.synetec.wmshelper.R;
import com.umeng.socialize.utils.Log;
import com.xujiaji.happybubble.BubbleDialog;

import java.util.List;

public class TaskLvAdapter extends BaseAdapter {
    /**
     * Inflates layouts and loads colours; standard rows also cast it to BaseActivity, so a context
     * of any other type fails with ClassCastException when a standard row is bound.
     */
    Context context;
    /**
     * Stored as given, not copied; every element is cast to TaskCentreModle in getItemViewType and
     * getView, so any other element type throws ClassCastException when its row is bound.
     */
    List<Object> mList;
    /**
     * Receives the print and exception-view clicks of standard rows; may be null, and each click
     * handler checks for null before calling it.
     */
    IPrintDocno iPrintDocno;
    /**
     * Passed unchanged into the TaskModle claim and delete requests started from urgent rows.
     */
    TaskCallback.IUrgentTaskSucessCallback iUrgentTaskSucessCallback;
    /**
     * Position of the swiped-open row, or -1 when none is open; onOpen and onClose set it, and the
     * touch listeners read it to decide whether to block scrolling or close a row.
     */
    int currentOpen = -1;
    /**
     * The list that shows these rows; row touch handlers replace its touch listener so that it
     * consumes touches while currentOpen is not -1.
     */
    ListView lv;

    /**
     * All collaborators are stored by reference; the list and the ListView must be the same ones
     * the adapter is attached to, because getView reads mList for the last-row check and installs
     * touch listeners on lv.
     */
    public TaskLvAdapter(Context context, List<Object> mList, ListView lv, IPrintDocno iPrintDocno, TaskCallback.IUrgentTaskSucessCallback iUrgentTaskSucessCallback) {
        super();
        this.context = context;
        this.mList = mList;
        this.lv = lv;
        this.iPrintDocno = iPrintDocno;
        this.iUrgentTaskSucessCallback = iUrgentTaskSucessCallback;
    }

    /**
     * View type for urgent tasks, which are rows whose tasktype equals "Urgent_WMS".
     */
    final int TYPE_1 = 0;
    /**
     * View type for every other task, bound with the richer standard layout.
     */
    final int TYPE_2 = 1;

    /**
     * Picks the layout type from the task's tasktype, so ListView only hands getView a recycled
     * view that was inflated from the matching layout; for example "SP" gives TYPE_2 and
     * "Urgent_WMS" gives TYPE_1.
     */
    @Override
    public int getItemViewType(int position) {
        TaskCentreModle taskCentreModle1 = (TaskCentreModle) mList.get(position);
        if (StringUtil.isSame(taskCentreModle1.tasktype, "Urgent_WMS")) {
            return TYPE_1;
        } else {
            return TYPE_2;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Row count follows the backing list directly, so callers must call notifyDataSetChanged after
     * changing mList.
     */
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Builds or reuses a row in three phases: obtain a ViewHolder, wire the shared swipe and touch
     * handling, then bind the task's data according to its type. Every branch sets visibility
     * explicitly in both directions, because a recycled row may still carry the state of the task
     * it showed before.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Computed once and reused for the inflate choice, the holder lookup and the binding
        // branch, so all three always agree.
        int type = getItemViewType(position);
        ViewHolder holder = null;
        if (convertView == null) {
            // The urgent layout binds only the fields it uses; the standard-only holder fields
            // such as tv_time or img_more stay null, and the urgent binding branch never touches
            // them.
            if (type == TYPE_1) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_task_lv_urgent, null);
                holder.lr_all = (LinearLayout) convertView.findViewById(R.id.lr_all);
                holder.tv_taskType = (TextView) convertView.findViewById(R.id.tv_taskType);
                holder.tv_tag1 = (TextView) convertView.findViewById(R.id.tv_tag1);

                holder.tv_whidName = (TextView) convertView.findViewById(R.id.tv_whidName);
                holder.tv_workareaname = (TextView) convertView.findViewById(R.id.tv_workareaname);
                holder.tv_company = (TextView) convertView.findViewById(R.id.tv_company);
                holder.tv_logisticsareaname = (TextView) convertView.findViewById(R.id.tv_logisticsareaname);
                holder.tv_consigneePhone = (TextView) convertView.findViewById(R.id.tv_consigneePhone);
                //增加滑动控件
                holder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipe_refresh_layout);
                holder.tv_printDocno = (TextView) convertView.findViewById(R.id.tv_printDocno);
                holder.tv_del = (TextView) convertView.findViewById(R.id.tv_del);

                convertView.setTag(holder);
            } else if (type == TYPE_2) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_task_lv, null);
                holder.lr_all = (LinearLayout) convertView.findViewById(R.id.lr_all);
                holder.tv_taskType = (TextView) convertView.findViewById(R.id.tv_taskType);
                holder.tv_workareaname = (TextView) convertView.findViewById(R.id.tv_workareaname);
                holder.tv_whidName = (TextView) convertView.findViewById(R.id.tv_whidName);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_consigneePhone = (TextView) convertView.findViewById(R.id.tv_consigneePhone);
                holder.tv_sourceDocno = (TextView) convertView.findViewById(R.id.tv_sourceDocno);
                holder.tv_sourceRemark = (TextView) convertView.findViewById(R.id.tv_sourceRemark);
                holder.tv_prepared = (TextView) convertView.findViewById(R.id.tv_prepared);
                holder.tv_company = (TextView) convertView.findViewById(R.id.tv_company);
                holder.tv_logisticsareaname = (TextView) convertView.findViewById(R.id.tv_logisticsareaname);
                holder.tv_docno = (TextView) convertView.findViewById(R.id.tv_docno);
                holder.tv_tag1 = (TextView) convertView.findViewById(R.id.tv_tag1);
                holder.tv_tag2 = (TextView) convertView.findViewById(R.id.tv_tag2);
                holder.tv_tag3 = (TextView) convertView.findViewById(R.id.tv_tag3);
                holder.tv_tag4 = (TextView) convertView.findViewById(R.id.tv_tag4);
                holder.tv_tag5 = (TextView) convertView.findViewById(R.id.tv_tag5);
                holder.tv_tag6 = (TextView) convertView.findViewById(R.id.tv_tag6);
                holder.tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
                holder.tv_man = (TextView) convertView.findViewById(R.id.tv_man);
                holder.v_lineSmall = convertView.findViewById(R.id.v_lineSmall);
                holder.tv_dotted = (TextView) convertView.findViewById(R.id.tv_dotted);
                //增加滑动控件
                holder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipe_refresh_layout);
                holder.tv_printDocno = (TextView) convertView.findViewById(R.id.tv_printDocno);

                holder.tv_exceptionLook = (TextView) convertView.findViewById(R.id.tv_exceptionLook);//异常查看
                holder.tv_exceptionLookPic = (TextView) convertView.findViewById(R.id.tv_exceptionLookPic);
                holder.tv_tasksourcebilltype = (TextView) convertView.findViewById(R.id.tv_tasksourcebilltype);
                holder.img_more = (ImageView) convertView.findViewById(R.id.img_more);
                convertView.setTag(holder);
            }
        } else {
            // The recycled view came from a row of the same type, so its tag is a holder whose
            // fields match the layout; both branches do the same cast.
            if (type == TYPE_1) {
                holder = (ViewHolder) convertView.getTag();
            } else if (type == TYPE_2) {
                holder = (ViewHolder) convertView.getTag();
            }
        }

        // A recycled row may have been left swiped open, so it is closed before it is bound to a
        // new position.
        holder.swipeLayout.close();

        //用于标识 tag 当前位置
        SwipeLayout swipeLayout = holder.swipeLayout;
        final TextView tv_printDocno = holder.tv_printDocno;
        // The position is stored on this row view so that a swipe listener can check whether its
        // row is still showing the position it was created for.
        tv_printDocno.setTag(position);
        // Each listener captures the position of this bind; a row view can be rebound to another
        // position, so the listener compares that position with the tag before it changes
        // currentOpen.
        swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {
            }

            @Override
            public void onOpen(SwipeLayout layout) {
                // Only a row that is on screen may claim the open slot; a listener whose position
                // no longer matches the tag is ignored. For example, one created for position 3 on
                // a view now tagged 7 makes no change.
                if (layout.isShown()) {
                    int tag = (Integer) tv_printDocno.getTag();
                    if (tag == position) {
                        currentOpen = position;
                        Log.e("position===" + position);
                        Log.e("currentOpen===" + currentOpen);
                    }
                }
            }

            @Override
            public void onStartClose(SwipeLayout layout) {

            }

            @Override
            public void onClose(SwipeLayout layout) {
                int tag = (Integer) tv_printDocno.getTag();
                if (tag == position) {
                    currentOpen = -1;
                    Log.e("position===" + position);
                    Log.e("currentOpen===" + currentOpen);
                }
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

            }
        });

        // Captures the swipe layout in an effectively final variable so the anonymous touch
        // listener can close it.
        final SwipeLayout finalSwipeLayout = swipeLayout;
        // Runs on every touch of the row content and always returns false, so the row's own click
        // handlers still receive the event after this bookkeeping.
        holder.lr_all.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Some row is open: the list's touch listener is replaced by one that consumes
                // touches while any row stays open, which stops scrolling.
                if (currentOpen != -1) {
                    // 让listview也不能滚动
                    lv.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return currentOpen != -1;
                        }
                    });
                    notifyDataSetChanged();
                } else {// 是关闭状态
                    // No row is open: this visible row's layout is closed and the list gets the
                    // same open-state check as its touch listener.
                    if (finalSwipeLayout.isShown()) {
                        lv.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                return currentOpen != -1;
                            }
                        });
                        finalSwipeLayout.close();// 自动关闭
                    }
                }
                return false;
            }
        });

        // The task captured here is the one that every click handler in this bind acts on, so
        // handlers always use the task shown at bind time.
        final TaskCentreModle taskModle = (TaskCentreModle) mList.get(position);
        if (type == TYPE_1) {
            // With a priority colour set, the text turns black on a light background and white on
            // a dark one, as judged by ColorUtils.isLight on the colour from
            // ColorUtils.getRGPColor. Without one, a fixed palette with a red task type is used.
            if (!StringUtil.isEmpty(taskModle.prioritycolor)) {
                if (ColorUtils.isLight(ColorUtils.getRGPColor(taskModle.prioritycolor))) {
                    holder.tv_taskType.setTextColor(context.getResources().getColor(R.color.color_black));
                    holder.tv_tag1.setTextColor(context.getResources().getColor(R.color.color_black));
                    holder.tv_workareaname.setTextColor(context.getResources().getColor(R.color.color_black));
                    holder.tv_company.setTextColor(context.getResources().getColor(R.color.color_black));
                    holder.tv_logisticsareaname.setTextColor(context.getResources().getColor(R.color.color_black));
                    holder.tv_consigneePhone.setTextColor(context.getResources().getColor(R.color.color_black));

                } else {
                    holder.tv_taskType.setTextColor(context.getResources().getColor(R.color.white));
                    holder.tv_tag1.setTextColor(context.getResources().getColor(R.color.white));
                    holder.tv_workareaname.setTextColor(context.getResources().getColor(R.color.white));
                    holder.tv_company.setTextColor(context.getResources().getColor(R.color.white));
                    holder.tv_logisticsareaname.setTextColor(context.getResources().getColor(R.color.white));
                    holder.tv_consigneePhone.setTextColor(context.getResources().getColor(R.color.white));
                }
            } else {
                holder.tv_taskType.setTextColor(context.getResources().getColor(R.color.color_danRed));
                holder.tv_tag1.setTextColor(context.getResources().getColor(R.color.color_black));
                holder.tv_workareaname.setTextColor(context.getResources().getColor(R.color.color_black));
                holder.tv_company.setTextColor(context.getResources().getColor(R.color.color_danHuise));
                holder.tv_logisticsareaname.setTextColor(context.getResources().getColor(R.color.color_black));
                holder.tv_consigneePhone.setTextColor(context.getResources().getColor(R.color.color_danHuise));
            }
            //隐藏打印
            holder.tv_printDocno.setVisibility(View.GONE);

            //设置优先级颜色
            holder.lr_all.setBackgroundColor(ColorUtils.getRGPColor(taskModle.prioritycolor));
            // State "2" marks a claimed urgent task: only then can the row be swiped to reveal the
            // delete action, and its tag shows the claimed label.
            if (StringUtil.isSame(taskModle.state, "2")) {//2——>已领取
                //打开滑动功能
                swipeLayout.setSwipeEnabled(true);
                holder.tv_tag1.setText("已领取");
                holder.tv_del.setVisibility(View.VISIBLE);
                // Delete is offered only while the parsed topickqty is not above zero; for example
                // "3" gives 3 > 0, so the delete action is hidden, while "0" leaves it visible.
                if (MyIntegerUtils.parseDouble(taskModle.topickqty) > 0) {
                    holder.tv_del.setVisibility(View.GONE);
                }
            } else {
                //关闭滑动功能
                swipeLayout.setSwipeEnabled(false);
                holder.tv_tag1.setText("领取");
                holder.tv_del.setVisibility(View.GONE);
            }
            // Falls back to a fixed text meaning no supplier is assigned when companyname is
            // empty; the quantity line combines qty and billcount into one string.
            holder.tv_whidName.setText("供应商名称：" + (StringUtil.isEmpty(taskModle.companyname) ? "未分配供应商" : taskModle.companyname));
            holder.tv_company.setText("配件：" + taskModle.qty + "件      单据数量：" + taskModle.billcount);
            holder.tv_logisticsareaname.setText(taskModle.address);
            holder.tv_consigneePhone.setText(taskModle.mobie);
            // Clicking the tag of an already-claimed task (state "2") does nothing; otherwise the
            // handler branches on whether a supplier is assigned.
            holder.tv_tag1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!StringUtil.isSame(taskModle.state, "2")) {//2——>已领取
                        // With no supplier, the dialog offers to open the task detail screen so
                        // that a supplier can be set before the task is claimed.
                        if (StringUtil.isEmpty(taskModle.companyname)) {
                            // The cancel button carries the "是" (yes) label, so the cancel
                            // listener performs the action and the confirm button, labelled "否"
                            // (no), only dismisses; the same swap is used in every dialog here.
                            new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("当前任务未分配供应商，请进入任务明细维护供应商?")
                                    .setCancelText("是")
                                    .setConfirmText("否")
                                    .showCancelButton(true)
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            // The detail screen receives the supplier id and name
                                            // together with the task state as extras.
                                            Intent intent = new Intent(context, UrgentDisposeInfoActivity.class);
                                            intent.putExtra("companyId", taskModle.companyid);
                                            intent.putExtra("companyname", taskModle.companyname);
                                            intent.putExtra("state", taskModle.state);
                                            context.startActivity(intent);

                                            sDialog.dismiss();
                                        }
                                    })
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismiss();
                                        }
                                    })
                                    .show();
                        } else {
                            //未领取——>点击接收
                            new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("是否领取该任务?")
                                    .setCancelText("是")
                                    .setConfirmText("否")
                                    .showCancelButton(true)
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            // Starts the claim request for this supplier's urgent
                                            // task; the result arrives through
                                            // iUrgentTaskSucessCallback and not through this
                                            // adapter.
                                            TaskModle taskModle1 = new TaskModle();
                                            taskModle1.getTaskActionRecieveUrgentTask(context, taskModle.companyid, iUrgentTaskSucessCallback);
                                            sDialog.dismiss();
                                        }
                                    })
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismiss();
                                        }
                                    })
                                    .show();
                        }


                    }
                }
            });
            // Only reachable while the delete action is visible, which requires a claimed task
            // with no positive topickqty.
            holder.tv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //删除
                    new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("是否删除该任务?")
                            .setCancelText("是")
                            .setConfirmText("否")
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    // Deletes the urgent tasks of this row's company; as with
                                    // claiming, the outcome is reported through
                                    // iUrgentTaskSucessCallback.
                                    TaskModle taskModle1 = new TaskModle();
                                    taskModle1.getDeleteUrgentTaskByCompany(context, taskModle.companyid,
                                            iUrgentTaskSucessCallback);
                                    sDialog.dismiss();
                                }
                            })
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                }
                            })
                            .show();

                }
            });

        } else if (type == TYPE_2) {
            // Same light/dark rule as urgent rows over a larger set of fields; the tag5 and tag6
            // comments mark the main-task and deliver-for-customer flags.
            if (!StringUtil.isEmpty(taskModle.prioritycolor)) {
                if (ColorUtils.isLight(ColorUtils.getRGPColor(taskModle.prioritycolor))) {
                    holder.tv_taskType.setTextColor(context.getResources().getColor(R.color.color_black));
                    holder.tv_whidName.setTextColor(context.getResources().getColor(R.color.color_black));
                    holder.tv_workareaname.setTextColor(context.getResources().getColor(R.color.color_black));
                    holder.tv_time.setTextColor(context.getResources().getColor(R.color.color_black));
                    holder.tv_company.setTextColor(context.getResources().getColor(R.color.color_black));
                    holder.tv_consigneePhone.setTextColor(context.getResources().getColor(R.color.color_black));
                    holder.tv_docno.setTextColor(context.getResources().getColor(R.color.color_black));
                    holder.tv_sourceDocno.setTextColor(context.getResources().getColor(R.color.color_black));
                    holder.tv_sourceRemark.setTextColor(context.getResources().getColor(R.color.color_black));
                    holder.tv_prepared.setTextColor(context.getResources().getColor(R.color.color_black));
                    holder.tv_tag1.setTextColor(context.getResources().getColor(R.color.color_black));
                    holder.tv_tag2.setTextColor(context.getResources().getColor(R.color.color_black));
                    holder.tv_man.setTextColor(context.getResources().getColor(R.color.color_black));
                    holder.tv_tag3.setTextColor(context.getResources().getColor(R.color.color_black));
                    holder.tv_detail.setTextColor(context.getResources().getColor(R.color.color_black));
                    holder.tv_logisticsareaname.setTextColor(context.getResources().getColor(R.color.color_black));
                    holder.tv_tag5.setTextColor(context.getResources().getColor(R.color.color_black));//标志是否是主任务
                    holder.tv_tag6.setTextColor(context.getResources().getColor(R.color.color_black));//代客送货
                } else {
                    holder.tv_taskType.setTextColor(context.getResources().getColor(R.color.white));
                    holder.tv_whidName.setTextColor(context.getResources().getColor(R.color.white));
                    holder.tv_workareaname.setTextColor(context.getResources().getColor(R.color.white));
                    holder.tv_time.setTextColor(context.getResources().getColor(R.color.white));
                    holder.tv_company.setTextColor(context.getResources().getColor(R.color.white));
                    holder.tv_consigneePhone.setTextColor(context.getResources().getColor(R.color.white));
                    holder.tv_docno.setTextColor(context.getResources().getColor(R.color.white));
                    holder.tv_sourceDocno.setTextColor(context.getResources().getColor(R.color.white));
                    holder.tv_sourceRemark.setTextColor(context.getResources().getColor(R.color.white));
                    holder.tv_prepared.setTextColor(context.getResources().getColor(R.color.white));
                    // On a dark priority colour, tag1 and tag2 stay black while the other text
                    // turns white.
                    holder.tv_tag1.setTextColor(context.getResources().getColor(R.color.color_black));
                    holder.tv_tag2.setTextColor(context.getResources().getColor(R.color.color_black));
                    holder.tv_man.setTextColor(context.getResources().getColor(R.color.white));
                    holder.tv_tag3.setTextColor(context.getResources().getColor(R.color.white));
                    holder.tv_detail.setTextColor(context.getResources().getColor(R.color.white));
                    holder.tv_logisticsareaname.setTextColor(context.getResources().getColor(R.color.white));
                    holder.tv_tag5.setTextColor(context.getResources().getColor(R.color.white));//标志是否是主任务
                    holder.tv_tag6.setTextColor(context.getResources().getColor(R.color.white));//代客送货

                }
            } else {
                // Fixed palette when there is no priority colour; tag3's white comes from the
                // shared common module's resources and not from this app's R.
                holder.tv_taskType.setTextColor(context.getResources().getColor(R.color.color_danRed));
                holder.tv_whidName.setTextColor(context.getResources().getColor(R.color.color_black));
                holder.tv_workareaname.setTextColor(context.getResources().getColor(R.color.color_black));
                holder.tv_time.setTextColor(context.getResources().getColor(R.color.color_danHuise));
                holder.tv_company.setTextColor(context.getResources().getColor(R.color.color_black));
                holder.tv_consigneePhone.setTextColor(context.getResources().getColor(R.color.color_danHuise));
                holder.tv_docno.setTextColor(context.getResources().getColor(R.color.color_black));
                holder.tv_sourceDocno.setTextColor(context.getResources().getColor(R.color.color_danHuise));
                holder.tv_sourceRemark.setTextColor(context.getResources().getColor(R.color.color_danHuise));
                holder.tv_prepared.setTextColor(context.getResources().getColor(R.color.color_danHuise));
                holder.tv_tag1.setTextColor(context.getResources().getColor(R.color.color_danHuise));
                holder.tv_tag2.setTextColor(context.getResources().getColor(R.color.color_shenRed));
                holder.tv_man.setTextColor(context.getResources().getColor(R.color.color_danHuise));
                holder.tv_tag3.setTextColor(context.getResources().getColor(com.synetec.common.R.color.color_white));
                holder.tv_detail.setTextColor(context.getResources().getColor(R.color.color_danHuise));
                holder.tv_logisticsareaname.setTextColor(context.getResources().getColor(R.color.color_black));
                holder.tv_tag5.setTextColor(context.getResources().getColor(R.color.color_black));//标志是否是主任务
                holder.tv_tag6.setTextColor(context.getResources().getColor(R.color.color_shenRed));//代客送货
            }

            //设置优先级颜色
            holder.lr_all.setBackgroundColor(ColorUtils.getRGPColor(taskModle.prioritycolor));

            holder.tv_taskType.setText(taskModle.billtypename);
            //--（taskModle.deliveryareaname）
            holder.tv_workareaname.setText("（" + taskModle.deliveryareaname + "）");
            // The delivery-area suffix appears only for "PB" or "SP" tasks that have a non-empty
            // deliveryareaname; for example "SP" with "A" shows "（A）", while "RD_WMS" always hides
            // it.
            if (!StringUtil.isSame(taskModle.tasktype, "PB") && !StringUtil.isSame(taskModle.tasktype, "SP")) {
                holder.tv_workareaname.setVisibility(View.GONE);
            } else {
                if (!StringUtil.isEmpty(taskModle.deliveryareaname)) {
                    holder.tv_workareaname.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_workareaname.setVisibility(View.GONE);
                }
            }
            holder.tv_whidName.setText(taskModle.whname);
            //优先级---时间--- ---联系人/客户---电话---
            holder.tv_time.setText(StringUtil.formatTimeS(taskModle.intervals));
            // Joins whichever of the company, delivery and logistics names are present into one
            // line through StringUtil.getNullCommaStr.
            holder.tv_company.setText(StringUtil.getNullCommaStr(taskModle.companyname, taskModle.deliveryname, taskModle.logisticsname));

            // The receiver contact line is hidden for reference bills of type "PP" and shown for
            // every other type.
            if (StringUtil.isSame(taskModle.refbilltype, "PP")) {
                holder.tv_consigneePhone.setVisibility(View.GONE);
            } else {
                holder.tv_consigneePhone.setVisibility(View.VISIBLE);
            }
            holder.tv_consigneePhone.setText(StringUtil.getNullCommaStr(taskModle.receiver, taskModle.receiverphone));

            holder.tv_docno.setText(taskModle.refbilldocno);
            holder.tv_sourceDocno.setText("（" + taskModle.sourcebilldocno + "）");
            holder.tv_sourceRemark.setText("备注：" + taskModle.refbillremarks);
            // This visibility can be overridden later: the switch on tasktype hides the source
            // document number for five task types even when it is set.
            if (!StringUtil.isEmpty(taskModle.sourcebilldocno)) {
                holder.tv_sourceDocno.setVisibility(View.VISIBLE);
            } else {
                holder.tv_sourceDocno.setVisibility(View.GONE);
            }
            // The remark line and its "more" icon appear together, so the icon can open the full
            // remark in a bubble.
            if (!StringUtil.isEmpty(taskModle.refbillremarks)) {
                holder.tv_sourceRemark.setVisibility(View.VISIBLE);
                holder.img_more.setVisibility(View.VISIBLE);
            } else {
                holder.tv_sourceRemark.setVisibility(View.GONE);
                holder.img_more.setVisibility(View.GONE);
            }

            if (StringUtil.isEmpty(taskModle.tasksourcebillcreatename)) {
                holder.tv_prepared.setVisibility(View.GONE);
            } else {
                holder.tv_prepared.setVisibility(View.VISIBLE);
            }
            holder.tv_logisticsareaname.setText("物流区：" + taskModle.logisticsareaname);
            // The logistics area shows only for "SP" tasks with a non-empty area name.
            if (!StringUtil.isEmpty(taskModle.logisticsareaname) && StringUtil.isSame(taskModle.tasktype, "SP")) {
                holder.tv_logisticsareaname.setVisibility(View.VISIBLE);
            } else {
                holder.tv_logisticsareaname.setVisibility(View.GONE);
            }

            holder.tv_prepared.setText(taskModle.tasksourcebillcreatename);
            holder.tv_tag1.setText(taskModle.sourcebillname);
            holder.tv_tag2.setText(taskModle.priorityname);
            holder.tv_tag3.setText(taskModle.refbillstatename);
            //任务可能有异常， 显示
            holder.tv_tag4.setText(taskModle.existsexceptionname);


            // Marks the row main when the task's receiver is the logged-in user of the hosting
            // BaseActivity, and assisting otherwise.
            if (StringUtil.isSame(taskModle.taskreceiverid, ((BaseActivity) context).mUser.userid)) {
                holder.tv_tag5.setText("主");
            } else {
                holder.tv_tag5.setText("协");
            }

            //refbehalfcusdelgoods -----> 代客送货
            if (StringUtil.isSame(taskModle.refbehalfcusdelgoods, "1")) {
                // The deliver-for-customer tag shows only when refbehalfcusdelgoods is exactly
                // "1".
                holder.tv_tag6.setVisibility(View.VISIBLE);
            } else {
                holder.tv_tag6.setVisibility(View.GONE);
            }
            // "待" is checked before "中", so a state name containing both gets the first drawable;
            // names with neither fall back to that same drawable.
            if (StringUtil.isContain(taskModle.refbillstatename, "待")) {
                holder.tv_tag3.setBackgroundResource(R.drawable.textround_juse_r8);
            } else if (StringUtil.isContain(taskModle.refbillstatename, "中")) {
                holder.tv_tag3.setBackgroundResource(R.drawable.textround_lv_r8);
            } else {
                holder.tv_tag3.setBackgroundResource(R.drawable.textround_juse_r8);
            }
            // Each tag is shown only when its text is non-empty, so empty labels take no space.
            if (!StringUtil.isEmpty(taskModle.sourcebillname)) {
                holder.tv_tag1.setVisibility(View.VISIBLE);
            } else {
                holder.tv_tag1.setVisibility(View.GONE);
            }
            if (!StringUtil.isEmpty(taskModle.priorityname)) {
                holder.tv_tag2.setVisibility(View.VISIBLE);
            } else {
                holder.tv_tag2.setVisibility(View.GONE);
            }
            if (!StringUtil.isEmpty(taskModle.refbillstatename)) {
                holder.tv_tag3.setVisibility(View.VISIBLE);
            } else {
                holder.tv_tag3.setVisibility(View.GONE);
            }
            // Always hidden on this layout, even though its colours are set above.
            holder.tv_man.setVisibility(View.GONE);
            //判断哪果是最后一条数据
            if (position == mList.size() - 1) {
                // The separator under the row is dropped only for the last position, which is
                // mList.size() - 1.
                holder.v_lineSmall.setVisibility(View.GONE);
            } else {
                holder.v_lineSmall.setVisibility(View.VISIBLE);
            }
            // The dotted header shows only above position 0.
            if (position == 0) {
                holder.tv_dotted.setVisibility(View.VISIBLE);
            } else {
                holder.tv_dotted.setVisibility(View.GONE);
            }

            // The exception views are hidden first, so that only the switch below can reveal them;
            // without this reset a recycled row could keep another task's exception markers.
            holder.tv_tag4.setVisibility(View.GONE);//任务可能有异常， 默认隐藏
            holder.tv_exceptionLook.setVisibility(View.GONE);//任务可能有异常， 默认隐藏
            holder.tv_exceptionLookPic.setVisibility(View.GONE);//任务可能有异常， 默认隐藏

            // Matches exact tasktype strings; types with no case, such as "PB", leave the
            // visibility set above unchanged.
            switch (taskModle.tasktype) {
                case "Barcode_WMS"://需要将sourcebilldocno 去除
                    holder.tv_sourceDocno.setVisibility(View.GONE);
                    break;
                case "Unload_WMS"://需要将sourcebilldocno 去除
                    holder.tv_sourceDocno.setVisibility(View.GONE);
                    break;
                case "RD_WMS"://需要将sourcebilldocno 去除
                    holder.tv_sourceDocno.setVisibility(View.GONE);
                    break;
                case "TallyingGoods_WMS"://需要将sourcebilldocno 去除
                    holder.tv_sourceDocno.setVisibility(View.GONE);
                    break;
                case "SI_WMS"://需要将sourcebilldocno 去除
                    holder.tv_sourceDocno.setVisibility(View.GONE);
                    break;
                // "SP" and "SPChecking_WMS" share the exception display, which needs
                // existsexception "1".
                case "SP":
                case "SPChecking_WMS":
                    // The paused-for-exception label is kept only when existsexceptionname says
                    // exactly that; any other name with existsexception "1" falls to the generic
                    // label on the next branch.
                    if (StringUtil.isSame(taskModle.existsexception, "1") && StringUtil.isSame(taskModle.existsexceptionname, "异常暂停")) {
                        holder.tv_tag4.setVisibility(View.VISIBLE);
                        holder.tv_exceptionLook.setVisibility(View.VISIBLE);
                        holder.tv_exceptionLookPic.setVisibility(View.VISIBLE);
                        holder.tv_tag4.setText("异常暂停");
                    } else if (StringUtil.isSame(taskModle.existsexception, "1")) {
                        holder.tv_tag4.setVisibility(View.VISIBLE);
                        holder.tv_exceptionLook.setVisibility(View.VISIBLE);
                        holder.tv_exceptionLookPic.setVisibility(View.VISIBLE);
                        holder.tv_tag4.setText("有异常");
                    }
                    break;
            }
            // The item/piece summary shows only when details is non-empty, but its text is always
            // built from detail and qty.
            if (!StringUtil.isEmpty(taskModle.details)) {
                holder.tv_detail.setVisibility(View.VISIBLE);
            } else {
                holder.tv_detail.setVisibility(View.GONE);
            }
            // Printing is offered only for "SP" tasks.
            if (StringUtil.isSame(taskModle.tasktype, "SP")) {
                holder.tv_printDocno.setVisibility(View.VISIBLE);
            } else {
                holder.tv_printDocno.setVisibility(View.GONE);
            }
            // The source-bill link shows only for the bill types oo, oi, pt, ss and sl, compared
            // case-insensitively; for example "OO" becomes "oo" and is shown, while "pb" is
            // hidden.
            if (!StringUtil.isSame(taskModle.tasksourcebilltype.toLowerCase(), "oo")
                    && !StringUtil.isSame(taskModle.tasksourcebilltype.toLowerCase(), "oi")
                    && !StringUtil.isSame(taskModle.tasksourcebilltype.toLowerCase(), "pt")
                    && !StringUtil.isSame(taskModle.tasksourcebilltype.toLowerCase(), "ss")
                    && !StringUtil.isSame(taskModle.tasksourcebilltype.toLowerCase(), "sl")
            ) {
                holder.tv_tasksourcebilltype.setVisibility(View.GONE);
            } else {
                holder.tv_tasksourcebilltype.setVisibility(View.VISIBLE);
            }
            // Builds a summary of item count and piece count; StringUtil.parseEmptyNumber is
            // applied to both detail and qty before they are joined.
            holder.tv_detail.setText("共" + StringUtil.parseEmptyNumber(taskModle.detail) + "项" + StringUtil.parseEmptyNumber(taskModle.qty) + "件");

            // Each of these three handlers forwards the bound task to the listener and does
            // nothing when no listener was supplied.
            holder.tv_printDocno.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iPrintDocno != null) {
                        iPrintDocno.print(taskModle);
                    }
                }
            });
            holder.tv_exceptionLook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iPrintDocno != null) {
                        iPrintDocno.exceptionLook(taskModle);
                    }
                }
            });
            holder.tv_exceptionLookPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iPrintDocno != null) {
                        iPrintDocno.exceptionLookPic(taskModle);
                    }
                }
            });
            // Shows the full remark text in a bubble anchored to the tapped icon.
            holder.img_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fresh content view is inflated on every click, so each bubble gets its own
                    // TextView.
                    View dialog = LayoutInflater.from(context).inflate(R.layout.dialog_text, null);
                    TextView tv_remark = (TextView) dialog.findViewById(R.id.tv_remark);
                    tv_remark.setText(taskModle.refbillremarks);

                    // Positions the bubble against the clicked icon with a vertical offset of 8.
                    new BubbleDialog(context)
                            .addContentView(dialog)
                            .setClickedView(v)
                            .calBar(true)
                            .setOffsetY(8)
                            .show();
                }
            });
            // Opens the source-bill detail screen through the hosting BaseActivity with request
            // code 111, so the result goes back to that activity and not to this adapter.
            holder.tv_tasksourcebilltype.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The screen receives the bill type and bill id of the bound task.
                    Intent intent = new Intent(context, TasksourcebilltypeMoreActivity.class);
                    intent.putExtra("tasksourcebilltype", taskModle.tasksourcebilltype);
                    intent.putExtra("tasksourcebillid", taskModle.tasksourcebillid);
                    ((BaseActivity) context).startActivityForResult(intent, 111);
                }
            });
        }
        // The returned row has its holder stored as its tag, which is what the reuse branch reads
        // back.
        return convertView;
    }

    /**
     * Caches a row's child views so that reuse skips the findViewById calls; which fields are
     * filled depends on the layout type that created it.
     */
    class ViewHolder {
        /**
         * Only the standard layout sets tv_time, tv_docno, tv_tag2 to tv_tag6, tv_detail, tv_man,
         * the source fields and the exception views; only the urgent layout sets tv_del.
         */
        TextView tv_taskType, tv_workareaname, tv_time, tv_consigneePhone,
                tv_company, tv_docno, tv_tag1, tv_tag2, tv_tag3, tv_tag4, tv_detail,
                tv_man, tv_tag5, tv_tag6, tv_sourceDocno, tv_sourceRemark, tv_logisticsareaname,
                tv_prepared,
                tv_whidName, tv_printDocno, tv_del,
                tv_exceptionLook, tv_exceptionLookPic,//异常查看
        tv_tasksourcebilltype
        ;

        /**
         * Separator line under a standard row, hidden on the last position.
         */
        View v_lineSmall;

        TextView tv_dotted;

        /**
         * Root content container: its background takes the priority colour and its touch listener
         * drives the open-row logic.
         */
        LinearLayout lr_all;
        /**
         * Present in both layouts; closed on every bind and enabled for swiping only on claimed
         * urgent rows.
         */
        SwipeLayout swipeLayout;
        ImageView img_more;

    }

    /**
     * Receives the print, exception-view and exception-picture actions of standard rows; each
     * method gets the task bound to the row that was tapped.
     */
    public interface IPrintDocno {
        void print(TaskCentreModle taskCentreModle);

        void exceptionLook(TaskCentreModle taskCentreModle);

        void exceptionLookPic(TaskCentreModle taskCentreModle);
    }
}
