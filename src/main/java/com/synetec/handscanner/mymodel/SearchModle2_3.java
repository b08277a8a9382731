/*
 * Holds one part row of a search result: names, codes, stock counts, prices and image links. Every
 * value, quantities and prices included, is kept as a String, so callers parse any number
 * themselves. The fields are private and have no setters or constructor, so only reflection-based
 * filling, such as a JSON parser, can set them; until then each getter returns null. The class
 * only hands the values out and holds no logic of its own.
 */
package com.synetec.handscanner.mymodel;

/** A part found by a search: its data, stock and prices. */
public class SearchModle2_3 {
    private String addressname;
    private String brandname;
    private String cansale;
    private String defaultimage;
    private String drawingno;
    private String featurecodes;
    private String fitcarname;
    private String fqty;
    private String id;
    private String imgurl;
    private String name;
    private String onlineqty;
    private String remark;
    private String retailprice;
    private String spec;
    private String stkid;
    private String storename;
    private String supplyname;
    private String usedforsell;
    private String xpartsprice;

    public String getAddressname() {
        return addressname;
    }

    public String getBrandname() {
        return brandname;
    }

    public String getCansale() {
        return cansale;
    }

    public String getDefaultimage() {
        return defaultimage;
    }

    public String getDrawingno() {
        return drawingno;
    }

    public String getFeaturecodes() {
        return featurecodes;
    }

    public String getFitcarname() {
        return fitcarname;
    }

    public String getFqty() {
        return fqty;
    }

    public String getId() {
        return id;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getName() {
        return name;
    }

    public String getOnlineqty() {
        return onlineqty;
    }

    public String getRemark() {
        return remark;
    }

    public String getRetailprice() {
        return retailprice;
    }

    public String getSpec() {
        return spec;
    }

    public String getStkid() {
        return stkid;
    }

    public String getStorename() {
        return storename;
    }

    public String getSupplyname() {
        return supplyname;
    }

    public String getUsedforsell() {
        return usedforsell;
    }

    public String getXpartsprice() {
        return xpartsprice;
    }
}
