/*
 * Holds a product entry, a shelf location and a deletion flag.
 */
package com.synetec.handscannerupdate.warehouse.bean;

public class PDMultbitBean {

    public String shelSPNums;//商品id或者条码
    public String shelfStkid;// 货位id
    public boolean isDel;

}
