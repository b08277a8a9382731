/*
 * Maps each TasksourcebilltypeMoreBean onto the two text lines of TwoLineRecyclerAdapter: line1
 * gives its leftMessage and line2 its rightMeesage, while the context and list go unchanged to the
 * base constructor.
 */
package com.synetec.wms.task.adapter;

import android.content.Context;

import com.synetec.handscanner.adapt.TwoLineRecyclerAdapter;
import com.synetec.wms.task.mvp.TasksourcebilltypeMoreBean;

import java.util.List;

/**
 * 来源单据的更多信息：每行左边是名称，右边是内容。
 */
public class TasksourcebilltypeMoreAdapter extends TwoLineRecyclerAdapter<TasksourcebilltypeMoreBean> {

    public TasksourcebilltypeMoreAdapter(Context context, List<TasksourcebilltypeMoreBean> mList) {
        super(context, mList);
    }

    @Override
    protected CharSequence line1(TasksourcebilltypeMoreBean bean) {
        return bean.leftMessage;
    }

    @Override
    protected CharSequence line2(TasksourcebilltypeMoreBean bean) {
        return bean.rightMeesage;
    }
}
