/*
 * Binds a list of task records to the rows of an XListView, where each row is a swipeable layout
 * whose hidden print action hands the row's record to an IPrintDocno callback. getView reuses rows
 * through ViewHolder and picks text colours to contrast with the row's priority background. It
 * also shows or hides fields by task type and by whether each value is empty, and attaches swipe,
 * touch and click listeners. The swipe listeners and the row touch listeners share the currentOpen
 * field. While a row is open, a touch listener placed on the whole list swallows its touches.
 * Every element of the list must be a TaskCentreModle, because each row casts its element to that
 * type.
 */
package com.synetec.wms.task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.util.ColorUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.SwipeLayout;
import com.synetec.handscanner.util.XListView;
import com.synetec.wms.task.modle.TaskCentreModle;
import com.synetec.wmshelper.R;
import com.umeng.socialize.utils.Log;

import java.util.List;

/**
 * 今日业绩适配器
 */
public class TodayAchievementAdapter extends BaseAdapter {

    Context context;
    List<Object> mList;
    /**
     * Position of the row whose swipe menu is open, or -1 when none is. onOpen sets it, onClose
     * resets it, and both touch listeners read it.
     */
    int currentOpen = -1;
    /**
     * The list whose own touch listener is replaced from inside row touches, so that it can block
     * scrolling while a row is open.
     */
    XListView xListView;

    /**
     * Receives print requests from the swipe action. It may be null, in which case the click does
     * nothing.
     */
    IPrintDocno iPrintDocno;

    /**
     * Keeps the caller's list reference rather than a copy, so changes the caller makes to that
     * list appear on the next getCount or getView.
     */
    public TodayAchievementAdapter(Context context, List<Object> mList, XListView xListView , IPrintDocno iPrintDocno) {
        super();
        this.context = context;
        this.mList = mList;
        this.xListView = xListView;
        this.iPrintDocno = iPrintDocno;
    }

