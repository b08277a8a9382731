/*
 * Turns hardware barcode-scanner broadcasts into callbacks, and fetches a settings string from a
 * web service, caching it for later calls. getSld returns the cached "sldStr" value from
 * AppContext when it holds one; otherwise it calls the service, stores five response fields, and
 * then calls back. Two independent receivers (mScanReceiver and mScanReceiver_first) each have
 * their own registration flag and callback. Both turn the many vendor intent formats into one
 * barcode string and deliver four strings through ResultCallback2.sucess. A register call must
 * come before scans are delivered, and the matching unregister call resets the flag so that a
 * later register call takes effect.
 */
package com.synetec.handscanner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.widget.Toast;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.Constant;
import com.synetec.handscanner.http.OnHttpListener;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.model.User;
import com.synetec.handscanner.presenter.PDAScanControlPresenter;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;
import com.synetec.wmshelper.R;

public class Common {
    /**
     * Accepted by both receivers; only one of the two is put in the filter, chosen by SDK level.
     */
    private static final String SCAN_ACTION = "android.intent.ACTION_DECODE_DATA";
    private static final String SCAN_ACTION2 = "urovo.rcv.message";
    Context context;
    SharedPreferencesHelper sp;
    /**
     * Kept volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    static volatile Common mCommon;
    PDAScanControlPresenter pdaScanControlPresenter;

    ResultCallback2 mResultCallback2;
    ResultCallback2 mResultCallback_first;
    /**
     * Set true while mScanReceiver is registered, so registering twice is skipped and
     * unregistering twice is a no-op.
     */
    private boolean mReceiverTag = false;
    /**
     * Same role as mReceiverTag, but for mScanReceiver_first.
     */
    private boolean mReceiverTag1 = false;

    /**
     * The presenter is created once here, and both receivers ask it on every scan whether scanning
     * is allowed.
     */
    public Common(Context context) {
        this.context = context;
        pdaScanControlPresenter = new PDAScanControlPresenter(context);
    }

    /**
     * Only the context passed on the very first call is kept; later callers get the same instance
     * whatever context they pass, and all register and unregister calls use that first context.
     */
    public static Common getInstance(Context context) {
        if (mCommon == null) {
            synchronized (Common.class) {
                if (mCommon == null) {
                    mCommon = new Common(context);
                }
            }
        }
        return mCommon;
    }

    /**
     * The callback fires at most once: right away on a cache hit, or after a successful response;
     * on failure only a toast is shown and the callback never fires.
     */
    public void getSld(User mUser, final ResultCallback2 resultCallback2) {
        Object r = AppContext.getInstance().get("sldStr");
        // A cached value counts only if it is non-empty, so an empty cached string still triggers
        // a fresh request.
        if (r != null && !StringUtil.isEmpty(r.toString())) {
            if (resultCallback2 != null) {
                resultCallback2.sucess(r.toString(), "", "", "");
            }
        } else {
            // mUser is read only on this cache-miss path, so a null user is tolerated while
            // "sldStr" is cached.
            Paramats paramats = new Paramats("CompanyAction.GetSld", mUser.rentid);
            paramats.setParameter("orderint", "");
            paramats.setParameter("company_id", mUser.xpartscompanyid);
            new ApiCaller2(new OnHttpListener() {
                @Override
                public void onResponseSuccess(String result) {
                    final ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
                    final String sldStr = returnValue.getDataFieldValue("sld");
                    String mDefault = returnValue.getDataFieldValue("Default");
                    String passenger = returnValue.getDataFieldValue("Passenger");
                    String manufactor = returnValue.getDataFieldValue("Manufactor");
                    String commercial = returnValue.getDataFieldValue("Commercial");
                    returnValue.getDataFieldValue("isScan");
                    // The four category values are stored next to sldStr, so other code can read
                    // them from AppContext once any call has succeeded.
                    AppContext.getInstance().put("default", mDefault);
                    AppContext.getInstance().put("passenger", passenger);
                    AppContext.getInstance().put("manufactor", manufactor);
                    AppContext.getInstance().put("commercial", commercial);
                    // Once this holds a non-empty value, every later getSld call takes the cached
                    // path and makes no request.
                    AppContext.getInstance().put("sldStr", sldStr);
                    if (resultCallback2 != null) {
                        resultCallback2.sucess(sldStr, "", "", "");
                    }
                }

                @Override
                public void onResponseFailed(String result) {
                    ReturnValue returnValue = GsonUtil.getPerson(result, ReturnValue.class);
                    if (returnValue != null) {
                        ToastUtil.showToast(context, returnValue.Message);
                    } else {
                        ToastUtil.showToast(context, context.getString(R.string.server_error));
                    }
                }

                @Override
                public void onRequestPrepared() {

                }
            }).entrace("https://api.vendor.example/appservice.asmx/", paramats, context, false);
        }

    }

