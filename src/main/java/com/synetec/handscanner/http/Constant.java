/*
 * Holds the app's shared constants: server base addresses, preference and intent keys, broadcast
 * action names and request field names. It also has static helpers that turn a raw scan result
 * into the code the rest of the app looks up. The ERP base address is read from the private
 * "erpserverurl" preferences file, falls back to a fixed default, and has fixed paths appended by
 * getErpUrl and getUploadUrl. The scan helpers share the lazily created static `sp` and the static
 * `booIsHuoJia` flag. For URL-style scans they take the value after "pcd=", "pid=", "pk=" or "c="
 * and cut it at the next "&"; whether hyphens are removed and case is kept depends on the helper
 * and on the "scan_local_serve" setting.
 */
package com.synetec.handscanner.http;

import android.content.Context;
import android.content.SharedPreferences;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.model.BarcodeRegx;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.PreferencesUtils;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings({ "unchecked", "unused" })
public class Constant {

    public static final String DATA_CENETR_URL = "https://dc.service.example/appservice.asmx/";
    public static final String DATA_KEY = "table";
    public static final String DATA_MOVE = "isMove";//批量上下货架，是否传qpy_isPC

    public static final String WITHDRAWALSDATA_CENETR_URL = "http://203.0.113.13:10003/appservice.asmx/";


    public static final String EPC_URL = "http://203.0.113.10:10004/hosting/appserver.asmx/";

    public static final String PROJECT_TYPE_URL = "http://203.0.113.11:10000";

    private static final String getErpServerUrl(Context context) {
        AppContext.getCurrentContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences("erpserverurl", Context.MODE_PRIVATE);
        // If "erpurl" has never been saved, the fixed default address is returned, so callers
        // always get a non-null base address to extend.
        return sharedPreferences.getString("erpurl", "http://203.0.113.13:10002");

    }

    // Passes the same file name ("erpserverurl") and key ("erpurl") that getErpServerUrl reads, so
    // a saved address is picked up by the next getErpUrl or getUploadUrl call.
    public static final void saveErpServerUrl(Context context, String url) {
        PreferencesUtils preferencesUtils = new PreferencesUtils(context);
        preferencesUtils.saveValue(context, "erpserverurl", "erpurl", url);
    }

    public static final String getErpUrl(Context context) {
        return getErpServerUrl(context).trim() + "/hosting/appserver.asmx/";
    }

    public static final String getUploadUrl(Context context) {
        return getErpServerUrl(context).trim() + "/ashx/UploadUserImage.ashx";
    }

    public static final int SCALIMAGEVIEW = 2;
    public static final int STATUS_SUCCESS = 1;

    public static final int FLAG_MODIFY_FINISH = 3;

    public static final int REQUEST_CODE_LOCAL = 1;
    public static final int REQUEST_CODE_CAMERA = 0;

    public static final String STATUS_KEY = "state";
    public static final String STATUS_KEY2 = "State";
    public static final String TIME_KEY = "app_time_token";

    public static final String QPYTOKEN = "xparts";
    public static final String QPYPRODUCEREFRESH = "qpyproducerefresh";//生产刷新广播
    public static final String QPYPRODUCEDOCNOSTR = "qpyproducerefresh";//生产部门员工单别密码
    public static final String QPYREPORTPOPEDOMDTSTR = "qpyreportpopedomdtstr";//生产部门员工单别密码(新)
    public static final String QPYPOPEDOMTABLESTR = "qpypopedomtablestr";//销售部门员工单别密码

    public static String QPYINVENTORYACTIVITYREFRESH = "qpyinventoryactivityrefresh";//活动
    public static final String QPYALLPRODUCE = "qpyallproduce";//生产刷新广播
    public static final String QPYSALRETURNDOC = "qpysalreturndoc";//销售退货退款单刷新广
    public static final String QPYSALRETURNTFRESH = "qpysalreturntfresh";//销售退货退款单刷新广
    public static final String QPYALLPRODUCEPREFRESH = "qpyallproduceprefresh";//生产刷新广播
    public static final String QPYSHENHEREFRESH = "qpyshenherefresh";//审核刷新广播
    public static final String QPYPOPEDOMTABLE = "qpypopedomtable";//权限表
    public static final String ISQI = "isQi";//是否启用
    public static final String ISWIFIORBILLS = "ISWIFIORBILLS";//打印标签wifi蓝牙还是上位机
    public static final String LIANSUOSHOP = "lianSuoShop";//连锁店铺处理
    public static final String PRINTPACKDATA = "PRINTPACKDATA";//打印每个商品的包装数据
    public static final String WIFI = "WIFI";
    public static final String WIFILIST = "WIFILIST";
    public static final String WIFILIST_TSC = "WIFILIST_TSC";
    public static final String WIFI_PRINTER_DATA_KEY = "WIFI_PRINTER_DATA_KEY";

