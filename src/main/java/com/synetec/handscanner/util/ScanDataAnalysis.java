/*
 * Splits a scanned code into pcd, pid and pk values and hands them, with the raw scan, to a
 * ResultCallback2. Each value is read from an http link by taking the text after its key up to the
 * next &. A code that is not a pcd link is passed through as pcd. The stored settings
 * scan_local_serve and isScanCutCode control dash removal and space stripping.
 */
package com.synetec.handscanner.util;

import com.synetec.handscanner.AppContext;
import com.synetec.handscannerupdate.warehouse.ResultCallback2;

public class ScanDataAnalysis {
    public static void scanValue(String result, ResultCallback2 mResultCallback_first) {
        SharedPreferencesHelper mSharedPreferencesHelper = new SharedPreferencesHelper(AppContext.getInstance());
        String pidString = "";
        String pcdConduction = "";
        //获取扫码的pcd值
        if (result.toLowerCase().contains("http") && result.toLowerCase().contains("pcd=")) {
            //本地服务时去掉条码中的 - 再截取
            String resultStr = "";
            // With scan_local_serve set to 1, the link is lowercased and its dashes are removed
            // before cutting. For example, "...pcd=AB-12&pk=3" gives "ab12" rather than "AB-12".
            if (new SharedPreferencesHelper(AppContext.getInstance()).getInt("scan_local_serve") == 1) {
                resultStr = result.toLowerCase().replace("-", "");
            } else {
                resultStr = result;
            }
            pcdConduction = resultStr.substring(resultStr.toLowerCase().indexOf("pcd=") + 4);
            if (pcdConduction.indexOf("&") >= 0) {
                pcdConduction = pcdConduction.substring(0, pcdConduction.indexOf("&"));
            }
        } else {
            pcdConduction = result;
        }
        //获取扫码的pid值
        if (result.toLowerCase().contains("http") && result.toLowerCase().contains("pid=")) {
            // Unlike pcd, pid is always lowercased and stripped of dashes, whatever the settings
            // say.
            String resultStr = result.toLowerCase().replace("-", "");
            pidString = resultStr.substring(resultStr.indexOf("pid=") + 4);
            if (pidString.indexOf("&") >= 0) {
                pidString = pidString.substring(0, pidString.indexOf("&"));
            }
        }
        //获取扫码的pk值，无效时为1
        String pkString = "";
        // pk is read only when the link also has pcd=. A value that parses to 0 becomes "1", and
        // when pk is absent pkString stays empty.
        if (result.toLowerCase().contains("http") && result.toLowerCase().contains("pcd=") && result.toLowerCase().contains("pk=")) {
            String resultStr = result.toLowerCase().replace("-", "");
            pkString = resultStr.substring(resultStr.indexOf("pk=") + 3);
            if (pkString.indexOf("&") >= 0) {
                pkString = pkString.substring(0, pkString.indexOf("&"));
            }
            pkString = pkString.replace("-", "");
            if (MyIntegerUtils.parseDouble(pkString) == 0) {
                pkString = "1";
            } else {
                pkString = "" + MyIntegerUtils.parseDouble(pkString);
            }
        }
        // A pid that fails StringUtil.isMatches is sent as an empty string.
        if (!StringUtil.isMatches(pidString)) {
            pidString = "";
        }

        if (mResultCallback_first != null) {
            // Only when both settings match is pcd trimmed and all spaces removed; otherwise it is
            // sent as parsed.
            if (mSharedPreferencesHelper.getInt("scan_local_serve") == 1 && mSharedPreferencesHelper.getInt("isScanCutCode") == 2) {
                mResultCallback_first.sucess(pcdConduction.trim().replaceAll(" ", ""), pidString, pkString, result);
            } else {
                mResultCallback_first.sucess(pcdConduction, pidString, pkString, result);
            }
        }
    }
}