    /**
     * 注册广播接收器,手持扫码获取barcode
     */
    public void registerScandBroadCast(ResultCallback2 resultCallback2) {
        // Created lazily and shared by both receivers, which read the "scan_local_serve" and
        // "isScanCutCode" preferences from it when a scan arrives.
        if (sp == null) {
            sp = new SharedPreferencesHelper(AppContext.getInstance());
        }
        // The callback is only stored inside this guard. Calling again while still registered
        // keeps the old callback and ignores the new one.
        if (!mReceiverTag) {
            mResultCallback2 = resultCallback2;
            mReceiverTag = true;
            final IntentFilter localIntentFilter = new IntentFilter();
            int verson = android.os.Build.VERSION.SDK_INT;
            Log.e("手机助手打印--", "当前android的版本-----" + verson);
            // SDK levels above 16 listen for SCAN_ACTION, and lower levels for SCAN_ACTION2. For
            // example, SDK 28 registers only SCAN_ACTION.
            if (verson > 16) {
                localIntentFilter.addAction(SCAN_ACTION);
            } else {
                localIntentFilter.addAction(SCAN_ACTION2);
            }
            String model = android.os.Build.MODEL;
            // On devices whose model string contains "MT" or "NFT", a scan-configuration broadcast
            // with mode 3 and auto-enter 0 is sent before the receiver is registered.
            if (StringUtil.isContain(model, "MT") || StringUtil.isContain(model, "NFT")) {
                Intent intent = new Intent("ACTION_BAR_SCANCFG");
                intent.putExtra("EXTRA_SCAN_MODE", 3);
                intent.putExtra("EXTRA_SCAN_AUTOENT", 0);
                context.sendBroadcast(intent);
            }
            localIntentFilter.addAction("com.android.action.SEND_SCAN_RESULT");
            localIntentFilter.addAction("com.jb.action.GET_SCANDATA");
            localIntentFilter.addAction("com.scancode.resault");

            localIntentFilter.addAction("com.synetec.scan");
            localIntentFilter.addAction("android.intent.action.SCANRESULT");
            localIntentFilter.addAction("com.scanner.broadcast");
            localIntentFilter.addAction("com.android.server.scannerservice.broadcast");
            // From here on, every matching broadcast goes to mScanReceiver until
            // unRegisterScanBroadCast2 is called.
            context.registerReceiver(mScanReceiver, localIntentFilter);
        }
    }