    @Override
    public int getCount() {
        // The row count is read live from the list on each call.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // No item is returned through the adapter, so code that needs a record reads mList
        // directly, as getView does.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id of 0.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup arg2) {
        final ViewHolder holder;

        if (view == null) {
            holder = new ViewHolder();
            // Inflation happens only when there is no recycled view to reuse. The holder below
            // caches the child lookups for later reuse.
            view = LayoutInflater.from(context).inflate(R.layout.item_todayachievement, null);
            holder.lr_all = (LinearLayout) view.findViewById(R.id.lr_all);
            holder.tv_taskTitle = (TextView) view.findViewById(R.id.tv_taskTitle);
            holder.tv_cooperationMinute = (TextView) view.findViewById(R.id.tv_cooperationMinute);
            holder.tv_grade = (TextView) view.findViewById(R.id.tv_grade);
            holder.tv_company = (TextView) view.findViewById(R.id.tv_company);
            holder.tv_logisticsareaname = (TextView) view.findViewById(R.id.tv_logisticsareaname);

            holder.tv_docno = (TextView) view.findViewById(R.id.tv_docno);
            holder.tv_sourceDocno = (TextView) view.findViewById(R.id.tv_sourceDocno);
            holder.tv_prepared = (TextView) view.findViewById(R.id.tv_prepared);
            holder.tv_whid = (TextView) view.findViewById(R.id.tv_whid);
            holder.tv_workareaname = (TextView) view.findViewById(R.id.tv_workareaname);
            holder.tv_detail = (TextView) view.findViewById(R.id.tv_detail);

            holder.tv_tag1 = (TextView) view.findViewById(R.id.tv_tag1);
            holder.tv_tag2 = (TextView) view.findViewById(R.id.tv_tag2);
            holder.tv_tag3 = (TextView) view.findViewById(R.id.tv_tag3);
            holder.tv_dToast = (TextView) view.findViewById(R.id.tv_dToast);

            holder.swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe_refresh_layout);
            holder.tv_printDocno = (TextView) view.findViewById(R.id.tv_printDocno);

            // Storing the holder on the view lets a recycled row skip the findViewById calls.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A recycled row may still be open from the position it showed before, so it is closed
        // before being bound to this position.
        holder.swipeLayout.close();

        final SwipeLayout swipeLayout = holder.swipeLayout;
        final TextView tv_printDocno = holder.tv_printDocno;
        // 记录当前行位置，用于判断滑动事件是否属于本行
        tv_printDocno.setTag(position);

        // A new listener is added on every bind and captures this call's position. Each listener
        // compares that position with the tag on tv_printDocno, so a listener left over from a
        // row's earlier position is ignored.
        swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {
            }

            @Override
            public void onOpen(SwipeLayout layout) {
                // Only an open event on a row that is actually on screen counts. For example, a
                // row first bound to position 3 and then reused for position 8 has tag 8, so a
                // listener that captured 3 does not match and changes nothing.
                if (layout.isShown()) {
                    // The tag holds the Integer set during the most recent bind, and the cast
                    // unboxes it.
                    int currentOpenId = (int) tv_printDocno.getTag();
                    if (currentOpenId == position) {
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
                // Closing clears currentOpen only when the captured position still matches the
                // row's current tag. There is no visibility check here.
                int currentCloseId = (int) tv_printDocno.getTag();
                if (currentCloseId == position) {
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

        // Touches on the row content are handled according to whether some row is open. The
        // listener returns false, so the row's normal touch and click handling still runs.
        holder.lr_all.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // When another row is open, the list is given a listener that consumes its touches
                // for as long as currentOpen is not -1. notifyDataSetChanged then rebinds the
                // visible rows, and each rebind calls close at the start of getView.
                if (currentOpen != -1) {
                    xListView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (currentOpen != -1) {
                                return true;
                            }
                            return false;
                        }
                    });
                    notifyDataSetChanged();
                } else {
                    // When no row is open but this row's swipe layout is shown, the same guard is
                    // installed and this row's swipe is closed directly.
                    if (swipeLayout.isShown()) {
                        xListView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (currentOpen != -1) {
                                    return true;
                                }
                                return false;
                            }
                        });
                        swipeLayout.close();
                    }
                }
                return false;
            }
        });

        // Throws ClassCastException if the list holds any other type.
        final TaskCentreModle taskModle = (TaskCentreModle) mList.get(position);

        // 根据底色判断显示的文字颜色深浅
        if (!StringUtil.isEmpty(taskModle.prioritycolor)) {
            // The priority colour string is parsed into a colour and tested for lightness. Light
            // backgrounds get black text. Dark backgrounds get white text, except that tags 1 and
            // 2 stay black.
            boolean light = ColorUtils.isLight(ColorUtils.getRGPColor(taskModle.prioritycolor));
            if (light) {
                holder.tv_taskTitle.setTextColor(context.getResources().getColor(R.color.color_black));
                holder.tv_cooperationMinute.setTextColor(context.getResources().getColor(R.color.color_black));
                holder.tv_grade.setTextColor(context.getResources().getColor(R.color.color_black));
                holder.tv_company.setTextColor(context.getResources().getColor(R.color.color_black));
                holder.tv_logisticsareaname.setTextColor(context.getResources().getColor(R.color.color_black));
                holder.tv_docno.setTextColor(context.getResources().getColor(R.color.color_black));
                holder.tv_sourceDocno.setTextColor(context.getResources().getColor(R.color.color_black));
                holder.tv_prepared.setTextColor(context.getResources().getColor(R.color.color_black));
                holder.tv_whid.setTextColor(context.getResources().getColor(R.color.color_black));
                holder.tv_workareaname.setTextColor(context.getResources().getColor(R.color.color_black));
                holder.tv_detail.setTextColor(context.getResources().getColor(R.color.color_black));
                holder.tv_tag1.setTextColor(context.getResources().getColor(R.color.color_black));
                holder.tv_tag2.setTextColor(context.getResources().getColor(R.color.color_black));
                holder.tv_tag3.setTextColor(context.getResources().getColor(R.color.color_black));
                holder.tv_dToast.setTextColor(context.getResources().getColor(R.color.color_black));
            } else {
                holder.tv_taskTitle.setTextColor(context.getResources().getColor(R.color.white));
                holder.tv_cooperationMinute.setTextColor(context.getResources().getColor(R.color.white));
                holder.tv_grade.setTextColor(context.getResources().getColor(R.color.white));
                holder.tv_company.setTextColor(context.getResources().getColor(R.color.white));
                holder.tv_logisticsareaname.setTextColor(context.getResources().getColor(R.color.white));
                holder.tv_docno.setTextColor(context.getResources().getColor(R.color.white));
                holder.tv_sourceDocno.setTextColor(context.getResources().getColor(R.color.white));
                holder.tv_prepared.setTextColor(context.getResources().getColor(R.color.white));
                holder.tv_whid.setTextColor(context.getResources().getColor(R.color.white));
                holder.tv_workareaname.setTextColor(context.getResources().getColor(R.color.white));
                holder.tv_detail.setTextColor(context.getResources().getColor(R.color.white));
                holder.tv_tag1.setTextColor(context.getResources().getColor(R.color.color_black));
                holder.tv_tag2.setTextColor(context.getResources().getColor(R.color.color_black));
                holder.tv_tag3.setTextColor(context.getResources().getColor(R.color.white));
                holder.tv_dToast.setTextColor(context.getResources().getColor(R.color.white));
            }
        } else {
            // With no priority colour, each field gets its own fixed colour from the default
            // palette.
            holder.tv_taskTitle.setTextColor(context.getResources().getColor(R.color.color_black));
            holder.tv_cooperationMinute.setTextColor(context.getResources().getColor(R.color.huise));
            holder.tv_grade.setTextColor(context.getResources().getColor(R.color.color_juse));
            holder.tv_company.setTextColor(context.getResources().getColor(R.color.color_black));
            holder.tv_logisticsareaname.setTextColor(context.getResources().getColor(R.color.color_black));
            holder.tv_docno.setTextColor(context.getResources().getColor(R.color.color_black));
            holder.tv_sourceDocno.setTextColor(context.getResources().getColor(R.color.color_danHuise));
            holder.tv_prepared.setTextColor(context.getResources().getColor(R.color.color_danHuise));
            holder.tv_whid.setTextColor(context.getResources().getColor(R.color.color_black));
            holder.tv_workareaname.setTextColor(context.getResources().getColor(R.color.color_black));
            holder.tv_detail.setTextColor(context.getResources().getColor(R.color.color_danHuise));
            holder.tv_tag1.setTextColor(context.getResources().getColor(R.color.color_danHuise));
            holder.tv_tag2.setTextColor(context.getResources().getColor(R.color.color_shenRed));
            holder.tv_tag3.setTextColor(context.getResources().getColor(R.color.color_danRed));
            holder.tv_dToast.setTextColor(context.getResources().getColor(R.color.color_juse));
        }
        // The background is set from the priority colour on every bind, including when that colour
        // is empty, so a recycled row never keeps a previous row's colour.
        holder.lr_all.setBackgroundColor(ColorUtils.getRGPColor(taskModle.prioritycolor));

        holder.tv_taskTitle.setText(taskModle.billtypename);

        holder.tv_grade.setText(taskModle.userintegral);

        // The collaboration line is shown when either the total or the rate is present. It is
        // formatted as total*rate%, so a total of 10 and a rate of 50 give "（协作：10*50%）".
        if (!StringUtil.isEmpty(taskModle.integralrate) || !StringUtil.isEmpty(taskModle.totalintegral)) {
            holder.tv_cooperationMinute.setText("（协作：" + StringUtil.parseEmpty(taskModle.totalintegral) + "*" + StringUtil.parseEmptyNumber(taskModle.integralrate) + "%）");
        } else {
            holder.tv_cooperationMinute.setText("");
        }

        holder.tv_workareaname.setText("发货区：" + taskModle.deliveryareaname);
        // The delivery area is shown only for task type "SP" with a non-empty area name.
        if (StringUtil.isSame(taskModle.tasktype, "SP")) {
            if (!StringUtil.isEmpty(taskModle.deliveryareaname)) {
                holder.tv_workareaname.setVisibility(View.VISIBLE);
            } else {
                holder.tv_workareaname.setVisibility(View.GONE);
            }
        } else {
            holder.tv_workareaname.setVisibility(View.GONE);
        }

        holder.tv_company.setText(taskModle.companyname);
        holder.tv_docno.setText(taskModle.refbilldocno);
        holder.tv_sourceDocno.setText("（" + taskModle.sourcebilldocno + "）");
        // The source document number is hidden when empty. The task-type switch below may hide it
        // again.
        if (!StringUtil.isEmpty(taskModle.sourcebilldocno)) {
            holder.tv_sourceDocno.setVisibility(View.VISIBLE);
        } else {
            holder.tv_sourceDocno.setVisibility(View.GONE);
        }

        // The preparer line is visible only when a creator name exists.
        if (StringUtil.isEmpty(taskModle.tasksourcebillcreatename)) {
            holder.tv_prepared.setVisibility(View.GONE);
        } else {
            holder.tv_prepared.setVisibility(View.VISIBLE);
        }
        holder.tv_prepared.setText(taskModle.tasksourcebillcreatename);
        holder.tv_logisticsareaname.setText("物流区：" + taskModle.logisticsareaname);

        // The logistics area follows the same rule as the delivery area: it needs a non-empty name
        // and task type "SP".
        if (!StringUtil.isEmpty(taskModle.logisticsareaname)) {
            if (StringUtil.isSame(taskModle.tasktype, "SP")) {
                holder.tv_logisticsareaname.setVisibility(View.VISIBLE);
            } else {
                holder.tv_logisticsareaname.setVisibility(View.GONE);
            }
        } else {
            holder.tv_logisticsareaname.setVisibility(View.GONE);
        }

        // The print action in the swipe menu is reachable only for "SP" tasks.
        if (StringUtil.isSame(taskModle.tasktype, "SP")) {
            holder.tv_printDocno.setVisibility(View.VISIBLE);
        } else {
            holder.tv_printDocno.setVisibility(View.GONE);
        }

        holder.tv_whid.setText(taskModle.whname);

        holder.tv_tag1.setText(taskModle.sourcebillname);
        holder.tv_tag2.setText(taskModle.priorityname);
        holder.tv_tag3.setText("协");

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

        // The fixed "协" tag appears only when iscollaboraors equals "1".
        if (StringUtil.isSame(taskModle.iscollaboraors, "1")) {
            holder.tv_tag3.setVisibility(View.VISIBLE);
        } else {
            holder.tv_tag3.setVisibility(View.GONE);
        }

        // The notice tag starts hidden on each bind, so that a recycled row does not keep a notice
        // from another record. Only the Barcode_WMS case below can show it.
        holder.tv_dToast.setVisibility(View.GONE);


        // A switch on a String throws NullPointerException when tasktype is null, so every record
        // needs a task type. The listed types other than Barcode_WMS only hide the source document
        // number.
        switch (taskModle.tasktype) {
            case "RD_WMS":
                holder.tv_sourceDocno.setVisibility(View.GONE);
                break;

            case "TallyingGoods_WMS":
                holder.tv_sourceDocno.setVisibility(View.GONE);
                break;
            case "Unload_WMS":
                holder.tv_sourceDocno.setVisibility(View.GONE);
                break;
            case "SI_WMS":
                holder.tv_sourceDocno.setVisibility(View.GONE);
                break;

            // For barcode tasks, hasnexttask "0" shows a pending notice and "1" shows a notified
            // notice, each in its own colour that overrides the colour chosen earlier. Any other
            // value leaves the notice hidden.
            case "Barcode_WMS":
                holder.tv_sourceDocno.setVisibility(View.GONE);

                if (StringUtil.isSame(taskModle.hasnexttask, "0")) {
                    holder.tv_dToast.setText("待通知");
                    holder.tv_dToast.setVisibility(View.VISIBLE);
                    holder.tv_dToast.setTextColor(context.getResources().getColor(R.color.color_juse));
                } else if (StringUtil.isSame(taskModle.hasnexttask, "1")) {
                    holder.tv_dToast.setText("已通知");
                    holder.tv_dToast.setVisibility(View.VISIBLE);
                    holder.tv_dToast.setTextColor(context.getResources().getColor(R.color.color_danRed));
                }
                break;


            default:

                break;
        }
        // Visibility depends on the details field, while the text is built from detail and qty.
        // For example, 3 and 12 give "共3项12件".
        if (!StringUtil.isEmpty(taskModle.details)) {
            holder.tv_detail.setVisibility(View.VISIBLE);
        } else {
            holder.tv_detail.setVisibility(View.GONE);
        }
        holder.tv_detail.setText("共" + StringUtil.parseEmptyNumber(taskModle.detail) + "项" + StringUtil.parseEmptyNumber(taskModle.qty) + "件");

        // 打印
        holder.tv_printDocno.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The record is captured from this bind, so the click prints the task currently
                // shown in the row.
                if (iPrintDocno != null)
                    iPrintDocno.print(taskModle);
            }

        });

        return view;
    }

    /**
     * Holds the child views found once at inflation, so each later bind only sets text, colours
     * and visibility.
     */
    class ViewHolder {
        public LinearLayout lr_all;
        public TextView tv_taskTitle;
        public TextView tv_cooperationMinute;
        public TextView tv_grade;
        public TextView tv_company;
        public TextView tv_logisticsareaname;

        public TextView tv_docno;
        public TextView tv_sourceDocno;
        public TextView tv_prepared;
        public TextView tv_whid;
        public TextView tv_workareaname;
        public TextView tv_detail;

        public TextView tv_tag1;
        public TextView tv_tag2;
        public TextView tv_tag3;
        public TextView tv_dToast;

        public SwipeLayout swipeLayout;
        public TextView tv_printDocno;

    }

    // 打印
    public interface IPrintDocno {
        /**
         * Called with the record of the row whose print action was clicked.
         */
        public void print(TaskCentreModle data);
    }

}
