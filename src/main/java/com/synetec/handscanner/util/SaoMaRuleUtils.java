/*
 * Routes a scanned barcode by its prefix and, for shelf links, looks the shelf up on the ERP
 * server and opens its detail page. getBarcodeInPage stores the activity, user and callback in
 * fields of one shared instance. It then either hands the code back through IsFirstSouResult,
 * opens a web page, or passes a shelf link to scanStkid. scanStkid parses huoId and huoHao, runs a
 * permission check, and on success GetStkShelfInfo sends a paged query. That query's listener
 * opens the detail screen, reports failure, or opens the add-shelf screen. getBarcodeInPage must
 * run before the other calls, because they read the fields it sets, and each later scan overwrites
 * them.
 */
package com.synetec.handscanner.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.baidu.mobstat.StatService;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Pager;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.User;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscannerupdate.basis.AddHuojiaActivity;
import com.synetec.handscannerupdate.basis.HuojiaXiangqingActivity;
import com.synetec.handscannerupdate.basis.model.HuojiaModel;
import com.synetec.handscannerupdate.first.WebViewActivity;
import com.synetec.handscannerupdate.warehouse.IsFirstSouResult;
import com.synetec.handscannerupdate.warehouse.QXResultSucess;
import com.synetec.handscannerupdate.warehouse.ResultIsSao;
import com.synetec.wmshelper.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SaoMaRuleUtils {

    /**
     * Held from the last getBarcodeInPage call and used by every later request and listener; the
     * listeners cast it to BaseActivity to show and hide the loading dialog.
     */
    Activity activity;
    User mUser;
    IsFirstSouResult isFirstSouResule;
    ResultIsSao getIsSaoRequestResult;
    QXResultSucess qxResultSucess;
    /**
     * Shelf id and shelf number parsed from the last shelf link; the listeners read them when the
     * response arrives, not when the request is sent.
     */
    String  huoId = "";
    String  huoHao = "";
    static  SaoMaRuleUtils         instance;
    /**
     * Lazily creates the single shared instance, so every caller works on the same stored
     * activity, user, callback and shelf fields.
     */
    public static SaoMaRuleUtils getInstance(){
        if(instance == null){
            instance=  new SaoMaRuleUtils();
        }
        return  instance;
    }
    /**
     * 按条码前缀分发扫描结果
     * @param barcode  扫描到的条码值
     * @param originalCode  扫描到的原始内容
     * @param activity
     * @param mUser
     */
    public void getBarcodeInPage(String barcode,String originalCode,Activity activity,User mUser,String is_scan,IsFirstSouResult isFirstSouResule){
        this.activity = activity;
        this.mUser = mUser;
        this.isFirstSouResule = isFirstSouResule;
        // An empty barcode only shows a toast and returns, so no callback method is called for it.
        if(StringUtil.isSame("",barcode)){
            ToastUtil.showToast("扫到的条码为空");
            return;
        }
        // Checked first, against the raw scan rather than the barcode: any http link with pcd=
        // succeeds with the trimmed barcode, whatever prefix the barcode has.
        if(originalCode.toLowerCase().contains("http")&& originalCode.toLowerCase().contains("pcd=")){
            isFirstSouResule.sucess(barcode.trim());
        }else if (barcode.length() >= 2 && StringUtil.isSame(barcode.substring(0, 2), "SE")) {

            isFirstSouResule.failue();
        } else if (barcode.length() >= 2 && StringUtil.isSame(barcode.substring(0, 2), "PP")) {

            isFirstSouResule.failue();
        } else if ((barcode.length() >= 2 && StringUtil.isSame(barcode.substring(0, 2), "SI")) || (barcode.length() >= 2 && StringUtil.isSame(barcode.substring(0, 2), "SP"))) {
            isFirstSouResule.failue();
        } else if (barcode.length() >= 2 && StringUtil.isSame(barcode.substring(0, 2), "SS")) {

            isFirstSouResule.failue();
        } else if (barcode.length() >= 1 && StringUtil.isSame(barcode.substring(0, 1).toLowerCase(), "t")) {
            isFirstSouResule.failue();
        } else if (barcode.length() >= 4 && StringUtil.isSame(barcode.substring(0, 4), "http")) {
            MobclickAgent.onEvent(activity, "first_scan_skid", UmengparameterUtils.setParameter());
            StatService.onEvent(activity, "first_scan_skid", "first_scan_skid", 1,UmengparameterUtils.setParameter());
            huoId = barcode;
            huoHao = barcode;
            // Only a=hj links go on to the shelf lookup; the a=xb test ignores case while the a=hj
            // and a=SS tests do not.
            if (barcode.contains("a=hj")) {
                scanStkid(activity,barcode,is_scan);
            } else if (barcode.toLowerCase().contains("a=xb")) {
                isFirstSouResule.failue();
            } else if(barcode.contains("http://ac.scanhost.example/q/?")){
                isFirstSouResule.failue();
            }else if(barcode.contains("a=SS")){
                isFirstSouResule.failue();
            } else {
                    Intent intent= new Intent(activity, WebViewActivity.class);
                    intent.putExtra("http", barcode);
                    activity.startActivity(intent);
            }
        }
        else {
            // Every remaining code is returned untrimmed, unlike the pcd-link case above, which
            // trims it.
            this.isFirstSouResule.sucess(barcode);
        }
    }
    /**
     * Pulls the value after id= into huoId and the value after c= into huoHao, each cut at the
     * next &. For example, "...?a=hj&id=12&c=A01&x=1" gives huoId "12" and huoHao "A01". It then
     * checks browse permission for the shelf module before querying.
     */
    public void scanStkid(Activity activity,String readResult,final String is_scan) {
        if (readResult.length() >= 4 && StringUtil.isSame(readResult.substring(0, 4), "http")) {
            MobclickAgent.onEvent(activity, "first_scan_skid", UmengparameterUtils.setParameter());
            StatService.onEvent(activity, "first_scan_skid", "first_scan_skid", 1,UmengparameterUtils.setParameter());
            huoId = readResult;
            huoHao = readResult;
            if (readResult.contains("a=hj")) {
                if (readResult.contains("id=")) {
                    huoId = huoId.substring(huoId.indexOf("id=") + 3);
                    huoHao = huoHao.substring(huoHao.indexOf("c=") + 2);
                    if (huoId.indexOf("&") > 0) {
                        huoId = huoId.substring(0, huoId.indexOf("&"));
                    }
                    if (huoHao.indexOf("&") > 0) {
                        huoHao = huoHao.substring(0, huoHao.indexOf("&"));
                    }

                }
            }
        } else {
            // A non-http input becomes the search keyword directly, and huoId keeps whatever the
            // previous scan left in it.
            huoHao = readResult;
        }

        //判断权限
        checkMobileRightSao(1, activity.getResources().getString(R.string.basis_huo_module_code), activity.getResources().getString(R.string.popedom_code_liulan), new QXResultSucess() {
            @Override
            public void sucess() {
                // huoId is read when permission is granted, so it is the value parsed just above
                // unless another scan ran in the meantime.
                GetStkShelfInfo(huoId,is_scan);
            }

            @Override
            public void faliure() {

            }
        });
    }
    /**
     * 判断用户权限
     *
     * @param isCheck
     */
    private void checkMobileRightSao(int isCheck, String codeStr, String codeTag, final QXResultSucess qxResultSucess) {
        this.qxResultSucess = qxResultSucess;
        // isCheck 0 grants permission at once without a server call; any other value asks the
        // server through BaseActivity.checkUpdataMobileRight.
        if (isCheck == 0) {
            qxResultSucess.sucess();
        } else {
            BaseActivity.checkUpdataMobileRight(activity, mUser, codeStr, codeTag, new BaseActivity.CheckTight() {
                @Override
                public void sucess(String reuslt) {
                    qxResultSucess.sucess();
                }

                @Override
                public void failure(String reuslt) {
                    // On refusal, shows the server's Message when the reply parses as a
                    // ReturnValue, otherwise the generic server-error string; the caller's
                    // faliure() is never called.
                    ReturnValue returnValue = GsonUtil.getPerson(reuslt, ReturnValue.class);
                    if (returnValue != null) {
                        ToastUtil.showToast(activity, returnValue.Message);
                    } else {
                        ToastUtil.showToast(activity, activity.getString(R.string.server_error));
                    }
                }
            });
        }
    }
    /**
     * Asks for page 1, up to 10 rows, of shelves matching whid and the stored huoHao. The activity
     * must be a BaseActivity, because of the cast used to show the loading dialog.
     */
    public void GetStkShelfInfo(String whid,String is_scan) {
        ((BaseActivity) activity).showLoadDialog();
        Paramats paramats = new Paramats("StkShelfAction.GetStkShelfList", mUser.rentid);
        Pager pager = new Pager();
        //请求数据页码
        pager.PageIndex = 1;
        //每页请求数据量
        pager.PageSize = 10;
        paramats.Pager = pager;
        paramats.setParameter("whid", whid);
        paramats.setParameter("keywords", huoHao);
        paramats.setParameter("is_scan",is_scan);
        // An app-level aPPSupportsNonOurChain value of "1" sends getAllotWhid "0". Any other
        // value, including none, sends "1".
        String supportsNonOurChain = AppContext.getInstance().get("aPPSupportsNonOurChain") != null ? AppContext.getInstance().get("aPPSupportsNonOurChain").toString() : "";
        if (StringUtil.isSame(supportsNonOurChain, "1")) {
            paramats.setParameter("getAllotWhid", "0");
        } else {
            paramats.setParameter("getAllotWhid", "1");
        }
        // The listener is built with whid in its barcode field, but the add-shelf path reads
        // huoHao and huoId from the outer fields instead.
        new ApiCaller2(new GetStkShelfListener(activity,whid)).entrace(Constant.getErpUrl(activity), paramats, activity,false);
    }
    /**
     * Same shelf query with a blank whid and prodid as the keyword. It replaces the stored
     * callback, so later failures go to this caller.
     */
    public void GetStkShelfInfoToProd(String prodid,String is_scan,IsFirstSouResult isFirstSouResule) {
        this.isFirstSouResule =isFirstSouResule;
        ((BaseActivity) activity).showLoadDialog();
        Paramats paramats = new Paramats("StkShelfAction.GetStkShelfList", mUser.rentid);
        Pager pager = new Pager();
        //请求数据页码
        pager.PageIndex = 1;
        //每页请求数据量
        pager.PageSize = 10;
        paramats.Pager = pager;
        paramats.setParameter("whid", "");
        paramats.setParameter("keywords", prodid);
        paramats.setParameter("is_scan",is_scan);
        String supportsNonOurChain = AppContext.getInstance().get("aPPSupportsNonOurChain") != null ? AppContext.getInstance().get("aPPSupportsNonOurChain").toString() : "";
        if (StringUtil.isSame(supportsNonOurChain, "1")) {
            paramats.setParameter("getAllotWhid", "0");
        } else {
            paramats.setParameter("getAllotWhid", "1");
        }
        new ApiCaller2(new GetStkShelfInfoToProd(activity,prodid)).entrace(Constant.getErpUrl(activity), paramats, activity,false);
    }
    /**
     * Opens the detail screen for the first matching shelf; an empty list or a failed request both
     * call failue() without a toast.
     */
    private class GetStkShelfInfoToProd extends DefaultHttpCallback {
        String barcode;

        public GetStkShelfInfoToProd(Context context,String barcode) {
            super(context);
            this.barcode = barcode;
        }

        @Override
        public void onResponseSuccess(String result) {
            ((BaseActivity) activity).dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            // Only the first row of the "table" result is used, even when the page holds up to 10.
            List<HuojiaModel> huojiaModels = returnValue.getPersons("table", HuojiaModel.class);
            if(huojiaModels==null||huojiaModels.size()==0){
                isFirstSouResule.failue();
            }else {
                Intent intent = new Intent(activity, HuojiaXiangqingActivity.class);
                intent.putExtra("huojiaModel", huojiaModels.get(0));
                activity.startActivity(intent);
            }
        }

        @Override
        public void onResponseFailed(String result) {
            ((BaseActivity) activity).dismissLoadDialog();
            isFirstSouResule.failue();
        }
    }
    private class GetStkShelfListener extends DefaultHttpCallback {

        String barcode;

        public GetStkShelfListener(Context context, String barcode) {
            super(context);
            this.barcode = barcode;
        }

        @Override
        public void onResponseSuccess(String result) {
            ((BaseActivity) activity).dismissLoadDialog();
            ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
            // An empty result calls failue() and then shows a toast; a non-empty one opens the
            // first shelf's details.
            List<HuojiaModel> huojiaModels = returnValue.getPersons("table", HuojiaModel.class);
            if(huojiaModels==null||huojiaModels.size()==0){
                isFirstSouResule.failue();
                ToastUtil.showToast("未扫到任何的信息");
            }else {
                Intent intent = new Intent(activity, HuojiaXiangqingActivity.class);
                intent.putExtra("huojiaModel", huojiaModels.get(0));
                activity.startActivity(intent);
            }
        }

        @Override
        public void onResponseFailed(String result) {
            ((BaseActivity) activity).dismissLoadDialog();
            // A failed query opens the add-shelf screen prefilled with the shelf number and id
            // from the last parsed scan.
            Intent intent = new Intent(activity, AddHuojiaActivity.class);
            intent.putExtra("huoHao", huoHao);
            intent.putExtra("whid",huoId);
            activity.startActivity(intent);
        }
    }
}