    public static final String PRINTSTYLEMODLE = "PRINTSTYLEMODLE";//打印样式
    public static final String PRINT_PC_BILL_STYLE_ID = "PRINT_PC_BILL_STYLE_ID";//打印单据样式选择，销售单，调拨单。。。
    public static final String PRINT_PC_BILL_STYLE_NAME = "PRINT_PC_BILL_STYLE_NAME";
    public static final String PRINTPCSTYLEDOCNONAME = "PRINTPCSTYLEDOCNONAME";//打印单据样式选择，销售单，调拨单。。。
    public static final String PRINTPCSTYLEDOCNOID = "PRINTPCSTYLEDOCNOID";

    public static final String PRINTPCMAC = "PRINTPCMAC";//电脑的Mac地址
    public static final String PRINTPCMACXID = "PRINTPCMACXID";//电脑的Mac地址
    public static final String PRINTPCMACREMARK = "PRINTPCMACREMARK";//电脑的Mac地址
    public static final String PRINTPCSTYLEID = "PRINTPCSTYLEID";//打印样式
    public static final String PRINTPCSTYLENAME = "PRINTPCSTYLENAME";//打印样式
    public static final String PRINTPCSTYLEPRODNAME = "PRINTPCSTYLEPRODNAME";//打印样式(大值)
    public static final String PRINTPCSTYLEPRODID = "PRINTPCSTYLEPRODID";
    public static final String PRINTPCANDAPP = "PRINTPCANDAPP";//开启PC端和APP端区分打印样式的设置
    public static final String PRINTSTYLEMODLELOGISTICS = "PRINTSTYLEMODLELOGISTICS";//物流单打印样式
    public static final String PRINTSTYLEMODLEBAGS = "PRINTSTYLEMODLEBAGS";//蓝牙数量20内
    public static final String PRINTSTYLEMODLEBAGSLIST = "PRINTSTYLEMODLEBAGSLIST";//蓝牙数量50内
    public static final String TSCSTYLEMODLE = "TSCSTYLEMODLE";//TSC数量

    public static final String PRINTSTYLEMODLEBAGS_RZ = "PRINTSTYLEMODLEBAGS_RZ";//蓝牙数量20内
    public static final String QUICKMOVESTOREWHIDID = "QUICKMOVESTOREWHIDID";//快速移库商品目的仓库设置
    public static final String QUICKMOVESTOREWHIDNAME = "QUICKMOVESTOREWHIDNAME";//快速移库商品目的仓库设置
    public static final String QUICKMOVESTOREWHIDIDLAST = "QUICKMOVESTOREWHIDIDLAST";//上一次快速移库商品目的仓库设置
    public static final String QUICKMOVESTOREWHIDIDLASTINVEN = "QUICKMOVESTOREWHIDIDLASTINVEN";//盘点开启扫描秤
    public static final String QUICKMOVESTOREWHIDIDLASTINVENID = "QUICKMOVESTOREWHIDIDLASTINVENID";//盘点仓库设置

    public static final String MESSAGE_NUMBER_KEY = "message_number";
    public static final String MESSAGE_NUMBER_FILENAME = "message_number_filename";

    public static final String QPYSALECARTFRESH = "qpysalecartfresh";//购物车的刷新
    public static final String QPYSALETHISTORYFRESH = "qpysalethistoryfresh";//开单上货的刷新

    public static final String REDUCTIONAMOUNT = "reductionamount";//扣减库存
    public static final String MOREVALUE = "morevalue";//多出数量


