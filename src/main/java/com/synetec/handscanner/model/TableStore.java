/*
 * Every field, quantity and prices included, is a String, so callers must parse numbers
 * themselves.
 */
package com.synetec.handscanner.model;

/** The stock of a part in one warehouse and shelf. */
public class TableStore {
    public String whid;
    public String whname;
    public String stkid;
    public String vendorid;
    public String fqty;
    public String enablesell;
    public String fprice;
    public String dis_fprice;
}
