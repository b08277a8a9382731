/*
 * Serializable data holder for a goods-inspection record as it is updated, with public fields set
 * directly and no methods; besides the inspection, customer and logistics fields it carries task,
 * distribution and quantity fields and a nested list of records of the same type, so one object
 * can carry a record with its sub-records.
 */
package com.synetec.wms.task.examine_goods.modle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExamineGoodsInfoUpdateModle implements Serializable {

    public String chainid;
    /**
     已验货数
     */
    public String checkqty;
    public String collectingamt;
    public String customerid;
    public String customermobie;
    public String customertel;
    public String custname;
    public String deliveryarea;
    public String deliveryareaname;
    public String docid;
    public String docno;
    public String existsreturn;
    /**
     码1
     */
    public String barcode;
    public String brandname;

    public String drawingnumbers;
    public String drawingno;
    public String featurecodes;
    public String fitcarname;
    public String imgurl;

    public String inspectionPendingqty;
    //盘点日期
    public String inspectiondate;
    //盘点数量
    public String inspectionqty;
    //盘点人
    public String inspector;
    public String inspectorname;
    //是否是代发
    public String isreplaceship;
    public String logisticsid;
    public String logisticsmobie;
    public String logisticsname;
    public String logisticstel;
    public String picknullqty;
    public String prodcode;
    public String prodid;
    public String prodname;
    public String prodarea;
    public String qr_barcode;
    public String qty;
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
    public String cancleqty;

    public String whid;
    public String whname;


    /**
     * Starts as an empty ArrayList rather than null, so items can be added at once; its elements
     * are this same Serializable type, so the whole tree serializes together.
     */
    public List<ExamineGoodsInfoUpdateModle> listDocons = new ArrayList<>();

    /**
     * isSelectSS is the only boolean field; it starts false.
     */
    public boolean isSelectSS;

    /**
     * 任务ID
     */
    public String taskid;
    public String detailid;
    public String defaultimage;
    public String storekind;
    /**
     * 配货数量
     */
    public String completeqty;
    /**
     * id
     */
    public String id;
    public String mid;
    /**
     * 数量
     */
    public String myqty;
    public String rentid;

}