    public static final String NUMBERLOGISTICS = "numberlogistics";//物流商简称
    public static final String BILLNUMBER = "billnumber";//运单号
    public static final String LOGISTICSCOMPANY = "logisticscompany";//物流公司名
    public static final String PICKPEOPLE = "pickpeople";//提货联系人
    public static final String BILLS = "BILLS";//运单
    public static final String PRIORITYLIST = "prioritylist";//出货优先
    public static final String DELIVERYMODE = "deliverymode";//发货方式
    public static final String BILLINGDATE = "billingdate";//开单日期
    public static final String USERCREATE = "usercreate";//开单人
    public static final String CUSTOMER = "customer";//购货单位
    public static final String FREIGHTTYPE = "freighttype";//运费方式
    public static final String DEPARTMENT = "department";//所属部门
    public static final String EMPLOY = "employ";//业务员
    public static final String STORE = "store";//销售仓库
    public static final String STOCKRETURN = "stockreturn";
    public static final String REMARK = "remark";//备注
    public static final String AUDITDATE = "auditdate";//审核日期
    public static final String DELIVERYNUMBER = "deliverynumber";//已发数量
    public static final String TOTALFREIGHT = "totalfreight";//总运费
    public static final String USERCREATEMAN = "usercreateMan";//创建人通讯录
    public static final String AUDITPERSON = "auditperson";//开单人通讯录
    public static final String TYPEPURCHASINGNOTES = "typepurchasingnotes";//1/采购单，2/退货单
    public static final String PURCHASINGDOCUMENTTYPE = "purchasingdocumenttype";//采购单类型(拿货等。。。)
    public static final String PURCHASERETURNSTATUS = "purchasereturnstatus";//退货单类型

    public static final String SALESCARTSTR = "salecartstr";//购物车
    public static final String SACNEORENTER = "sacneOrEnter";
    public static final String QPYSPSAVESACNEORENTER = "qpyspsaveSacneOrEnter";//是否扫码还是回车
    public static final String IGNORECOMPARENUM = "ignorecomparenum";//忽略数量是否相同

    public static final String SOURCEUNIT = "sourceunit";
    public static final String INVENTORYDATE = "inventorydate";//盘点日期
    public static final String INVENTORYINVENTORY = "inventoryinventory";//盘点人

    public static final String PROFITLOSSTATUS = "profitlosstatus";//损益状态
    public static final String DOC = "doc";//单号

    public static final String DEVICEID = "qpy_deviceid";

    public static final String BILLINGTYPE = "billingtype";
    public static final String RETURNTYPE = "returnType";
    //APP获取后台数据传递
    public static final String USER_KEY = "USER_KEY";
    public static final String DATE_TIME = "time";

    public static final String DRAWING_NO = "drawingNo";
    public static final String PRODUCT_NAME = "productName";
    public static final String FIT_CAR_NAME = "fitCarName";
    public static final String PRODUCT_SPEC = "productSpec";
    public static final String TELPHONE = "telPhone";
    public static final String LINK_MAN = "link_man";
    public static final String ADDRESS_NAME = "addressName";
    public static final String SETTLEMENTMETHOD = "settlementmethod";//结算方式
    public static final int TOKENDISABLED = -99;
    public static final int TOKENDISABLED2 = -97;
    public static final int DIALOGWIDTH = 105;

    public static final String SALESTATUS = "salestatus";//销售单的类型

    public static final String SUPPLY = "supply";//供应商信息控制
    public static String CLOUDPURCHASE = "http://purchase.service.example/Home/CompanyVisitAndTelephoneCharts?companyId=";

    public static String CLOUDPURCHASETEST = "http://purchase.test.service.example/Home/CompanyVisitAndTelephoneCharts?companyId=";
    // Shelf-code flag used only inside getBarcode: set when a scan carries "a=hj" and cleared
    // before the same call returns. It is static, so concurrent calls would share it.
    public static boolean booIsHuoJia = false;

    public static final String XINGMING = "xingMing";
    public static final String ZHANGHAO = "zhangHao";
    public static final String REFRESHBROADCAST_GETCLOUDPURCHASEINFO = "refreshbroadcastgetcloudpurchaseinfo";
    //广播刷新
    public static final String SHOPFRAGMENTREFRESH = "shopfragmentrefresh";
    public static final String KEHUSTATE = "keHuState";//1强制、3全部、0手动、2扫描
    public static final String GONGSTATE = "gongState";//1强制、3全部、0手动、2扫描
    public static final String HEZUOSTATE = "heZuoState";//1强制、3全部、0手动、2扫描

    public static final String ACTIONINFO = "action:info";
    public static final String ACTIONTALK = "action:talk";
    public static final String ACTIONBACK = "action:back";

    // These prefixes fix the offsets used below: "pk=" is 3 characters long and "pid=" and "pcd="
    // are 4, which is why the extracting code adds 3 or 4 to the found index.
    public static final String PK = "pk=";
    public static final String PIDSTR = "pid=";
    public static final String PCMSTR = "pcm=";
    public static final String PCDSTR = "pcd=";
    /***
     * App签名Key
     */
    public static final String APP_SIGN = "_appsign";

