/*
 * Plain data holder for one goods-inspection record: every field is public and set directly, with
 * no constructor or methods, and all values other than the two selection flags are kept as
 * Strings.
 */
package com.synetec.wms.task.examine_goods.modle;

public class ExamineGoodsInfoModle {

    /**
     码1
     */
    public String barcode;
    public String brandname;
    public String chainid;

    /**
     已验货数
     */
    public String checkqty;
    public String collectingamt;
    public String custname;
    /**
     客户code
     */
    public String customerid;
    public String customermobie;
    public String customertel;
    /**
     配送区域code
     */
    public String deliveryarea;
    /**
     配送区域
     */
    public String deliveryareaname;
    /**
     单号
     */
    public String docno;
    /**
     * drawingnumbers and drowingno are two separate fields; neither is filled from the other.
     */
    public String drawingnumbers;
    public String drowingno;
    public String existsreturn;
    public String featurecodes;
    public String fitcar;
    /**
     id
     */
    public String id;
    public String imgurl;
    public String inspectionPendingqty;
    //盘点日期
    public String inspectiondate;
    //盘点数量
    public String inspectionqty;
    //盘点人
    public String inspector;
    public String inspectorname;
    /**
     * isSelect and isSelectSS are the only boolean fields; with no constructor they start false
     * until set.
     */
    public boolean isSelect;
    public boolean isSelectSS;
    //是否是代发
    public String isreplaceship;
    public String logisticsid;
    public String logisticsmobie;
    public String logisticsname;
    public String logisticstel;
    public String mid;
    public String picknullqty;
    public String prodcode;
    public String prodid;
    public String prodname;
    public String prodarea;
    public String qr_barcode;

    /**
     * Quantities such as qty, checkqty, inspectionqty and picknullqty are Strings here, so they
     * must be parsed before any arithmetic.
     */
    public String qty;
    public String rentid;
    /**
     * 路线
     */
    public String routename;
    public String saleid;
    public String senddate;
    public String spec;
    /**
     单据状态代码
     */
    public String state;
    public String statename;
    public String unitname;
    public String whid;
    public String whname;

}
