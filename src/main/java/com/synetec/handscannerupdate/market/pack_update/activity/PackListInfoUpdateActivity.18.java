package com.synetec.handscannerupdate.market.pack_update.activity;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.market.DaBaoPrintActivity;
import com.synetec.handscannerupdate.market.pack_update.adapter.PackListInfoUpdateAdapter;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle;
import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.List;

//打包清单修改页面

public class PackListInfoUpdateActivity extends BaseActivity implements View.OnClickListener, PackListInfoUpdateAdapter.PackListOnClick,View.OnTouchListener {
    public static PackListInfoUpdateActivity activity;
    //申明数组集合
    PackListInfoUpdateAdapter packListInfoUpdateAdapter;
    List<PackListInfoModle> mList = new ArrayList<>();
    public List<PackListInfoModle> mListDocnos = new ArrayList<>();
    CheckBox ck;
    TextView tv_print;
    String packageId = "";
    String packagecode = "";
    List<PackListInfoModle> listSorts = new ArrayList<>();
    List<DaBaoPrintActivity.User> users = new ArrayList<>();

    boolean isClickSearch;

    /**
     * Tag 1 refreshes the visible list and the print button. Any other tag loads the task users
     * and opens the batch-pack view with the returned rows.
     */
    private class GetPackageActionGetDonePackBillDetails extends DefaultHttpCallback {

        int tag;

        public GetPackageActionGetDonePackBillDetails(Context context, int tag) {
            super(context);
            this.tag = tag;
        }

        @Override
        public void onResponseSuccess(String json) {

            ReturnValue mReturnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (mReturnValue == null) {
                return;
            }
            final List<PackListInfoModle> packs = mReturnValue.getPersons("dt", PackListInfoModle.class);
            if (tag == 1) {
                dismissLoadDialog();
                mList.clear();
                if (packs != null && packs.size() != 0) {
                    for (int i = 0; i < packs.size(); i++) {
                        // Positions count down. For three rows the labels are "3", "2", "1", so
                        // the first row shows the highest number.
                        packs.get(i).position = (packs.size() - i) + "";
                    }
                    mList.addAll(packs);
                }
                packListInfoUpdateAdapter.notifyDataSetChanged();
                if (mList.size() != 0) {
                    tv_print.setVisibility(View.VISIBLE);
                } else {
                    tv_print.setVisibility(View.GONE);
                }
            } else {
                // Users from both lists are split by jobcategory: "1" goes to the collaborator
                // list and "2" goes to the packer list. Rows with any other value are dropped.
                getTaskActionGetPackageTaskUsersByTaskId("", new GetPackUsers() {
                    @Override
                    public void getUser(List<PackListInfoModle> collaboratorUsers, List<PackListInfoModle> users) {
                        List<PackListInfoModle> userPackList = new ArrayList<>();
                        List<PackListInfoModle> collaboratorUserList = new ArrayList<>();
                        //拿到打包人
                        for (int i = 0; i < collaboratorUsers.size(); i++) {
                            if (StringUtil.isSame(collaboratorUsers.get(i).jobcategory, "1")) {
                                collaboratorUserList.add(collaboratorUsers.get(i));
                            }
                            if (StringUtil.isSame(collaboratorUsers.get(i).jobcategory, "2")) {
                                userPackList.add(collaboratorUsers.get(i));
                            }
                        }
                        for (int i = 0; i < users.size(); i++) {
                            if (StringUtil.isSame(users.get(i).jobcategory, "1")) {
                                collaboratorUserList.add(users.get(i));
                            }
                            if (StringUtil.isSame(users.get(i).jobcategory, "2")) {
                                userPackList.add(users.get(i));
                            }
                        }
                        showBatchPack(packs, userPackList, collaboratorUserList);
                    }
                });
            }

        }

