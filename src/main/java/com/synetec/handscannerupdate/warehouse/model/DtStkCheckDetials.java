/*
 * One stock-check detail row. The int id is what the row actions send, while qty stays a string.
 */
package com.synetec.handscannerupdate.warehouse.model;

import java.io.Serializable;

/**
 * 盘点单明细
 */
public class DtStkCheckDetials implements Serializable {
    public int id;
    public String prodName;
    public String stkid;
    public String prodId;
    public String prodCode;
    public String barCode;
    public String qty;
}
