/*
 * Shows the list of custom tasks and lets the user add a task, edit a task's quantity, or phone
 * the person on a task. CustomTaskModle loads the list into mList, which CustomTaskAdapter
 * displays. The adapter reports row taps back through the CustomClickCallback that this activity
 * implements. Adding and editing go through presenter dialogs, and their success callbacks fetch
 * the whole list again.
 */
package com.synetec.wms.task.custom;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.PermissionManger;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wms.task.mvp.TaskCustomWMSCallback;
import com.synetec.wms.task.mvp.TaskCustomWMSPresenter;
import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.List;

public class CustomTaskActivity extends BaseActivity implements View.OnClickListener, CustomTaskCallback.CustomClickCallback {
    RecyclerView rv;
    CustomTaskAdapter customTaskAdapter;
    /**
     * Shared with the adapter by reference. It is cleared and refilled in place, so the adapter
     * sees each reload after notifyDataSetChanged.
     */
    List<CustomTaskBean> mList = new ArrayList<>();

    CustomTaskModle customTaskModle;
    CustomTaskPrensenter customTaskPrensenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_task);

        initView();
    }

    public void initView() {
        // Must exist before the first load at the end of initView.
        customTaskModle = new CustomTaskModle();
        customTaskPrensenter=new CustomTaskPrensenter();

        // The title bar's search is hidden, and title_sure is shown and relabelled as the add
        // button.
        findViewById(R.id.rl_search).setVisibility(View.GONE);
        findViewById(R.id.title_sure).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.title_sure).setOnClickListener(this);
        ((TextView) findViewById(com.synetec.common.R.id.title)).setText("自定义任务");
        ((TextView) findViewById(R.id.title_sure)).setText("新增");

        rv = (RecyclerView) findViewById(R.id.rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.rv_div));
        rv.addItemDecoration(dividerItemDecoration);
        customTaskAdapter = new CustomTaskAdapter(this, mList,this);
        rv.setAdapter(customTaskAdapter);

        getTaskActionGetTaskCustomList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.title_sure:
                // On success the list is fetched again. On failure the list shown is left as it
                // is.
                customTaskPrensenter.addTaskDialog(this, new TaskCustomWMSCallback.ITaskQtySucessCallback() {
                    @Override
                    public void sucess() {
                        getTaskActionGetTaskCustomList();
                    }

                    @Override
                    public void failue() {

                    }
                });
                break;
        }
    }


    /**
     * Loads the task list. On success, mList's contents are replaced and a null result leaves it
     * empty. On failure, mList is emptied, so no earlier rows stay on screen.
     */
    public void getTaskActionGetTaskCustomList() {
        customTaskModle.getTaskActionGetTaskCustomList(this, new CustomTaskCallback.IGetTasks() {
            @Override
            public void sucess(List<CustomTaskBean> t) {
                mList.clear();
                if(t!=null){
                    mList.addAll(t);
                }
                customTaskAdapter.notifyDataSetChanged();
            }
            @Override
            public void failue() {
                mList.clear();
                customTaskAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void editNumClcik(final CustomTaskBean customTaskBean) {
        // A new presenter is made on each tap. It gets the task's id and current qty, and its
        // success callback reloads the list.
        TaskCustomWMSPresenter taskCustomWMSPresenter=new TaskCustomWMSPresenter();
        taskCustomWMSPresenter.showEditDialog(this, customTaskBean.id, customTaskBean.qty, new TaskCustomWMSCallback.ITaskQtySucessCallback() {
            @Override
            public void sucess() {
                getTaskActionGetTaskCustomList();
            }

            @Override
            public void failue() {

            }
        });
    }

    @Override
    public void phoneClick(final CustomTaskBean customTaskBean) {
        // ACTION_CALL dials straight away and needs the CALL_PHONE permission, so the call starts
        // once it is held or the user grants it. Rows without a mobile number get a toast instead.
        if (!StringUtil.isEmpty(customTaskBean.mobile)) {
            PermissionManger.checkPermission(this, "", new String[]{Manifest.permission.CALL_PHONE}, new PermissionManger.HasPermissionListener() {
                @Override
                public void onHasPermission(String permissionType) {
                    // The number is used as stored in the bean, after the "tel:" scheme.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + customTaskBean.mobile));
                    startActivity(intent);
                }
            });
        } else {
            ToastUtil.showToast(this, "未查找到号码!");
        }
    }
}
