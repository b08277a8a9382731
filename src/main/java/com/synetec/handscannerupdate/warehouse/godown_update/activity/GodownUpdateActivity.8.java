package com.synetec.handscannerupdate.warehouse.godown_update.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.manage.ui.ImageDisposeActivity;
import com.synetec.handscanner.manage.ui.PhotographActivity;
import com.synetec.handscanner.model.Produce;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.LineEditText;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.SlideCutListView;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.basis.PartsDetailsActivity;
import com.synetec.handscannerupdate.market.blue_print_new.BillsAndWifiPrintConnUpdateUtils;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle;
import com.synetec.handscannerupdate.market.print.tsc_30.TSC_WifiPrintsActivity;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownUpdateHlvAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownUpdateLvAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.handscannerupdate.warehouse.godown_update.mvp.GodownUpdatePresenter;
import com.synetec.wms.task.make.modle.AOGMakeModle;
import com.synetec.wms.task.utils.AddWmsPackageUserUtils;
import com.synetec.wmshelper.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 新版拣货
 */
public class GodownUpdateActivity extends BaseActivity implements View.OnClickListener,GodownUpdateLvAdapter.GodownUpdateCLick,AdapterView.OnItemClickListener, AddWmsPackageUserUtils.WmsAddUserSucess, LineEditText.IcleanClick, SlideCutListView.RemoveListener {
    Dialog dialogHandle_Xiang;
    GoDownUpdateModle goDownUpdateModlePack;
    List<PackListInfoModle> dtHeaders;

    GetStockOutAndInList getStockOutAndInList;
    int docnoScanType;
    int docnoScanTypeTemp;
    boolean isClick;
    TextView tv_orderTag;
    TextView tv_yetBottom;
    GodownUpdatePresenter godownUpdatePresenter;

    List<Object> mListHlv=new ArrayList<Object>();
    List<GoDownUpdateModle> mList=new ArrayList<GoDownUpdateModle>();
    List<GoDownUpdateModle> mListTemp=new ArrayList<GoDownUpdateModle>();
    GodownUpdateLvAdapter godownUpdateLvAdapter;
    SlideCutListView slideCutListView;
    TextView tv_whidPup;
    public boolean isButtonClick = true;

    List<GoDownUpdateModle> listSorts = new ArrayList<GoDownUpdateModle>();
    GodownUpdateHlvAdapter godownUpdateHlvAdapter;
    boolean isFirstIn = true;
    List<AOGMakeModle> aogPrints = new ArrayList<AOGMakeModle>();

