/*
 * Holds one inventory-count row: code, book quantities, product, price, supplier and vendor
 * identifiers.
 */
package com.synetec.wms.task.mvp;

public class YcInventoryBean {
    public String code;
    public String paperqty;//账面数
    public String paperqtyT;//当前账面数
    public String prodid;//商品id
    public String fprice;
    public String supplyname;
    //xpartsid转库类型必传使用
    public String xpartsid;
    public String vendorid;//供应商id

}
