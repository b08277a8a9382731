package com.synetec.handscannerupdate.market.blue_print_new;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.model.Packuce;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.Produce;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.CommonUtil;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.basis.prints.xml_parse.PullParse;
import com.synetec.handscannerupdate.basis.prints.xml_parse.PullParseProd;
import com.synetec.handscannerupdate.market.DaBaoPrintActivity;
import com.synetec.handscannerupdate.market.PrintStyleActivity;
import com.synetec.handscannerupdate.market.print.BillsPrintBean;
import com.synetec.handscannerupdate.mymodle.PackageInfoDataModle;
import com.synetec.handscannerupdate.mymodle.PrintInfoModle;
import com.synetec.handscannerupdate.mymodle.PrintStyleModle;
import com.synetec.wmshelper.R;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Routes one print job to a dialog or a direct print. billsType picks what is printed: 0 boxes, 1
 * parts, 2 a document, 3 package details. tag picks the request and style module.
 */
public class BillsAndWifiPrintConnUpdateUtils {

    /**
     * Only setPrintDocno and setAllModleToProdModel assign this, so call one of them before the
     * other setters, which toast through it.
     */
    Context context;

    int tag;
    int billsType;
    BillsPrintBean billsPrintBean;
    ArrayList<Produce> selectedData;
    List<PackageInfoDataModle> packageInfoDatas;
    Packuce packuceData;
    ArrayList<PrintInfoModle> infoModles;
    List<DaBaoPrintActivity.User> users = new ArrayList<>();
    PrintStyleModle printStyleModle;