        @Override
        public void onResponseFailed(String json) {
            ReturnValue mReturnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (mReturnValue != null)
                ToastUtil.showToast(PackListInfoUpdateActivity.this, mReturnValue.Message);
            else
                ToastUtil.showToast(PackListInfoUpdateActivity.this, getString(R.string.server_error));
            // On failure with tag 1, the list is emptied and printing is hidden, so stale rows
            // cannot be printed.
            if (tag == 1) {
                dismissLoadDialog();
                mList.clear();
                packListInfoUpdateAdapter.notifyDataSetChanged();
                tv_print.setVisibility(View.GONE);
                dismissLoadDialog();
            } else {
                // Other tags still open the batch-pack view after a failure, with no pack rows.
                getTaskActionGetPackageTaskUsersByTaskId("", new GetPackUsers() {
                    @Override
                    public void getUser(List<PackListInfoModle> collaboratorUsers, List<PackListInfoModle> users) {
                        showBatchPack(null, collaboratorUsers, users);
                    }
                });
            }
        }
    }

    /**
     * Loads the in-progress pack details. Row positions are numbered in the same descending way as
     * the finished list.
     */
    private class GetPackageActionGetIndoPackBillDetails extends DefaultHttpCallback {
        public GetPackageActionGetIndoPackBillDetails(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {
            dismissLoadDialog();
            ReturnValue mReturnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (mReturnValue == null)
                return;
            List<PackListInfoModle> packs = mReturnValue.getPersons("dt", PackListInfoModle.class);
            mList.clear();
            if (packs != null && packs.size() != 0) {
                for (int i = 0; i < packs.size(); i++) {
                    packs.get(i).position = (packs.size() - i) + "";
                }
                mList.addAll(packs);
            }
            packListInfoUpdateAdapter.notifyDataSetChanged();
        }

        @Override
        public void onResponseFailed(String json) {
            dismissLoadDialog();
            ReturnValue mReturnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (mReturnValue != null)
                ToastUtil.showToast(PackListInfoUpdateActivity.this, mReturnValue.Message);
            else
                ToastUtil.showToast(PackListInfoUpdateActivity.this, getString(R.string.server_error));

            mList.clear();
            packListInfoUpdateAdapter.notifyDataSetChanged();
        }
    }


    /***
     *  拿到package
     * **/
    private class GetPackageActionGetPackageForDocnoDetail extends DefaultHttpCallback {

        public GetPackageActionGetPackageForDocnoDetail(Context context) {
            super(context);
        }

        @Override
        public void onResponseSuccess(String json) {

            ReturnValue mReturnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (mReturnValue != null) {
                packageId = mReturnValue.getDataFieldValue("packageId");
                packagecode = mReturnValue.getDataFieldValue("packageCode");
            }
            // The undo details are requested whether or not the package lookup succeeded. On
            // failure, packageId and packagecode keep their earlier values.
            getPackageActionGetUndoPackBillDetails(0);
        }

        @Override
        public void onResponseFailed(String json) {
            ReturnValue mReturnValue = GsonUtil.getPerson(json, ReturnValue.class);
            getPackageActionGetUndoPackBillDetails(0);
        }
    }


    /**
     * Loads the not-yet-packed rows together with the dtHeader document list. With tag 3, it then
     * requests the finished details with tag 2.
     */
    private class GetPackageActionGetUndoPackBillDetails extends DefaultHttpCallback {

        Paramats request;
        int tag;

        public GetPackageActionGetUndoPackBillDetails(Context context, Paramats request, int tag) {
            super(context);
            this.request = request;
            this.tag = tag;
        }

