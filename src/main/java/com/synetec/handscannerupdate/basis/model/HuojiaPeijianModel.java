/*
 * Plain Serializable holder for one part on a shelf. Every field is kept as a String, including
 * the quantity and the prices, so callers must parse the numbers themselves.
 */
package com.synetec.handscannerupdate.basis.model;

import java.io.Serializable;

/**
 * One part stored on a shelf, a row of StkShelfAction.GetStkShelfProduct.
 */
public class HuojiaPeijianModel implements Serializable {
    public String prodid;
    public String code;
    public String name;
    public String whid;
    public String whname;
    public String stkid;
    public String vendorid;
    public String enablesell;
    public String fqty;
    public String fprice;
    public String dis_fprice;
    public String consultprice;
}