    public static final int PRODUCE_TAG = 7;
    public static final int SALE_TAG = 6;

    public static final Object TYPE = "android";

    /**
     * 使用sharedpreference存储客户信息
     */
    public static SharedPreferencesHelper sp;

    /**
     * Json返回空,替代服务器返回空
     */
    public static final String HTTP_SERVER_ERROR = "{status: \"server_error\"}";

    public static final String LOG_INDICATE = "TAG";

    public static final String BARCODEREGX = "barcoderegx";

    public static CharSequence IMAGEWIDTH = "XXX";
    public static CharSequence IMAGETHEIGHT = "YYY";

    public static final String UPDATELOADIMAGE = "http://203.0.113.12:10003/ashx/UploadUserImage.ashx";


    // 从扫码结果中提取条形码
    public static String getBarcode(String resultString) {
        // Created lazily on first use from the application instance; getPCD_Barcode and
        // getBarcodePCD share the same static helper.
        if (sp == null)
            sp = new SharedPreferencesHelper(AppContext.getInstance());
        // A null or empty scan yields an empty string, not null, so callers can compare the result
        // directly.
        if (StringUtil.isEmpty(resultString)) {
            return "";
        }

        String keys = resultString.trim();
        // Regex path: each stored BarcodeRegx pattern is tried in list order against the trimmed
        // scan. The first one that finds a match and has at least one capture group supplies group
        // 1, with hyphens removed, and the loop stops.
        if (StringUtil.isEmpty(DATA_CENETR_URL)) {
            Object obj = AppContext.getInstance().get(BARCODEREGX);
            if (!StringUtil.isEmpty(obj)) {
                for (BarcodeRegx model : (List<BarcodeRegx>) obj) {
                    Pattern pattern = Pattern.compile(model.regx);
                    Matcher matcher = pattern.matcher(keys);
                    if (matcher.find() && matcher.groupCount() > 0) {
                        keys = matcher.group(1).replace("-", "");
                        break;
                    }
                }
            }
        } else {
            // The search is made on a lowercased copy, so both "PCD=" and "pcd=" match. Case is
            // kept unless "scan_local_serve" is 1, in which case the string is also lowercased and
            // de-hyphenated first. Because lowercasing does not change the length, the index still
            // fits the original string.
            if (keys.toLowerCase().contains("http") && keys.toLowerCase().contains(PCDSTR)) {
                if (sp != null)
                    if (sp.getInt("scan_local_serve") == 1) {//分开本地条形码规则
                        keys = keys.toLowerCase().replace("-", "");
                    }
                keys = keys.substring(keys.toLowerCase().indexOf(PCDSTR) + 4);
                if (keys.indexOf("&") >= 0)
                    keys = keys.substring(0, keys.indexOf("&"));
            }
            // This test runs on the value left by the pcd step, so a scan already reduced to its
            // pcd value no longer contains "http" and skips it. The "c=" lookup is case-sensitive,
            // unlike the contains checks.
            if (keys.toLowerCase().contains("http") && keys.toLowerCase().contains("a=hj")) {
                booIsHuoJia = true;
                keys = keys.substring(keys.indexOf("c=") + 2);
                if (keys.indexOf("&") > 0)
                    keys = keys.substring(0, keys.indexOf("&"));

            }
            if (booIsHuoJia) {
                booIsHuoJia = false;
            } else {
                keys = keys.replace("-", "");
            }
        }

        return keys.trim();
    }

    // Same pcd extraction as getBarcode, but hyphens are never removed, and the value is
    // lowercased only when "scan_local_serve" is 1. Input without "http" and "pcd=" comes back
    // trimmed but otherwise unchanged.
    public static String getPCD_Barcode(String resultString) {
        if (sp == null)
            sp = new SharedPreferencesHelper(AppContext.getInstance());
        if (StringUtil.isEmpty(resultString)) {
            return "";
        }

        String keys = resultString.trim();
        if (keys.toLowerCase().contains("http") && keys.toLowerCase().contains(PCDSTR)) {
            if (sp != null)
                if (sp.getInt("scan_local_serve") == 1) {//分开本地条形码规则
                    keys = keys.toLowerCase();
                }
            keys = keys.substring(keys.toLowerCase().indexOf(PCDSTR) + 4);
            if (keys.indexOf("&") >= 0)
                keys = keys.substring(0, keys.indexOf("&"));
        }

        return keys.trim();
    }

