/*
 * Gives the two-letter type prefix of a document number: null becomes "", a string of two or fewer
 * characters comes back whole, and "ab123" gives "ab".
 */
package com.synetec.android.common.widget.datepicker.utils;

/**
 * 单号的类型：单号的前两个字符（如 "oo20240101001" 得 "oo"）；不足两个字符时原样返回。
 */
public class DocnoMoreUtils {

    public static String getDocnoTypeOther(String docno) {
        if (docno == null) {
            return "";
        }
        return docno.length() > 2 ? docno.substring(0, 2) : docno;
    }
}