    /**
     * Moves the scanned row to the top and fully picked rows to the bottom. It then drops at most
     * one shelf tab that has nothing left to pick, adds tabs for shelves that still do, and
     * refreshes the visible list. A null argument only re-sorts, with no scan count update.
     */
    public void setScanDatasMove(final GoDownUpdateModle goDownUpdateModle) {
        isClick = true;
        if (goDownUpdateModle != null) {
            mListTemp.remove(goDownUpdateModle);
            mListTemp.add(0, goDownUpdateModle);
            //把已经拣完的移动到最后，方便拣货
            listSorts.clear();
            for (int i = 0; i < mListTemp.size(); i++) {
                // The scanned row is excluded so it stays on top even when this scan finished it.
                if (MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty) <= 0 && !StringUtil.isSame(goDownUpdateModle.id, mListTemp.get(i).id)) {
                    listSorts.add(mListTemp.get(i));
                }
            }
            // removeAll then addAll keeps the picked rows in their relative order at the tail.
            // Rows A(2 left), B(0 left), C scanned give C, A, B.
            mListTemp.removeAll(listSorts);
            mListTemp.addAll(listSorts);


            //排序完成，更新已扫描数量
            godownUpdatePresenter.addYetScanDispatchSpNum(this, goDownUpdateModle, null);
        } else {
            //已经全拣完的移动到最后面
            listSorts.clear();
            for (int i = 0; i < mListTemp.size(); i++) {
                //把已经拣完的移动到最后，方便拣货
                if (MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty) <= 0) {
                    listSorts.add(mListTemp.get(i));
                }
            }
            mListTemp.removeAll(listSorts);
            mListTemp.addAll(listSorts);
        }

        //移除货架位为0的
        for (int j = 0; j < mListHlv.size(); j++) {
            GoDownUpdateModle goDownUpdateModleHlv = (GoDownUpdateModle) mListHlv.get(j);
            boolean isRemove = true;
            for (int i = 0; i < mListTemp.size(); i++) {
                // The "全部" tab is never removed: the first row compared hits this else branch and
                // clears isRemove. With no rows, every tab is removed one per call, "全部" included.
                if (!StringUtil.isSame(goDownUpdateModleHlv.stkid, "全部")) {
                    //判断是否含货架编号-+
                    int index = mListTemp.get(i).stkid.indexOf("-");
                    if (index > 0) {
                        String stkName = mListTemp.get(i).stkid.substring(0, mListTemp.get(i).stkid.indexOf("-"));
                        // The "未指定" tab stands for rows whose stkid is the empty string.
                        if (StringUtil.isSame(stkName, StringUtil.isSame(goDownUpdateModleHlv.stkid, "未指定") ? "" : goDownUpdateModleHlv.stkid)) {
                            if (MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty) > 0) {
                                isRemove = false;
                                break;
                            }
                        }
                    } else {
                        if (StringUtil.isSame(mListTemp.get(i).stkid, StringUtil.isSame(goDownUpdateModleHlv.stkid, "未指定") ? "" : goDownUpdateModleHlv.stkid)) {
                            if (MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty) > 0) {
                                isRemove = false;
                                break;
                            }
                        }
                    }

                } else {
                    isRemove = false;
                    break;
                }
            }
            if (isRemove) {
                boolean isSelectStkid = goDownUpdateModleHlv.isSelectStkid;
                mListHlv.remove(j);
                if (mListHlv.size() != 0) {
                    // If the removed tab was selected, the first remaining tab takes over so that
                    // one tab stays selected.
                    if (isSelectStkid) {
                        ((GoDownUpdateModle) mListHlv.get(0)).isSelectStkid = true;
                    }
                }
                break;
            }
        }


        //指定货架位新增
        for (int j = 0; j < mListTemp.size(); j++) {
            if (MyIntegerUtils.parseDouble(mListTemp.get(j).picknullqty) > 0) {
                if (!StringUtil.isEmpty(mListTemp.get(j).stkid)) {
                    int index = mListTemp.get(j).stkid.indexOf("-");
                    if (index > 0) {
                        GoDownUpdateModle modle = new GoDownUpdateModle();
                        modle.stkid = mListTemp.get(j).stkid.substring(0, mListTemp.get(j).stkid.indexOf("-"));
                        if (!isSameStkid(modle.stkid)) {
                            mListHlv.add(modle);
                        }
                    } else {
                        GoDownUpdateModle modle = new GoDownUpdateModle();
                        modle.stkid = mListTemp.get(j).stkid;
                        if (!isSameStkid(modle.stkid)) {
                            mListHlv.add(modle);
                        }
                    }
                } else {
                    GoDownUpdateModle modle = new GoDownUpdateModle();
                    modle.stkid = "未指定";
                    if (!isSameStkid(modle.stkid)) {
                        mListHlv.add(modle);
                    }
                }

            }
        }

        godownUpdateHlvAdapter.notifyDataSetChanged();

        //放数量
        setAllNumsIntoSelectPag(false);
    }

    /**
     * Linear search over the tabs. It returns true on the first tab whose stkid equals the
     * argument.
     */
    public boolean isSameStkid(String stkid) {
        boolean isHaved = false;
        for (int i = 0; i < mListHlv.size(); i++) {
            if (StringUtil.isSame(stkid, ((GoDownUpdateModle) mListHlv.get(i)).stkid)) {
                isHaved = true;
                return isHaved;
            }
        }
        return isHaved;
    }

    /**
     * Rebuilds mList from mListTemp for the selected tab, then refreshes the adapter, bottom
     * totals and the completion prompt.
     */
    public void setAllNumsIntoSelectPag(boolean isClickType) {
        String stkid = "";
        // There is no break, so if several tabs are flagged selected, the last one wins.
        for (int i = 0; i < mListHlv.size(); i++) {
            GoDownUpdateModle goDownUpdateModle = (GoDownUpdateModle) mListHlv.get(i);
            if (goDownUpdateModle.isSelectStkid) {
                stkid = goDownUpdateModle.stkid;
            }
        }
        for (int i = 0; i < mListTemp.size(); i++) {
            // Picked quantity is qty minus the quantity still to pick. For example, qty 5 with
            // picknullqty 2 gives 3.
            mListTemp.get(i).pickqtytemp = MyDoubleUtils.sub(mListTemp.get(i).qty, mListTemp.get(i).picknullqty);
        }
        mList.clear();
        // With no tab selected, only rows with exactly zero left to pick are shown.
        if (StringUtil.isEmpty(stkid)) {
            for (int i = 0; i < mListTemp.size(); i++) {
                if (MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty) == 0) {
                    mList.add(mListTemp.get(i));
                }
            }
        } else if (StringUtil.isSame(stkid, "全部")) {
            mList.addAll(mListTemp);
        } else if (StringUtil.isSame(stkid, "未指定")) {
            for (int i = 0; i < mListTemp.size(); i++) {
                if (StringUtil.isEmpty(mListTemp.get(i).stkid)) {
                    mList.add(mListTemp.get(i));
                }
            }
        } else {
            for (int i = 0; i < mListTemp.size(); i++) {
                int index = mListTemp.get(i).stkid.indexOf("-");
                if (index > 0) {
                    if (StringUtil.isSame(mListTemp.get(i).stkid.substring(0, mListTemp.get(i).stkid.indexOf("-")), stkid)) {
                        mList.add(mListTemp.get(i));
                    }
                } else {
                    if (StringUtil.isSame(mListTemp.get(i).stkid, stkid)) {
                        mList.add(mListTemp.get(i));
                    }
                }
            }
        }

        godownUpdateLvAdapter.getTopParamt(docnoScanType, docnoScanTypeTemp,getStockOutAndInList);
        godownUpdateLvAdapter.notifyDataSetChanged();
        // Scrolls back to the top because the list contents change with the filter.
        slideCutListView.setSelection(0);

        setBottomDatas();
        isAllStockOutInspection(isClickType);
    }

    //提示完成拣货
    public void isAllStockOutInspection(boolean isClickType) {
        boolean isAll_in_out = true;
        for (int i = 0; i < mListTemp.size(); i++) {
            if (MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty) > 0) {
                isAll_in_out = false;
            }
        }
        if (isAll_in_out && docnoScanType == 1 && mListTemp.size() != 0 && !isClickType && !isFirstIn && !StringUtil.isSame(tv_orderTag.getText().toString(), "完成验货")) {
            showInOutOk();
        }

        // Cleared after the check, so the first refresh after entering never prompts.
        isFirstIn = false;
    }

    //底部统计
    public void setBottomDatas() {
        // Counts rows with a positive picked quantity and sums those quantities as strings,
        // starting from empty. Picked 3, 0 and 2 give 2 items and 5 pieces.
        String num = "";
        String qty = "";
        for (int i = 0; i < mListTemp.size(); i++) {
            if (MyIntegerUtils.parseDouble(mListTemp.get(i).pickqtytemp) > 0) {
                num = MyDoubleUtils.add(num, "1");
                qty = MyDoubleUtils.add(qty, mListTemp.get(i).pickqtytemp);
            }
        }
        if (docnoScanType == 1) {
            // The label depends on reftype: 1 shows the "已提货" wording, anything else "已拣货:".
            tv_yetBottom.setText((getStockOutAndInList.reftype == 1 ? "已提货" : "已拣货:") + StringUtil.parseEmptyNumber(num) + "项 " + StringUtil.parseEmptyNumber(qty) + "件");
        }
    }

    @Override
    public void morePackInfo(GoDownUpdateModle modle) {
        // Remembers the row whose package details are shown.
        goDownUpdateModlePack = modle;
        setDialogXiang(modle.codeInfos, modle.refbilltypeid, modle.refiorder);
    }

    public void setDialogXiang(List<GoDownUpdateModle> list, String refbilltypeid, String refiorder) {
        dialogHandle_Xiang = new Dialog(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_new_godown, null);
        dialogHandle_Xiang.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHandle_Xiang.setContentView(view);
        dialogHandle_Xiang.show();
        lisnerItemDialogXiang(view, dialogHandle_Xiang, list, refbilltypeid, refiorder);
        Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = dialogHandle_Xiang.getWindow().getAttributes();  //获取对话框当前的参数值

        // The dialog is 90% of the display width, for example 972 px on a 1080 px screen.
        p.width = (int) (d.getWidth() * 0.9);    //宽度设置为屏幕的0.9
        dialogHandle_Xiang.getWindow().setAttributes(p);     //设置生效
    }

    @Override
    public void assignNullSkid(final GoDownUpdateModle modle) {
        // isButtonClick blocks a second permission request while one is pending. All three result
        // paths set it back to true.
        if (isButtonClick) {
            isButtonClick = false;
            // The first check is tried first. On failure, the user-rights query runs, and the
            // empty-shelf dialog opens if either one grants access.
            getLookPower(new IsEditStkidSucess() {
                @Override
                public void sucess() {
                    isButtonClick = true;
                    showNullSkidDialog(modle);
                }

                @Override
                public void faiule() {
                    getProductsActionGetUserRights(GodownUpdateActivity.this, mUser, new CheckTight() {
                        @Override
                        public void sucess(String result) {
                            isButtonClick = true;
                            showNullSkidDialog(modle);
                        }

                        @Override
                        public void failure(String reuslt) {
                            isButtonClick = true;
                            // A duration of 1 is Toast.LENGTH_LONG.
                            Toast.makeText(GodownUpdateActivity.this, "货架位为空,请联系有权限的相关人员进行添加货架！", 1).show();
                        }
                    });
                }
            });
        } else {
            ToastUtil.showmToast(this, "请求太快啦，正在玩命请求数据哦！");
        }
    }

    @Override
    public void editProdNums(GoDownUpdateModle modle) {
        showEditDialog(modle);
    }

    @Override
    public void lookPic(GoDownUpdateModle modle) {
        // A product with no default image opens the photo screen. Otherwise, its images open in
        // the image viewer.
        if (StringUtil.isEmpty(modle.defaultimage)) {
            Intent intent = new Intent(this, PhotographActivity.class);
            intent.putExtra("peiId", modle.prodid);
            intent.putExtra("biaoTi", modle.prodname);
            startActivityForResult(intent, 299);
        } else {
            Intent intent = new Intent(this, ImageDisposeActivity.class);
            intent.putExtra("peiId", modle.prodid);
            intent.putExtra("pagXianShi", "1");
            startActivityForResult(intent, 198);
        }
    }

    @Override
    public void print(GoDownUpdateModle modle) {
        // Cleared so the shared "aogPrints" entry holds only this product, with a confirmed
        // quantity of one label.
        aogPrints.clear();
        AOGMakeModle aogMakeModle = new AOGMakeModle();
        aogMakeModle.prodid = modle.prodid;
        aogMakeModle.whid = modle.whid;
        aogMakeModle.confirmqty = "1";
        aogPrints.add(aogMakeModle);

        AppContext.getInstance().put("aogPrints", aogPrints);
        AppContext.getInstance().put("barcodeUserName", mUser.username);

        //打印调用方法新加
        if (StringUtil.isSame(mUser.rentid, "90203") || StringUtil.isSame(mUser.rentid, "29990")|| StringUtil.isSame(mUser.rentid, "12464")) {
            List<Produce> list = new ArrayList<Produce>();
            Produce produce = new Produce();
            produce.prodid = modle.prodid;
            produce.prodname = modle.prodname;
            produce.prodcode = modle.prodcode;
            produce.drowingno = modle.drowingno;
            produce.fitcar = modle.fitcar;
            produce.prodarea = modle.prodarea;
            produce.spec = modle.spec;
            produce.featurecodes = modle.featurecodes;
            produce.printNumber = 1;
            produce.任务员 = "";
            produce.包装数 = modle.packnumber;
            produce.whidname = tv_whidPup.getText().toString();
            produce.whid = modle.whid;
            produce.qty = modle.qty;
            produce.stkid = modle.stkid;
            produce.barcode = modle.barcode;
            // The company code is taken from the first header, and only when headers are loaded
            // and not empty.
            if (dtHeaders != null) {
                if (dtHeaders.size() != 0) {
                    produce.companyCode = dtHeaders.get(0).companycode;
                }
            }
            list.add(produce);

            Intent intent = new Intent(this, TSC_WifiPrintsActivity.class);
            intent.putExtra("TYPE_PRINT", "TYPE_PROD");
            intent.putExtra("data", (Serializable) list);
            startActivity(intent);
        } else {
            BillsAndWifiPrintConnUpdateUtils.getInstence().setAllModleToProdModel(this, "1", null, 6, modle.prodid,"","","");
        }

    }

    @Override
    public void photo(GoDownUpdateModle modle) {
        Intent intent = new Intent(this, PhotographActivity.class);
        intent.putExtra("peiId", modle.prodid);
        intent.putExtra("biaoTi", modle.prodname);
        startActivityForResult(intent, 299);
    }

    @Override
    public void detail(GoDownUpdateModle modle) {
        Intent intent = new Intent(this, PartsDetailsActivity.class);
        intent.putExtra("id", modle.prodid);
        startActivity(intent);
    }

    /**
     * Result of the edit-permission check: sucess when allowed, faiule otherwise.
     */
    public interface IsEditStkidSucess {
        void sucess();
        void faiule();
    }

}