    public static String getBarcodePID(String resultString) {
        if (StringUtil.isEmpty(resultString)) {
            return "";
        }

        String keys = resultString.trim();
        if (keys.toLowerCase().contains("http") && keys.toLowerCase().contains(PIDSTR)) {
            keys = keys.toLowerCase().replace("-", "");
            keys = keys.substring(keys.indexOf(PIDSTR) + 4);
            if (keys.indexOf("&") >= 0)
                keys = keys.substring(0, keys.indexOf("&"));
        } else {
            return "";
        }

        return keys.replace("-", "");
    }

    // Behaves like getPCD_Barcode: a pcd URL yields the value between "pcd=" and the next "&", and
    // any other scan is returned trimmed.
    public static String getBarcodePCD(String resultString) {
        if (sp == null)
            sp = new SharedPreferencesHelper(AppContext.getInstance());
        if (StringUtil.isEmpty(resultString)) {
            return "";
        }

        String keys = resultString.trim();
        if (keys.toLowerCase().contains("http") && keys.toLowerCase().contains(PCDSTR)) {
            if (sp != null)
                if (sp.getInt("scan_local_serve") == 1) {//分开本地条形码规则
                    keys = keys.toLowerCase();
                }
            keys = keys.substring(keys.toLowerCase().indexOf(PCDSTR) + 4);
            if (keys.indexOf("&") >= 0)
                keys = keys.substring(0, keys.indexOf("&"));
        } else {
            return keys.trim();
        }
        return keys.trim();
    }

    public static String getBarcodePK(String resultString) {
        if (StringUtil.isEmpty(resultString)) {
            return "";
        }

        String keys = resultString.trim();
        // All three markers are required ("http", "pcd=" and "pk="); otherwise the result is "".
        // The text is lowercased and de-hyphenated before "pk=" is searched, so "PK=" matches as
        // well.
        if (keys.toLowerCase().contains("http") && keys.toLowerCase().contains(PCDSTR) && keys.toLowerCase().contains(PK)) {
            keys = keys.toLowerCase().replace("-", "");
            keys = keys.substring(keys.indexOf(PK) + 3);
            if (keys.indexOf("&") >= 0)
                keys = keys.substring(0, keys.indexOf("&"));
        } else {
            return "";
        }

        keys = keys.replace("-", "");
        // A parsed value of zero is replaced with "1". Any other value is rendered through string
        // concatenation of a double, so "pk=5" returns "5.0", not "5".
        if (MyIntegerUtils.parseDouble(keys) == 0) {
            keys = "1";
        } else {
            keys = "" + MyIntegerUtils.parseDouble(keys);
        }
        return keys;
    }

    /**
     * 扫码确定后条形码整理
     *
     * @param barcode
     * @param context
     * @param subLast 是否截取最后3位
     * @return
     */
    public static String confirmPick(String barcode, Context context, boolean subLast) {
        // Unlike getBarcode, hyphens are removed before the pcd check, and any pcd value is always
        // lowercased.
        try {
            String keys;
            // An empty barcode shows a toast through the given context and returns "", so context
            // must be usable for UI here.
            if (StringUtil.isEmpty(barcode)) {
                ToastUtil.showmToast(context, "条形码不能为空", 1);
                return "";
            }
            keys = barcode.trim().replace("-", "");
            if (keys.toLowerCase().contains("http") && keys.toLowerCase().contains(PCDSTR)) {
                keys = keys.toLowerCase();
                keys = keys.substring(keys.indexOf(PCDSTR) + 4);
                if (keys.indexOf("&") >= 0)
                    keys = keys.substring(0, keys.indexOf("&"));
            }
            int length = keys.length();
            // Codes shorter than 3 characters give "", which also ensures the length - 3 cut below
            // never goes negative.
            if (length < 3)
                return "";
            // A '.' marks a weight suffix. The three characters before it and everything after it
            // are dropped, whatever subLast says. Example: "1234567001.50" has its dot at index
            // 10, so the result is "1234567". A dot within the first three characters gives "".
            if (keys.indexOf(".") != -1) {
                if (keys.indexOf(".") - 3 >= 0) {
                    String weight = keys.substring(keys.indexOf(".") - 3); // 取出重量值
                    return keys.substring(0, keys.indexOf(".") - 3); // 取出货品条码,不包括重量值
                } else
                    return "";
            }
            // With subLast, the last three characters are cut: "123456789" becomes "123456".
            if (subLast) {
                return keys.substring(0, length - 3);
            } else {
                return keys;
            }
        } catch (NumberFormatException e) {
            ToastUtil.showmToast(context, "格式转化有问题", 1);
            return "";
        }
    }
}
