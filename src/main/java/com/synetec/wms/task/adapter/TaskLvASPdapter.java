/*
 * Binds a two-level task list in which each outer row is a collapsible group built from one
 * TaskCentreModle, and its embedded ListView4ScrollView shows that group's listSPs through a
 * MyAdapter. getItemViewType picks one of two outer layouts from reqType. getView inflates or
 * reuses a row, builds a fresh child adapter and restores the expanded state from the model's
 * isMore flag. Tapping a group header flips isMore, and when it expands calls
 * ITaskLvASPOnClick.more with the group and its child adapter. Tapping a child's tv_task_my calls
 * taskMy with the parent group, the child and that child adapter, and both adapters read the same
 * outer mList.
 */
package com.synetec.wms.task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.util.ColorUtils;
import com.synetec.handscanner.util.ListView4ScrollView;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wms.task.modle.TaskCentreModle;
import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 任务中心
 */
public class TaskLvASPdapter extends BaseAdapter {

    Context context;
    List<TaskCentreModle> mList;
    /**
     * Optional host callback; every use is null-checked, so passing null turns off both the more
     * and taskMy notifications.
     */
    ITaskLvASPOnClick iTaskLvASPOnClick;
    /**
     * View type ids returned by getItemViewType; BaseAdapter recycling requires each returned type
     * to lie in 0..getViewTypeCount()-1.
     */
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;

    /**
     * Host callbacks. The adapter handed over is the MyAdapter currently attached to that group's
     * inner list. It holds its own copy of the children, so changes made to the model's listSPs
     * show only after a later getView builds a new adapter.
     */
    public interface ITaskLvASPOnClick {
        void taskMy(TaskCentreModle modle, TaskCentreModle modleMy, MyAdapter mAdapter);
        void more(TaskCentreModle modle, MyAdapter mAdapter);
    }

    /**
     * The outer list is kept by reference, not copied; getCount, getView and MyAdapter's click
     * handler all read it, so changes to it appear after notifyDataSetChanged.
     */
    public TaskLvASPdapter(Context context, List<TaskCentreModle> mList, ITaskLvASPOnClick iTaskLvASPOnClick) {
        this.context = context;
        this.mList = mList;
        this.iTaskLvASPOnClick = iTaskLvASPOnClick;
    }

    @Override
    public int getViewTypeCount() {

        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps reqType to a layout: 1 gives TYPE_1 (item_tasklv_sp), 2 gives TYPE_2
        // (item_tasklv_th), and any other value, e.g. 0 or 3, falls back to TYPE_1.
        TaskCentreModle modle = mList.get(position);
        if (modle.reqType == 1) {
            return TYPE_1;
        } else if (modle.reqType == 2) {
            return TYPE_2;
        }
        return TYPE_1;
    }

