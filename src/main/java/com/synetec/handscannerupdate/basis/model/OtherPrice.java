/*
 * Mutable holder for one price type, shown by ProdNewPriceAdapter as name:value.
 */
package com.synetec.handscannerupdate.basis.model;

/**
 * One price type of a part: the price column's id as key, and its name, later replaced by the
 * part's value in that column.
 */
public class OtherPrice {
    public String key;
    public String value;
    public String name;

    /**
     * Both name and value start as the given value; key keeps the column id.
     */
    public OtherPrice(String key, String value) {
        this.key = key;
        this.value = value;
        this.name = value;
    }
}
