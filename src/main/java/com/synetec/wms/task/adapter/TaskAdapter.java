/*
 * Renders task rows from TaskCentreModle elements, each with a countdown to the element's
 * expirationTime. Timers live in countDownCounters, keyed by the hashCode of the row's timer
 * TextView. Each bind first cancels whatever timer that key last held and then starts a new one
 * for the remaining time. When time runs out, either at bind or in onFinish, the element goes to
 * removeTask; a tap on the timer text sends it to getTask. cancelAllTimers stops every stored
 * countdown.
 */
package com.synetec.wms.task.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscanner.util.StringUtil;
import com.synetec.wms.task.modle.TaskCentreModle;
import com.synetec.wmshelper.R;

import java.util.List;

public class TaskAdapter extends BaseAdapter {
    Context context;
    /**
     * Every element is cast to TaskCentreModle in getView, so any other type throws
     * ClassCastException there.
     */
    List<Object> mList;
    /**
     * Maps a timer view's hashCode to the timer last started for it. A put with an existing key
     * replaces the entry, and nothing removes entries.
     */
    private SparseArray<CountDownTimer> countDownCounters;
    TaskClick taskClick;

    public void setTaskClick(TaskClick taskClick) {
        this.taskClick = taskClick;
    }

    /**
     * Cancels each stored timer but leaves the entries in the array; returns at once if the array
     * is null.
     */
    public void cancelAllTimers() {
        if (countDownCounters == null) {
            return;
        }
        Log.e("TAG", "size :  " + countDownCounters.size());
        int tem = countDownCounters.size();
        for (int i = 0; i < tem; i++) {
            CountDownTimer timer = countDownCounters.get(countDownCounters.keyAt(i));
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    public TaskAdapter(Context context, List<Object> mList) {
        this.context = context;
        this.mList = mList;
        countDownCounters = new SparseArray<>();
    }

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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_task, null);
            holder.tv_taskTitle = convertView.findViewById(R.id.tv_taskTitle);
            holder.tv_time_yet = convertView.findViewById(R.id.tv_time_yet);
            holder.tv_company = convertView.findViewById(R.id.tv_company);
            holder.tv_docno = convertView.findViewById(R.id.tv_docno);
            holder.tv_docnoSource = convertView.findViewById(R.id.tv_docnoSource);
            holder.tv_prepared = convertView.findViewById(R.id.tv_prepared);
            holder.tv_whid = convertView.findViewById(R.id.tv_whid);
            holder.tv_tag1 = convertView.findViewById(R.id.tv_tag1);
            holder.tv_tag2 = convertView.findViewById(R.id.tv_tag2);
            holder.tv_timer = convertView.findViewById(R.id.tv_timer);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TaskCentreModle modle = (TaskCentreModle) mList.get(position);
        holder.tv_taskTitle.setText(modle.billtypename);
        holder.tv_time_yet.setText(StringUtil.formatTimeS(modle.intervals));
        holder.tv_company.setText(modle.companyname);
        holder.tv_docno.setText(modle.refbilldocno);
        // The source number is wrapped in full-width parentheses. The view is hidden when
        // StringUtil.isEmpty reports it empty, and the switch below may hide it again.
        holder.tv_docnoSource.setText("（" + modle.sourcebilldocno + "）");
        if (!StringUtil.isEmpty(modle.sourcebilldocno)) {
            holder.tv_docnoSource.setVisibility(View.VISIBLE);
        } else {
            holder.tv_docnoSource.setVisibility(View.GONE);
        }
        if (StringUtil.isEmpty(modle.tasksourcebillcreatename)) {
            holder.tv_prepared.setVisibility(View.GONE);
        } else {
            holder.tv_prepared.setVisibility(View.VISIBLE);
        }
        holder.tv_prepared.setText(modle.tasksourcebillcreatename);
        holder.tv_whid.setText(modle.whname);
        holder.tv_tag1.setText(modle.refbilltype);
        holder.tv_tag2.setText(modle.priorityname);

        // Empty tags become INVISIBLE, not GONE, so they keep their space in the row layout.
        if (!StringUtil.isEmpty(modle.refbilltype)) {
            holder.tv_tag1.setVisibility(View.VISIBLE);
        } else {
            holder.tv_tag1.setVisibility(View.INVISIBLE);
        }
        if (!StringUtil.isEmpty(modle.priorityname)) {
            holder.tv_tag2.setVisibility(View.VISIBLE);
        } else {
            holder.tv_tag2.setVisibility(View.INVISIBLE);
        }

        // For these five bill types the source number is hidden; other values keep the choice made
        // above. Switching on a null String throws NullPointerException, so billtype must be set.
        switch (modle.billtype) {
            case "RD_WMS":
                holder.tv_docnoSource.setVisibility(View.GONE);
                break;
            case "SI_WMS":
                holder.tv_docnoSource.setVisibility(View.GONE);
                break;
            case "Barcode_WMS":
                holder.tv_docnoSource.setVisibility(View.GONE);
                break;
            case "TallyingGoods_WMS":
                holder.tv_docnoSource.setVisibility(View.GONE);
                break;
            case "Unload_WMS":
                holder.tv_docnoSource.setVisibility(View.GONE);
                break;
        }

        // A recycled row may still carry the countdown of its previous item
        CountDownTimer cdt1 = countDownCounters.get(holder.tv_timer.hashCode());
        // Cancelling stops the old item's ticks from writing into this view and stops its onFinish
        // from calling removeTask.
        if (cdt1 != null) {
            cdt1.cancel();
        }

        long expirationTime = modle.expirationTime;
        // Remaining milliseconds; zero or less means already expired. E.g. 30500 ms left shows 30,
        // since the tick divides by 1000 and truncates.
        long yxq = expirationTime - System.currentTimeMillis();
        if (yxq > 0) {
            // A separate local is needed because holder is assigned more than once and so cannot
            // be captured by the anonymous class.
            ViewHolder viewHolder = holder;
            CountDownTimer cdt = new CountDownTimer(yxq, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    viewHolder.tv_timer.setText("立即领取 " + (int) (millisUntilFinished / 1000) + "s");
                }

                @Override
                public void onFinish() {
                    //失效
                    viewHolder.tv_timer.setText("立即领取 " + 0 + "s");
                    // Calls removeTask with the element captured at this bind. A rebind of the
                    // same view cancels the timer first, so a replaced element is not reported.
                    if (taskClick != null) {
                        taskClick.removeTask(modle);
                    }
                }
            }.start();
            // Stored under the view's hashCode so the next bind of this view, or cancelAllTimers,
            // can cancel it.
            countDownCounters.put(holder.tv_timer.hashCode(), cdt);
        } else {
            // Already expired: removeTask runs synchronously inside getView, and no new timer is
            // stored for this view.
            holder.tv_timer.setText("立即领取 " + 0 + "s");
            if (taskClick != null) {
                taskClick.removeTask(modle);
            }
        }

        holder.tv_timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (taskClick != null) {
                    // Passes the element bound at this call; each bind installs a new listener.
                    taskClick.getTask(modle);
                }
            }
        });
        return convertView;
    }

    public interface TaskClick {
        void removeTask(TaskCentreModle modle);
        void getTask(TaskCentreModle modle);
    }

    class ViewHolder {
        TextView tv_taskTitle;
        TextView tv_time_yet;
        TextView tv_company;
        TextView tv_docno;
        TextView tv_docnoSource;
        TextView tv_prepared;
        TextView tv_whid;
        TextView tv_tag1;
        TextView tv_tag2;
        TextView tv_timer;
    }
}