    /**
     * Fields and billsType are overwritten before the selection check, so a rejected call still
     * replaces the previous job.
     */
    public void setPrintXB(ArrayList<PrintInfoModle> infoModlesTemp, List<DaBaoPrintActivity.User> usersTemp, boolean isShowDialog) {
        this.infoModles = infoModlesTemp;
        this.users = usersTemp;
        billsType = 0;
        int select = 0;
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).isCheck) {
                select++;
            }
        }
        if (select == 0) {
            ToastUtil.showToast(context, "请先选择箱包！");
            return;
        }
        if (isShowDialog)
            showBarcodeAllDialog();
        else
            isClientWifiOrBills();
    }

    public void setPrintXBInfo(List<PackageInfoDataModle> packageInfoDatas, boolean isShowDialog) {
        this.packageInfoDatas = packageInfoDatas;
        billsType = 3;
        if (isShowDialog)
            showBarcodeAllDialog();
        else
            isClientWifiOrBills();
    }

    public void setPrintProd(ArrayList<Produce> selectedData, boolean isShowDialog) {
        this.selectedData = selectedData;
        billsType = 1;
        int select = 0;
        for (int i = 0; i < selectedData.size(); i++) {
            if (selectedData.get(i).isSelected) {
                select++;
            }
        }
        if (select == 0) {
            ToastUtil.showToast(context, "请先选择配件！");
            return;
        }
        // Proceeds as soon as any item in the whole list, not only a selected one, has printNumber
        // above 0.
        for (int i = 0; i < selectedData.size(); i++) {
            if (selectedData.get(i).printNumber > 0) {
                if (isShowDialog)
                    showBarcodeAllDialog();
                else
                    isClientWifiOrBills();
                return;
            }
        }
        ToastUtil.showToast(context, "配件的打印数量不能为0，请对相关打印配件侧滑更改数量在进行打印！");
    }

    /**
     * Unlike the other setters, this always shows the dialog.
     */
    public void setPrintDocno(BillsPrintBean billsPrintBean, Context context) {
        this.context = context;
        this.billsPrintBean = billsPrintBean;
        billsType = 2;
        showBarcodeAllDialog();
    }

    public interface IPopSucess {
        public void select(int index);
    }

    /***
     * 弹出打印设置菜单
     *
     * @param view
     */
    public void showPop(View view, int billsType, final IPopSucess iPopSucess) {
        // Overwrites the job's billsType, so the style screen and later parsing use the value
        // passed here.
        this.billsType = billsType;
        View contentView = LayoutInflater.from(context).inflate(R.layout.ppw_add_produce, null);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                CommonUtil.getScreenWidth(context.getApplicationContext()) / 2, WindowManager.LayoutParams.WRAP_CONTENT, true);
        TextView ShoutuTv = (TextView) contentView.findViewById(R.id.tv_chain_get);
        TextView ChainTv = (TextView) contentView.findViewById(R.id.tv_shougong_add);

        ShoutuTv.setText("打印机设置");
        ChainTv.setText("打印样式设置");

        popupWindow.setTouchable(true);
        // A background drawable is set so that setOutsideTouchable can dismiss the popup on
        // outside taps.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置点其它地方消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(view);
        ShoutuTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This item does not dismiss the popup itself.
                if (iPopSucess != null)
                    iPopSucess.select(1);
            }
        });
        ChainTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PrintStyleActivity.class);
                // Reads the field, not the parameter, so a later setter call changes what the
                // style screen receives.
                intent.putExtra("billsType", BillsAndWifiPrintConnUpdateUtils.this.billsType);
                String module_flag = "";
                // Maps tag to the style module: 1→"1", 2→"4", 3→"9", 5→"10", 6→"11". Any other tag
                // sends an empty flag.
                switch (tag) {
                    case 1:
                        module_flag = "1";
                        break;
                    case 2:
                        module_flag = "4";
                        break;
                    case 3:
                        module_flag = "9";
                        break;
                    case 5:
                        module_flag = "10";
                        break;
                    case 6:
                        module_flag = "11";
                        break;

                    default:
                        break;
                }
                intent.putExtra("module_flag", module_flag);
                ((Activity) context).startActivityForResult(intent, 111);
                popupWindow.dismiss();
            }
        });
        // Both Bluetooth entries are hidden but keep their click handlers.
        contentView.findViewById(R.id.tv_bluetooth_setting).setVisibility(View.GONE);
        contentView.findViewById(R.id.tv_bluetooth_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PrintDeviceUpdateActivity.class);
                context.startActivity(intent);
                popupWindow.dismiss();
            }
        });

        contentView.findViewById(R.id.tv_bluetooth_style).setVisibility(View.GONE);
        contentView.findViewById(R.id.tv_bluetooth_style).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PrintStyleActivity.class);
                context.startActivity(intent);
                popupWindow.dismiss();
            }
        });
    }


    /**
     * 从外部设置单据数据，请求打印数据
     *
     * @param objects          单据实体
     * @param tag              标识 ，调用方式
     * @param mid              配件 id，多个以逗号分隔
     * @param docno            单据号
     * @param whid             仓库
     * @param tasksourcebillid 来源单据 id
     */
    public void setAllModleToProdModel(Context context, String wmsPrintDataSource,
                                       Object objects, int tag, String mid, String docno,
                                       String whid, String tasksourcebillid) {
        this.context = context;
        this.tag = tag;
        // Only tags 1, 5 and 6 reach the request. Every other tag shows the "print on desktop"
        // toast and sends nothing.
        switch (tag) {

            case 1:
            case 5:
            case 6:
                printActionGetBarCodePrintDataSource(wmsPrintDataSource, mid, docno, tag, whid, tasksourcebillid);
                break;

            default:
                ToastUtil.showToast(context, "维护中，请暂时在电脑端打印！");
                break;
        }
    }

    /**
     * 解析打印样式的 XML
     *
     * @param <T>
     * @return
     */
    private <T> List<T> parseXmByPull() {
        ByteArrayInputStream is = null;
        // billsType 0 parses packuceData with PullParse. Every other type parses printStyleModle
        // with PullParseProd.
        if (billsType == 0) {
            if (packuceData == null || StringUtil.isEmpty(packuceData.xmlData)) {
                // Returns null when no style XML is loaded, so callers must handle null.
                return null;
            }
            try {
                is = new ByteArrayInputStream(packuceData.xmlData.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return PullParse.getInstance().xmlParse(is);

        } else {
            if (printStyleModle == null || StringUtil.isEmpty(printStyleModle.xmlData)) {
                return null;
            }
            try {
                is = new ByteArrayInputStream(printStyleModle.xmlData.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return PullParseProd.getInstance().xmlParse(is);
        }
    }

    /**
     * 从原打印接口获取数据 获取打印实体
     */
    private void printActionGetPrintDataSource(String module_flag, String mid, String docno) {
        ((BaseActivity) context).showLoadDialog();
        // context must be a BaseActivity. Only docno is sent to this action.
        Paramats paramats = new Paramats("BoxCodeAction.GetBoxCode", ((BaseActivity) context).mUser.rentid);
        paramats.setParameter("docno", docno);
        new ApiCaller2(new PrintStyleActionGetStyles(context)).entrace(Constant.getErpUrl(context), paramats, context, false);
    }

    /**
     * 重新请求接口 获取打印数据
     *
     * @param prodId 配件 id，末尾的逗号会被去掉
     * @param tag    调用方式，决定请求参数
     */
    private void printActionGetBarCodePrintDataSource(String wmsPrintDataSource, String prodId, String docno, int
            tag, String whid, String tasksourcebillid) {
        ((BaseActivity) context).showLoadDialog();
        String pids = StringUtil.isEmpty(prodId) ? "" : prodId;
        // Strips one trailing comma: "12,34," becomes "12,34". A lone "," is left as is, and
        // "12,," only loses its last comma.
        if (pids.length() >= 2 && StringUtil.isSame(pids.substring(pids.length() - 1, pids.length()), ",")) {
            pids = pids.substring(0, pids.length() - 1);
        }
        Paramats paramats = new Paramats("PrintAction.GetBarCodePrintDataSource", ((BaseActivity) context).mUser.rentid);
        // Tags 1, 2 and 3 send a type (PP, PT or SE) with the ids in "id" and an empty "pids". Tag
        // 5 sends KC with the warehouse and the ids in "pids".
        switch (tag) {
            case 1:
                paramats.setParameter("type", "PP");
                paramats.setParameter("id", pids);
                paramats.setParameter("pids", "");
                paramats.setParameter("docno", docno);
                break;
            case 2:
                paramats.setParameter("type", "PT");
                paramats.setParameter("id", pids);
                paramats.setParameter("pids", "");
                paramats.setParameter("docno", docno);
                break;
            case 3:
                paramats.setParameter("type", "SE");
                paramats.setParameter("id", pids);
                paramats.setParameter("pids", "");
                paramats.setParameter("docno", docno);
                break;
            case 5:
                paramats.setParameter("type", "KC");
                paramats.setParameter("whid", whid);
                paramats.setParameter("pids", pids);
                break;
            case 6:
                // For tag 6, source "0" prints by the source bill id as PP. Any other value prints
                // stock as KC. Both send whid and pids.
                if (StringUtil.isSame(wmsPrintDataSource, "0")) {
                    paramats.setParameter("type", "PP");
                    paramats.setParameter("id", tasksourcebillid);
                } else
                    paramats.setParameter("type", "KC");
                paramats.setParameter("whid", whid);
                paramats.setParameter("pids", pids);
                break;

            default:
                // An unknown tag sends only the action name and rentid.
                break;
        }
        new ApiCaller2(new PrintActionGetBarCodePrintDataSource(context)).entrace(Constant.getErpUrl(context), paramats, context, false);
    }

}
