package com.synetec.wms.task.utils;

import com.synetec.handscanner.util.StringUtil;

public class GetScanCodeParamtUtils {
    public static String getStkid(String barCodeStr){
        if(!StringUtil.isEmpty(barCodeStr)){
            if(barCodeStr.toLowerCase().contains("http")&& barCodeStr.toLowerCase().contains("a=hj")){
                String str1 = barCodeStr.substring(barCodeStr.indexOf("x=") + 2);
                String result = "";
                if(str1.indexOf("&") > 0){
                    result = str1.substring(0,str1.indexOf("&"));
                }
                // This assignment replaces whatever was computed from "x=" above, so only the "c="
                // value is ever returned.
                result = barCodeStr.substring(barCodeStr.indexOf("c=") + 2);
                // The check is "> 0", so a value with no "&" after "c=" is kept to the end of the
                // string.
                if(result.indexOf("&") > 0){
                    result = result.substring(0,result.indexOf("&"));
                }
                return result;
            }else {
                return barCodeStr;
            }
        }
        return "";
    }
}
