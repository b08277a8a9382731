/*
 * One stock-check order row from the table of StockCheckAction.GetStkChecks. Only id and docNo are
 * read when a row is opened.
 */
package com.synetec.handscannerupdate.warehouse.model;

import java.io.Serializable;

/**
 * 盘点单
 */
public class GetStkChecks implements Serializable {
    public String id;
    public String docNo;
    public String datesstring;
    public String detailName;
    public String storeName;
    public String checkername;
    public String tlpaperqty;
    public String dis_paperamt;
    public double tlrealqty;
    public String dis_realamt;
    public double minusqty;
    public String minusamt;
    public String ftypeName;
    public double tlqty;
}
