/*
 * Holds one record's data as public, mostly String fields, so callers read and write values
 * directly with no getters, conversion or checks. It implements Serializable, and listChains lets
 * one record carry child records of the same type, which serialize along with it.
 */
package com.synetec.wms.task.make.modle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AOGMakeModle implements Serializable {

    public String totalintegral;//订单总积分
    /**
     * Starts as an empty ArrayList, so children can be added without a null check. Its elements
     * are AOGMakeModle and therefore Serializable, so a nested tree of records still serializes.
     */
    public List<AOGMakeModle> listChains = new ArrayList<>();
    public String taskuserid;
    public String taskid;
    public String orderid;
    public String orderdocno;
    public String orderdetailid;
    public String state;
    /**
     * Quantities such as this one are stored as text, so arithmetic or comparison needs parsing
     * first, and an unset field stays null rather than zero.
     */
    public String orderqty;
    public String docid;
    public String docno;
    public String uniquecode;
    public String productid;
    public String drawingno;
    public String drowingno;
    public String fitcar;
    public String qty;
    public String name;//商品名称
    public String englishname;
    public String spec;
    public String unitname;
    public String whid;
    public String tasktype;
    public String vendorid;
    public String stkid;
    public String storename;//当前正式仓
    public String packnumber;
    public String tasksourcebilltype;
    public String tasksourcebillid;
    public String tasksourcebilldocno;
    public String jobcategroy;//工种code

    public String code;//工种名称
    public String doctype;
    public String barcode;
    public String brandname;
    public String defaultimage;
    public String packageqty;
    public String completeqty;
    public String whname;
    public String whnames;
    public String prodid;
    public String prodname;
    public String prodarea;
    public String prodcode;
    public String companyCode;

    public String workareaname;//人员查询  人员所在班组
    public String usernames;//人员查询  人员名称集合
    public String usercount;//人员查询  人员数量
    public String totalcount;

    public String unprocessedcount;//人员查询  未处理订单数量
    public String nullCompleteQty;//人员查询  未上架数量
    public String confirmqty;//人员查询  已确认数量

    /**
     * Both edit flags are primitive booleans, so a new record starts with both false until they
     * are set.
     */
    public boolean isMakeEditPDA;//制单是否可以修改（dpa或者老板）
    public boolean isMakeEditScan;//制单是否可以修改（扫码者是理货员）

    public String isconfirm;//上架确认是否生成码单或者理货单与码单对照

    public String price;

    public String refbilltype;
    public String refbillid;
    public String refbilldocno;
    public String refbilldetailid;
    public String currentconfirmqty;//当前确认数量
    public String myconfirmqty;//我的当前确认数量
    public String userconfirmqty;//用户每个条码的总共确认数量
    public String drawingnumbers_;//合作供应商上架单


    public String putonshelfqty;
    public String userputonshelfqty;

    public String detailid;
    public String featurecodes;
    public String integral;
    public String integralrate;  //积分倍率

    //商户公司名称和id
    public String companyid;
    public String totalqty;
    public String companyname;
    public String chainname;
    public String unprocessedqty;
    public String linkman;//供应商联系人姓名
    public String linktel;//供应商联系人电话
}