    /**
     * 广播接收者
     */
    private BroadcastReceiver mScanReceiver = new BroadcastReceiver() {
        // Reads the scanned text from whichever action arrived into barcode, copies it into all
        // four fields, then passes it through the Constant helpers and hands it to
        // mResultCallback2.
        public void onReceive(Context context, Intent intent) {
            String ACTION_SCAN_CALLBACK = "com.android.action.SEND_SCAN_RESULT";
            String action = intent.getAction();

            String PIDbarcode = "";
            String PKbarcode = "";
            String barcode = "";
            String dataUrl = "";
            // When the presenter reports scanning as not allowed, a toast is shown and the scan is
            // dropped before any extras are read.
            if (!pdaScanControlPresenter.isScan()) {
                ToastUtil.showToast("非示例科技授权设备，有疑问请联系示例科技售后客服！");
                return;
            }
            if (ACTION_SCAN_CALLBACK.equals(action)) {
                byte[] value1Bytes = intent.getByteArrayExtra("scan_result_one_bytes");
                byte[] value2Bytes = intent.getByteArrayExtra("scan_result_two_bytes");

                try {
                    // The bytes are decoded as UTF-8. A missing extra gives "", and a decode
                    // exception leaves barcode as "", which later ends in the empty-barcode toast.
                    String value1 = value1Bytes != null ? new String(value1Bytes, "utf-8") : null;
                    String value2 = value2Bytes != null ? new String(value1Bytes, "utf-8") : null;
                    if (value1 == null)
                        value1 = "";
                    barcode = value1;
                    PIDbarcode = value1;
                    PKbarcode = value1;
                    dataUrl = value1;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ToastUtil.showToast(context, "data encode failed.");
                }
            }
            else if (SCAN_ACTION.equals(action) || SCAN_ACTION2.equals(action)) {
                byte[] barocode = intent.getByteArrayExtra("barcode");

                int barocodelen = intent.getIntExtra("length", 0);
                byte temp = intent.getByteExtra("barcodeType", (byte) 0);
                android.util.Log.i("debug", "----codetype--" + temp);
                // The bounds check keeps the String constructor from throwing. A 20-byte array
                // with length 12 yields its first 12 bytes, while a length of 25 leaves barcode as
                // "".
                if (barocode != null && barocodelen >= 0 && barocodelen <= barocode.length) {
                    barcode = new String(barocode, 0, barocodelen);
                    PIDbarcode = new String(barocode, 0, barocodelen);
                    PKbarcode = new String(barocode, 0, barocodelen);
                    dataUrl = new String(barocode, 0, barocodelen);
                }
            } else if (StringUtil.isSame(action, "com.jb.action.GET_SCANDATA")) {
                // The emptiness check comes before trim, so a missing "data" extra never reaches
                // trim as null.
                if (!StringUtil.isEmpty(intent.getStringExtra("data"))) {
                    barcode = intent.getStringExtra("data").trim();
                }
            } else if ("com.android.server.scannerservice.broadcast".equals(action)) {
                if (!StringUtil.isEmpty(intent.getStringExtra("scannerdata"))) {
                    barcode = intent.getStringExtra("scannerdata");
                }
            } else if (StringUtil.isSame(action, "com.scancode.resault")) {
                if (!StringUtil.isEmpty(intent.getStringExtra("code"))) {
                    barcode = intent.getStringExtra("code");
                }
            } else if (StringUtil.isSame(action, "com.synetec.scan")) {
                if (!StringUtil.isEmpty(intent.getStringExtra("data"))) {
                    barcode = intent.getStringExtra("data");
                }
            } else if (StringUtil.isSame(action, "android.intent.action.SCANRESULT")) {
                // A missing value becomes "". An empty value shows a decode-failure toast, then
                // flow continues, and with a callback set the empty-barcode toast follows as well.
                barcode = intent.getStringExtra("value");
                if (barcode == null) {
                    barcode = "";
                }
                if (barcode.length() > 0) {

                } else {
                    Toast.makeText(context, "解码失败！", Toast.LENGTH_SHORT).show();
                }
            } else if (StringUtil.isSame(action, "com.scanner.broadcast")) {
                if (!StringUtil.isEmpty(intent.getStringExtra("data"))) {
                    barcode = intent.getStringExtra("data").trim();
                }
            }
            // every scanner source yields one value that feeds all result fields
            PIDbarcode = barcode;
            PKbarcode = barcode;
            // dataUrl keeps the scanned text unchanged, because the Constant helpers below only
            // reassign barcode, PIDbarcode and PKbarcode.
            dataUrl = barcode;
            // With no callback stored, the scan is read and then discarded without any toast.
            if (mResultCallback2 != null) {
                // Each field goes through its own Constant helper, so the three values passed to
                // the callback can differ even though they start from the same text.
                barcode = Constant.getBarcode(barcode);
                PIDbarcode = Constant.getBarcodePID(PIDbarcode);
                PKbarcode = Constant.getBarcodePK(PKbarcode);
                // Emptiness is judged on the unchanged scan, not on the value returned by
                // Constant.getBarcode.
                if (!StringUtil.isEmpty(dataUrl)) {
                    // Only when "scan_local_serve" is 1 and "isScanCutCode" is 2 are inner spaces
                    // also removed. For example, " AB 12 " becomes "AB12" here and "AB 12" on the
                    // other branch.
                    if (sp != null && sp.getInt("scan_local_serve") == 1 && sp.getInt("isScanCutCode") == 2) {
                        mResultCallback2.sucess(barcode.trim().replaceAll(" ", ""), PIDbarcode, PKbarcode, dataUrl);//去掉所有空格 包括 字符串两端、中间
                    } else {
                        mResultCallback2.sucess(barcode.trim(), PIDbarcode, PKbarcode, dataUrl);
                    }
                } else {
                    ToastUtil.showToast(context, "条形码为空");
                }
            }
        }

    };


