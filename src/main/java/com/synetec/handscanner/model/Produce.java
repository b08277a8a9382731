/*
 * Serializable product record whose public fields screens fill and read directly. Most strings
 * default to empty, while retailprice, stocknum and fqty default to "1" and printNumber to 1, so
 * an unfilled record still shows a count of one.
 */
package com.synetec.handscanner.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Produce implements Serializable {

    public String id = "";

    public String mid = "";

    public String defaultimage = "";

    public String name = "";

    public String code = "";

    /**
     * Unlike most strings here, oldcode has no default and starts null.
     */
    public String oldcode;

    public String retailprice = "1";

    public String stocknum = "1";

    public String drawingno = "";

    public String defaultcarname = "";

    public String addressname = "";

    public String fitcarname = "";

    public String productimgs = "";

    public String fqty = "1";

    public String vendorid = "";

    public String stkid = "";

    public String barcode = "";

    public String isimage = "";

    public String storename = "";

    public Boolean isSelected = false;

    public int printNumber = 1;

    public String cansale = "";

    public String text = "";

    public String 厂家编码;

    public String 厂家型号;

    public String 外文名;

    public String 字母日期;

    public String 图号;

    public String spec;//规格

    public String 包装数;

    public String featurecodes;

    /**
     * Extra per-product values keyed by name; it starts as an empty map rather than null, so
     * callers can put into it without checking.
     */
    public Map<String, Object> detailMaps = new HashMap<>();

    public String whid;    // 仓库ID

    public String whidname; // 仓库名

    public String drowingno; // 图号

    public String 任务员;  // 任务员

    public String prodarea; // 货号id

    public String bname;  // 货号

    public String fitcar;   //适配车型

    public String companyCode; // 产品码

    public String detailid;// 单据明细id

    public String prodid;

    public String prodname;

    public String qty;//数量

    public String prodcode;

}
