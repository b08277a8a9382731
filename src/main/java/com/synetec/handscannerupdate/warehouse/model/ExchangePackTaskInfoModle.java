/*
 * One product line of a pack-exchange task: location, quantities and product description, all as
 * strings. Being Serializable, it fits in an Intent or Bundle.
 */
package com.synetec.handscannerupdate.warehouse.model;

import java.io.Serializable;

/**
 * 换包任务明细
 */
public class ExchangePackTaskInfoModle implements Serializable {
    public String stkid;
    public String qty;
    public String checkqty;
    public String picknullqty;
    public String defaultimage;
    public String prodcode;
    public String prodname;
    public String unitname;
    public String drowingno;
    public String fitcar;
    public String prodarea;
    public String spec;
    public String brandname;
}