    @Override
    public Object getItem(int position) {
        // Returns null and 0 for every row; the binding code reads mList directly instead of going
        // through getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        // One row per outer group; a group's children are shown inside that row's inner list, not
        // as extra rows here.
        return mList.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolder holder = null;

        // A recycled convertView always comes from a row of the same view type, so its tag holds
        // the ViewHolder built for that type's layout.
        if (convertView == null) {
            switch (type) {
                case TYPE_1:
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_tasklv_sp, null);
                    // Each layout fills only its own text fields: TYPE_1 sets tv_nameA and
                    // tv_nameB, TYPE_2 sets tv_name, and the others stay null. Each binding branch
                    // below must therefore touch only its own fields.
                    holder.lr_more = convertView.findViewById(R.id.lr_more);
                    holder.tv_nameA = convertView.findViewById(R.id.tv_nameA);
                    holder.tv_nameB = convertView.findViewById(R.id.tv_nameB);
                    holder.img_more = convertView.findViewById(R.id.img_more);
                    holder.lv = convertView.findViewById(R.id.lv);
                    convertView.setTag(holder);
                    break;
                case TYPE_2:
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_tasklv_th, null);

                    holder.lr_more = convertView.findViewById(R.id.lr_more);
                    holder.img_more = convertView.findViewById(R.id.img_more);

                    holder.tv_name = convertView.findViewById(R.id.tv_name);
                    holder.lv = convertView.findViewById(R.id.lv);

                    convertView.setTag(holder);
                    break;
            }

        } else {
            switch (type) {
                case TYPE_1:
                    holder = (ViewHolder) convertView.getTag();
                    break;
                case TYPE_2:
                    holder = (ViewHolder) convertView.getTag();
                    break;
            }
        }


        switch (type) {
            case TYPE_1: {
                final TaskCentreModle finalTaskCentreModle = mList.get(position);
                // A new child adapter is built on every bind, so a recycled row never keeps
                // another group's children. positionParent records the outer index that taskMy
                // later uses to look the group up in mList.
                holder.mAdapter = new MyAdapter(finalTaskCentreModle.listSPs, position);
                holder.lv.setAdapter(holder.mAdapter);

                holder.tv_nameA.setText(StringUtil.parseEmpty(finalTaskCentreModle.storeaddress));

                holder.tv_nameB.setText(StringUtil.parseEmpty(finalTaskCentreModle.deliveryaddress));

                // isMore is stored in the model, not the view, so expanded state survives
                // scrolling. It must be re-applied on every bind because a reused row may still
                // show another group's state.
                if (finalTaskCentreModle.isMore) {
                    holder.img_more.setImageResource(R.mipmap.shangla_hui);
                    holder.lv.setVisibility(View.VISIBLE);
                } else {
                    holder.img_more.setImageResource(R.mipmap.xiala_hui);
                    holder.lv.setVisibility(View.GONE);
                }
                final ViewHolder finalViewHolder = holder;
                // The listener is replaced on each bind and captures this row's model and holder.
                // Collapsing only hides the inner list and sets isMore false. Expanding shows it,
                // sets isMore true and calls more, so the host hears about every expand but never
                // about a collapse.
                holder.lr_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (finalTaskCentreModle.isMore) {
                            finalViewHolder.img_more.setImageResource(R.mipmap.xiala_hui);
                            finalViewHolder.lv.setVisibility(View.GONE);
                            finalTaskCentreModle.isMore = false;
                        } else {
                            finalViewHolder.img_more.setImageResource(R.mipmap.shangla_hui);
                            finalViewHolder.lv.setVisibility(View.VISIBLE);
                            finalTaskCentreModle.isMore = true;

                            if (iTaskLvASPOnClick != null) {
                                iTaskLvASPOnClick.more(finalTaskCentreModle,finalViewHolder.mAdapter);
                            }
                        }
                    }
                });

                break;
            }
            case TYPE_2: {
                // Same flow as TYPE_1, except that the header shows logisticsname in tv_name
                // instead of the two address fields.
                final TaskCentreModle finalTaskCentreModle = mList.get(position);
                holder.mAdapter = new MyAdapter(finalTaskCentreModle.listSPs, position);
                holder.lv.setAdapter(holder.mAdapter);
                holder.tv_name.setText(StringUtil.parseEmpty(finalTaskCentreModle.logisticsname));
                if (finalTaskCentreModle.isMore) {
                    holder.img_more.setImageResource(R.mipmap.shangla_hui);
                    holder.lv.setVisibility(View.VISIBLE);
                } else {
                    holder.img_more.setImageResource(R.mipmap.xiala_hui);
                    holder.lv.setVisibility(View.GONE);
                }

                final ViewHolder finalViewHolder = holder;
                holder.lr_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (finalTaskCentreModle.isMore) {
                            finalViewHolder.img_more.setImageResource(R.mipmap.xiala_hui);
                            finalViewHolder.lv.setVisibility(View.GONE);
                            finalTaskCentreModle.isMore = false;
                        } else {
                            finalViewHolder.img_more.setImageResource(R.mipmap.shangla_hui);
                            finalViewHolder.lv.setVisibility(View.VISIBLE);
                            finalTaskCentreModle.isMore = true;

                            if (iTaskLvASPOnClick != null) {
                                iTaskLvASPOnClick.more(finalTaskCentreModle,finalViewHolder.mAdapter);
                            }
                        }
                    }
                });
                break;
            }
        }
        return convertView;
    }

    /**
     * Holder shared by both outer layouts. mAdapter is the child adapter attached to lv at the
     * last bind, and it is what the expand listener passes to more.
     */
    class ViewHolder {
        LinearLayout lr_more;
        TextView tv_name;
        TextView tv_nameA;
        TextView tv_nameB;
        ImageView img_more;
        ListView4ScrollView lv;
        MyAdapter mAdapter;
    }

    /**
     * Child adapter for one group. It copies the given list into its own data, so later changes to
     * the model's list are not seen by this instance. A null list gives zero rows.
     */
    public class MyAdapter extends BaseAdapter {
        ArrayList<TaskCentreModle> data = new ArrayList<>();
        int positionParent;

        MyAdapter(List<TaskCentreModle> data, int positionParent) {
            if (data != null) {
                this.data.addAll(data);
            }
            this.positionParent = positionParent;
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolderMy holder = null;
            if (convertView == null) {
                holder = new ViewHolderMy();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_task_centre, null);
                holder.lr_all = convertView.findViewById(R.id.lr_all);
                holder.tv_taskTitle = convertView.findViewById(R.id.tv_taskTitle);
                holder.tv_workareaname = convertView.findViewById(R.id.tv_workareaname);
                holder.tv_time_yet = convertView.findViewById(R.id.tv_time_yet);
                holder.tv_company = convertView.findViewById(R.id.tv_company);
                holder.tv_docno = convertView.findViewById(R.id.tv_docno);
                holder.tv_docnoSource = convertView.findViewById(R.id.tv_docnoSource);
                holder.tv_prepared = convertView.findViewById(R.id.tv_prepared);
                holder.tv_whid = convertView.findViewById(R.id.tv_whid);
                holder.tv_tag1 = convertView.findViewById(R.id.tv_tag1);
                holder.tv_tag2 = convertView.findViewById(R.id.tv_tag2);
                holder.tv_task_my = convertView.findViewById(R.id.tv_task_my);
                holder.v_line = convertView.findViewById(R.id.v_line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolderMy) convertView.getTag();
            }
            // Every text, colour and visibility below is set on each bind, because the row may be
            // recycled from another child and would otherwise keep its values.
            final TaskCentreModle taskCentreModle = data.get(position);

            // Text color follows the brightness of the priority background color
            if (!StringUtil.isEmpty(taskCentreModle.prioritycolor)) {
                // On a light priority colour the texts turn black, and on a dark one they turn
                // white, except tv_tag1 and tv_tag2, which stay black in both cases. With no
                // priority colour a fixed palette of black, grays and red is used instead.
                if (ColorUtils.isLight(ColorUtils.getRGPColor(taskCentreModle.prioritycolor))) {
                    holder.tv_taskTitle.setTextColor(context.getResources().getColor(R.color.color_black));
                    holder.tv_workareaname.setTextColor(context.getResources().getColor(R.color.color_black));
                    holder.tv_time_yet.setTextColor(context.getResources().getColor(R.color.color_black));
                    holder.tv_company.setTextColor(context.getResources().getColor(R.color.color_black));
                    holder.tv_docno.setTextColor(context.getResources().getColor(R.color.color_black));
                    holder.tv_docnoSource.setTextColor(context.getResources().getColor(R.color.color_black));
                    holder.tv_prepared.setTextColor(context.getResources().getColor(R.color.color_black));
                    holder.tv_whid.setTextColor(context.getResources().getColor(R.color.color_black));
                    holder.tv_tag1.setTextColor(context.getResources().getColor(R.color.color_black));
                    holder.tv_tag2.setTextColor(context.getResources().getColor(R.color.color_black));
                    holder.tv_task_my.setTextColor(context.getResources().getColor(R.color.color_black));
                } else {
                    holder.tv_taskTitle.setTextColor(context.getResources().getColor(R.color.white));
                    holder.tv_workareaname.setTextColor(context.getResources().getColor(R.color.white));
                    holder.tv_time_yet.setTextColor(context.getResources().getColor(R.color.white));
                    holder.tv_company.setTextColor(context.getResources().getColor(R.color.white));
                    holder.tv_docno.setTextColor(context.getResources().getColor(R.color.white));
                    holder.tv_docnoSource.setTextColor(context.getResources().getColor(R.color.white));
                    holder.tv_prepared.setTextColor(context.getResources().getColor(R.color.white));
                    holder.tv_whid.setTextColor(context.getResources().getColor(R.color.white));
                    holder.tv_tag1.setTextColor(context.getResources().getColor(R.color.color_black));
                    holder.tv_tag2.setTextColor(context.getResources().getColor(R.color.color_black));
                    holder.tv_task_my.setTextColor(context.getResources().getColor(R.color.white));
                }
            } else {
                holder.tv_taskTitle.setTextColor(context.getResources().getColor(R.color.color_black));
                holder.tv_workareaname.setTextColor(context.getResources().getColor(R.color.color_black));
                holder.tv_time_yet.setTextColor(context.getResources().getColor(R.color.color_huise));
                holder.tv_company.setTextColor(context.getResources().getColor(R.color.color_black));
                holder.tv_docno.setTextColor(context.getResources().getColor(R.color.color_black));
                holder.tv_docnoSource.setTextColor(context.getResources().getColor(R.color.color_danHuise));
                holder.tv_prepared.setTextColor(context.getResources().getColor(R.color.color_danHuise));
                holder.tv_whid.setTextColor(context.getResources().getColor(R.color.color_black));
                holder.tv_tag1.setTextColor(context.getResources().getColor(R.color.color_danHuise));
                holder.tv_tag2.setTextColor(context.getResources().getColor(R.color.color_shenRed));
                holder.tv_task_my.setTextColor(context.getResources().getColor(R.color.white));
            }

            // The background is applied whether or not prioritycolor is empty; how an empty value
            // converts is left to ColorUtils.getRGPColor.
            holder.lr_all.setBackgroundColor(ColorUtils.getRGPColor(taskCentreModle.prioritycolor));
            holder.tv_taskTitle.setText(taskCentreModle.billtypename);
            // tv_workareaname always gets its prefixed text, but it is shown only for billtype
            // "PB" with a non-empty deliveryareaname. Any other billtype hides it.
            holder.tv_workareaname.setText("发货区：" + taskCentreModle.deliveryareaname);

            if (StringUtil.isSame(taskCentreModle.billtype, "PB")) {
                if (!StringUtil.isEmpty(taskCentreModle.deliveryareaname)) {
                    holder.tv_workareaname.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_workareaname.setVisibility(View.GONE);
                }
            } else {
                holder.tv_workareaname.setVisibility(View.GONE);
            }


            holder.tv_time_yet.setText(StringUtil.formatTimeS(taskCentreModle.intervals));
            holder.tv_company.setText(taskCentreModle.companyname);
            holder.tv_docno.setText(taskCentreModle.refbilldocno);
            // The visibility of this parenthesised number is decided from sourcebilldocno below,
            // and the tasktype switch may then hide it again.
            holder.tv_docnoSource.setText("（" + taskCentreModle.sourcebilldocno + "）");

            if (StringUtil.isEmpty(taskCentreModle.tasksourcebillcreatename)) {
                holder.tv_prepared.setVisibility(View.GONE);
            } else {
                holder.tv_prepared.setVisibility(View.VISIBLE);
            }
            holder.tv_prepared.setText(taskCentreModle.tasksourcebillcreatename);

            if (!StringUtil.isEmpty(taskCentreModle.sourcebilldocno)) {
                holder.tv_docnoSource.setVisibility(View.VISIBLE);
            } else {
                holder.tv_docnoSource.setVisibility(View.GONE);
            }
            holder.tv_whid.setText(taskCentreModle.whname);
            holder.tv_tag1.setText(taskCentreModle.sourcebillname);
            holder.tv_tag2.setText(taskCentreModle.priorityname);
            if (!StringUtil.isEmpty(taskCentreModle.sourcebillname)) {
                holder.tv_tag1.setVisibility(View.VISIBLE);
            } else {
                holder.tv_tag1.setVisibility(View.GONE);
            }
            if (!StringUtil.isEmpty(taskCentreModle.priorityname)) {
                holder.tv_tag2.setVisibility(View.VISIBLE);
            } else {
                holder.tv_tag2.setVisibility(View.GONE);
            }


            if (position == mList.size() - 1) {
                holder.v_line.setVisibility(View.VISIBLE);
            } else {
                holder.v_line.setVisibility(View.GONE);
            }
            // Falls back to refbilltype and then to the empty string, because a switch on a null
            // String throws NullPointerException. The empty string matches no case and leaves the
            // generic binding above untouched.
            String tasktype;
            if (taskCentreModle.tasktype != null) {
                tasktype = taskCentreModle.tasktype;
            } else if (taskCentreModle.refbilltype != null) {
                tasktype = taskCentreModle.refbilltype;
            } else {
                tasktype = "";
            }

            // Runs after the generic binding and overrides it. For example, with tasktype null and
            // refbilltype "RD_WMS", tv_docnoSource is hidden even when sourcebilldocno is set,
            // tv_company shows logisticsname instead of companyname, and tv_whid shows a prefixed
            // pieces count instead of whname. Unlisted types keep the generic values.
            switch (tasktype) {
                case "SI_WMS":
                case "TallyingGoods_WMS":
                case "Barcode_WMS":
                    holder.tv_docnoSource.setVisibility(View.GONE);
                    break;
                case "RD_WMS":
                    holder.tv_docnoSource.setVisibility(View.GONE);
                    holder.tv_company.setText(taskCentreModle.logisticsname);

                    holder.tv_whid.setText("件数：" + StringUtil.parseEmptyNumber(taskCentreModle.pieces));
                    break;
                case "Unload_WMS":
                    holder.tv_docnoSource.setVisibility(View.GONE);

                    // With a non-empty companyname the receiver is appended after it; otherwise
                    // only the prefixed receiver is shown.
                    if (!StringUtil.isEmpty(taskCentreModle.companyname)) {
                        holder.tv_company.setText(taskCentreModle.companyname + "，提货人：" + StringUtil.parseEmpty(taskCentreModle.receiver));
                    } else {
                        holder.tv_company.setText("提货人：" + StringUtil.parseEmpty(taskCentreModle.receiver));
                    }

                    break;

            }
            // Reset on each bind. mList.get(positionParent) reads the outer list at click time, so
            // the group passed is whatever sits at that index then, together with the captured
            // child and this adapter.
            holder.tv_task_my.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iTaskLvASPOnClick != null) {
                        iTaskLvASPOnClick.taskMy(mList.get(positionParent), taskCentreModle, MyAdapter.this);
                    }
                }
            });


            return convertView;
        }
    }

    /**
     * Holder for one child row's views, stored as that row's convertView tag.
     */
    class ViewHolderMy {
        LinearLayout lr_all;
        TextView tv_taskTitle;
        TextView tv_workareaname;
        TextView tv_time_yet;
        TextView tv_company;
        TextView tv_docno;
        TextView tv_docnoSource;
        TextView tv_prepared;
        TextView tv_whid;
        TextView tv_tag1;
        TextView tv_tag2;
        TextView tv_task_my;
        View v_line;
    }

}