        @Override
        public void onResponseSuccess(String json) {
            // The search flag is cleared on both success and failure, so another search can be
            // started.
            isClickSearch = false;
            ReturnValue mReturnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (mReturnValue == null)
                return;
            List<PackListInfoModle> packs = mReturnValue.getPersons("dt", PackListInfoModle.class);
            List<PackListInfoModle> mListDocno = mReturnValue.getPersons("dtHeader", PackListInfoModle.class);
            // Cleared before refilling, so an empty or missing dtHeader leaves no documents from
            // the previous load.
            mListDocnos.clear();
            if (mListDocno != null && mListDocno.size() != 0) {
                mListDocnos.addAll(mListDocno);
            }
            mList.clear();

            if (packs != null && packs.size() != 0) {
                for (int i = 0; i < packs.size(); i++) {

                    // Rows with the same prodid and whid are merged into the first such row: qtys,
                    // confirmqty, currentpackageqty and completeqty are summed, and the other
                    // fields of the first row are kept. For example, two rows of one product in
                    // one warehouse with qtys 2 and 3 become one row with qtys 5. A row with no
                    // match is appended once the last existing row has been compared.
                    if (i != 0) {
                        for (int j = 0; j < mList.size(); j++) {
                            //当前扫码的产品先跟第一个添加的产品比对,主要是对产品id和仓库id进行处理
                            if (StringUtil.isSame(packs.get(i).prodid, mList.get(j).prodid) && StringUtil.isSame(packs.get(i).whid, mList.get(j).whid)) {
                                mList.get(j).qtys = MyDoubleUtils.add(mList.get(j).qtys, packs.get(i).qtys);
                                mList.get(j).confirmqty = MyDoubleUtils.add(mList.get(j).confirmqty, packs.get(i).confirmqty);
                                //将打包本次填写数据相加
                                mList.get(j).currentpackageqty = MyDoubleUtils.add(mList.get(j).currentpackageqty, packs.get(i).currentpackageqty);
                                mList.get(j).completeqty = MyDoubleUtils.add(mList.get(j).completeqty, packs.get(i).completeqty);
                                break;
                            }
                            if (j == mList.size() - 1) {
                                mList.add(packs.get(i));
                                break;
                            }
                        }
                    } else {
                        //把第一个数据存入到list集合中
                        mList.add(packs.get(i));

                    }

                }

            }

            listSorts.clear();
            //已经打包满的移到列表末尾
            for (int i = 0; i < mList.size(); i++) {
                // A row counts as fully packed when confirmqty minus completeqty is at least qtys.
                // For example, confirmqty 5, completeqty 0 and qtys 5 gives 5 >= 5, so the row
                // moves to the end.
                if (MyIntegerUtils.parseDouble(MyDoubleUtils.sub(mList.get(i).confirmqty, mList.get(i).completeqty)) >= MyIntegerUtils.parseDouble(mList.get(i).qtys)) {
                    listSorts.add(mList.get(i));
                }
            }
            // Removing and then re-adding the collected rows moves the full rows to the end, and
            // both groups keep their relative order.
            mList.removeAll(listSorts);
            mList.addAll(listSorts);

            setProdNums();
            // The check box is reset after every reload or failure, because the rows it applied to
            // have been replaced.
            ck.setChecked(false);


            getTaskActionGetScanProductCodeControl();

            String converToJson = GsonUtil.converToJson(request);
            addLogMsg("PackageAction.GetUndoPackBillDatailsByMultiplayerMode", converToJson, mReturnValue);
            // With tag 3 the loading dialog is left to the chained request. Other tags close it
            // here.
            if (tag == 3) {
                getPackageActionGetDonePackBillDetails("0", 2);
            } else {
                dismissLoadDialog();
            }
        }

        @Override
        public void onResponseFailed(String json) {
            isClickSearch = false;
            dismissLoadDialog();
            ReturnValue mReturnValue = GsonUtil.getPerson(json, ReturnValue.class);
            if (mReturnValue != null) {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, mReturnValue.Message);
                String converToJson = GsonUtil.converToJson(request);
                addLogMsg("PackageAction.GetUndoPackBillDatailsByMultiplayerMode", converToJson, mReturnValue);
            } else {
                ToastUtil.showToast(PackListInfoUpdateActivity.this, getString(R.string.server_error));
            }
            mList.clear();
            mListDocnos.clear();
            packListInfoUpdateAdapter.notifyDataSetChanged();
            ck.setChecked(false);
        }
    }

    /**
     * Callback that receives the task users as two lists, which callers then sort by jobcategory.
     */
    public interface GetPackUsers {
        void getUser(List<PackListInfoModle> collaboratorUsers, List<PackListInfoModle> userPackList);
    }

}