    /**
     * The flag is cleared before unregistering, and any exception from unregisterReceiver is
     * ignored, so the flag is false either way. mResultCallback2 is not cleared and is replaced
     * only on the next registration.
     */
    public synchronized void unRegisterScanBroadCast2() {
        if (mReceiverTag) {
            mReceiverTag = false;
            if (mScanReceiver != null) {
                try {
                    context.unregisterReceiver(mScanReceiver);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 注册广播接收器,手持扫码获取barcode
     */
    public void registerScandBroadCast_first(ResultCallback2 resultCallback2) {
        // Builds the same filter as registerScandBroadCast, but uses its own flag and callback.
        // Both receivers can be registered at once, and each broadcast is then delivered to both.
        if (sp == null) {
            sp = new SharedPreferencesHelper(AppContext.getInstance());
        }
        if (!mReceiverTag1) {
            mResultCallback_first = resultCallback2;
            final IntentFilter localIntentFilter = new IntentFilter();
            mReceiverTag1 = true;
            int verson = android.os.Build.VERSION.SDK_INT;
            Log.e("手机助手打印--", "当前android的版本-----" + verson);
            if (verson > 16) {
                localIntentFilter.addAction(SCAN_ACTION);
            } else {
                localIntentFilter.addAction(SCAN_ACTION2);
            }
            String model = android.os.Build.MODEL;
            if (StringUtil.isContain(model, "MT") || StringUtil.isContain(model, "NFT")) {
                Intent intent = new Intent("ACTION_BAR_SCANCFG");
                intent.putExtra("EXTRA_SCAN_MODE", 3);
                intent.putExtra("EXTRA_SCAN_AUTOENT", 0);
                context.sendBroadcast(intent);
            }
            localIntentFilter.addAction("com.android.action.SEND_SCAN_RESULT");
            localIntentFilter.addAction("com.jb.action.GET_SCANDATA");
            localIntentFilter.addAction("com.scancode.resault");

            localIntentFilter.addAction("com.synetec.scan");
            localIntentFilter.addAction("android.intent.action.SCANRESULT");
            localIntentFilter.addAction("com.scanner.broadcast");
            localIntentFilter.addAction("com.android.server.scannerservice.broadcast");
            context.registerReceiver(mScanReceiver_first, localIntentFilter);
        }
    }

    /**
     * Resets mReceiverTag1 so a later registerScandBroadCast_first call registers again;
     * exceptions from unregisterReceiver are ignored.
     */
    public synchronized void unRegisterScanBroadCast2_first() {
        if (mReceiverTag1) {
            mReceiverTag1 = false;
            try {
                context.unregisterReceiver(mScanReceiver_first);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 广播接收者
     */
    private BroadcastReceiver mScanReceiver_first = new BroadcastReceiver() {
        // Reads the scan exactly like mScanReceiver, but then pulls query values out of URL-style
        // scans instead of using the Constant helpers.
        public void onReceive(Context context, Intent intent) {
            String ACTION_SCAN_CALLBACK = "com.android.action.SEND_SCAN_RESULT";
            String action = intent.getAction();

            String PIDbarcode = "";
            String PKbarcode = "";
            String barcode = "";
            String dataUrl = "";
            if (!pdaScanControlPresenter.isScan()) {
                ToastUtil.showToast("非示例科技授权设备，有疑问请联系示例科技售后客服！");
                return;
            }
            if (ACTION_SCAN_CALLBACK.equals(action)) {
                byte[] value1Bytes = intent.getByteArrayExtra("scan_result_one_bytes");
                byte[] value2Bytes = intent.getByteArrayExtra("scan_result_two_bytes");

                try {
                    String value1 = value1Bytes != null ? new String(value1Bytes, "utf-8") : null;
                    String value2 = value2Bytes != null ? new String(value1Bytes, "utf-8") : null;
                    if (value1 == null)
                        value1 = "";
                    barcode = value1;
                    PIDbarcode = value1;
                    PKbarcode = value1;
                    dataUrl = value1;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ToastUtil.showToast(context, "data encode failed.");
                }
            }
            else if (SCAN_ACTION.equals(action) || SCAN_ACTION2.equals(action)) {
                byte[] barocode = intent.getByteArrayExtra("barcode");

                int barocodelen = intent.getIntExtra("length", 0);
                byte temp = intent.getByteExtra("barcodeType", (byte) 0);
                android.util.Log.i("debug", "----codetype--" + temp);
                if (barocode != null && barocodelen >= 0 && barocodelen <= barocode.length) {
                    barcode = new String(barocode, 0, barocodelen);
                    PIDbarcode = new String(barocode, 0, barocodelen);
                    PKbarcode = new String(barocode, 0, barocodelen);
                    dataUrl = new String(barocode, 0, barocodelen);
                }
            } else if (StringUtil.isSame(action, "com.jb.action.GET_SCANDATA")) {
                if (!StringUtil.isEmpty(intent.getStringExtra("data"))) {
                    barcode = intent.getStringExtra("data").trim();
                }
            } else if ("com.android.server.scannerservice.broadcast".equals(action)) {
                if (!StringUtil.isEmpty(intent.getStringExtra("scannerdata"))) {
                    barcode = intent.getStringExtra("scannerdata");
                }
            } else if (StringUtil.isSame(action, "com.scancode.resault")) {
                if (!StringUtil.isEmpty(intent.getStringExtra("code"))) {
                    barcode = intent.getStringExtra("code");
                }
            } else if (StringUtil.isSame(action, "com.synetec.scan")) {
                if (!StringUtil.isEmpty(intent.getStringExtra("data"))) {
                    barcode = intent.getStringExtra("data");
                }
            } else if (StringUtil.isSame(action, "android.intent.action.SCANRESULT")) {
                barcode = intent.getStringExtra("value");
                if (barcode == null) {
                    barcode = "";
                }
                if (barcode.length() > 0) {

                } else {
                    Toast.makeText(context, "解码失败！", Toast.LENGTH_SHORT).show();
                }
            } else if (StringUtil.isSame(action, "com.scanner.broadcast")) {
                if (!StringUtil.isEmpty(intent.getStringExtra("data"))) {
                    barcode = intent.getStringExtra("data").trim();
                }
            }
            // every scanner source yields one value that feeds all result fields
            PIDbarcode = barcode;
            PKbarcode = barcode;
            dataUrl = barcode;
            if (mResultCallback_first != null) {
                // Applies only when the scan contains both "http" and "pcd=", ignoring case. With
                // "...pcd=AB-12&pk=3", barcode becomes "AB-12", or "ab12" when "scan_local_serve"
                // is 1, because that setting lowercases the value and strips dashes first.
                if (barcode.toLowerCase().contains("http") && barcode.toLowerCase().contains("pcd=")) {
                    if (sp != null && sp.getInt("scan_local_serve") == 1) {
                        barcode = barcode.toLowerCase().replace("-", "");
                    }
                    // The index is found in the lowercased copy but applied to barcode.
                    // Lowercasing keeps the length of plain ASCII text, so the offset lands just
                    // after "pcd=".
                    String tempStr = barcode.substring(barcode.toLowerCase().indexOf("pcd=") + 4);
                    if (tempStr.indexOf("&") >= 0) {
                        barcode = tempStr.substring(0, tempStr.indexOf("&"));
                    } else {
                        barcode = tempStr;
                    }
                }

                String pidStr = "";
                String pkStr = "";
                // pidStr stays "" unless the scan has both "http" and "pid=". With
                // "...pid=Ab-9&x=1" the value is lowercased and dashes are stripped, giving "ab9".
                if (PIDbarcode.toLowerCase().contains("http") && PIDbarcode.toLowerCase().contains("pid=")) {
                    PIDbarcode = PIDbarcode.toLowerCase().replace("-", "");
                    String tempStr = PIDbarcode.substring(PIDbarcode.indexOf("pid=") + 4);
                    if (tempStr.indexOf("&") >= 0) {
                        pidStr = tempStr.substring(0, tempStr.indexOf("&"));
                    } else {
                        pidStr = tempStr;
                    }
                }
                // A PK value is taken only when "http", "pcd=" and "pk=" all appear; the text
                // after "pk=" runs up to the next "&" or the end of the string.
                if (PKbarcode.toLowerCase().contains("http") && PKbarcode.toLowerCase().contains("pcd=") && PKbarcode.toLowerCase().contains("pk=")) {
                    PKbarcode = PKbarcode.toLowerCase().replace("-", "");
                    String tempStr = PKbarcode.substring(PKbarcode.indexOf("pk=") + 3);
                    if (tempStr.indexOf("&") >= 0) {
                        pkStr = tempStr.substring(0, tempStr.indexOf("&"));
                    } else {
                        pkStr = tempStr;
                    }
                    pkStr = pkStr.replace("-", "");
                    // A value that parses to 0 becomes "1"; any other value is replaced by the
                    // string form of the parsed number.
                    if (MyIntegerUtils.parseDouble(pkStr) == 0) {
                        pkStr = "1";
                    } else {
                        pkStr = "" + MyIntegerUtils.parseDouble(pkStr);
                    }

                }
                // PID and PK are empty unless their URL patterns matched, so a plain scan delivers
                // only barcode and dataUrl.
                PIDbarcode = pidStr;
                PKbarcode = pkStr;
                // A PID value that fails StringUtil.isMatches is cleared rather than passed on.
                if (!StringUtil.isMatches(PIDbarcode)) {
                    PIDbarcode = "";
                }
                // As in mScanReceiver, the unchanged scan decides emptiness. The other branch
                // passes barcode untrimmed, whereas mScanReceiver always trims it.
                if (!StringUtil.isEmpty(dataUrl)) {
                    if (sp != null && sp.getInt("scan_local_serve") == 1 && sp.getInt("isScanCutCode") == 2) {
                        mResultCallback_first.sucess(barcode.trim().replaceAll(" ", ""), PIDbarcode, PKbarcode, dataUrl);//去掉所有空格 包括 字符串两端、中间
                    } else {
                        mResultCallback_first.sucess(barcode, PIDbarcode, PKbarcode, dataUrl);
                    }
                } else {
                    ToastUtil.showToast(context, "条形码为空");
                }
            }
        }

    };
}
