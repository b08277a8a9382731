package com.synetec.wms.task.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synetec.wms.task.mvp.TasksourcebilltypeMoreBean;

import java.util.List;

/**
 * 来源单据的更多信息：每行左边是名称，右边是内容。
 */
public class TasksourcebilltypeMoreAdapter extends RecyclerView.Adapter<TasksourcebilltypeMoreAdapter.ViewHolder> {
    Context context;
    List<TasksourcebilltypeMoreBean> mList;

    public TasksourcebilltypeMoreAdapter(Context context, List<TasksourcebilltypeMoreBean> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TasksourcebilltypeMoreBean bean = mList.get(position);
        holder.tv_left.setText(bean.leftMessage);
        holder.tv_right.setText(bean.rightMeesage);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_left, tv_right;

        ViewHolder(View itemView) {
            super(itemView);
            tv_left = (TextView) itemView.findViewById(android.R.id.text1);
            tv_right = (TextView) itemView.findViewById(android.R.id.text2);
        }
    }
}
