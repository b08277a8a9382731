package com.synetec.wms.task.tiling.modle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Transfer model with all values held as Strings; the adapter parses qty, confirmqty and
 * completeqty before comparing or adding them.
 */
public class TilingModle implements Serializable {

    /**
     * Starts non-null, so the adapter can pass it straight to the inner list. Its entries are the
     * same type, and only chainname and orderqty are shown from them.
     */
    public List<TilingModle> listChains = new ArrayList<>();

    public String packnumber;//PackNumbers   码数
    public String drawingnumbers_;//DrawingNumbers_  图号
    public String currentQty;//库存数量
    public String detailid;//出库单明细Id
    public String docid;//出库单Id
    public String docno;//单据编号
    public String prodid;//商品id
    public String stkid;//库存Id
    public String fitcar;//车型
    public String doctype;//单据类型
    public String barcode;//条码
    public String qty;//拣配数量
    public String prodarea;//产地
    public String featurecodes;//规格
    public String taskid;//任务Id
    public String  chainid;//连锁id 根据 连锁id识别 未连锁 业务
    public String chainname;//： 连锁店
    public String prodcode;
    public String price;//： 售价
    public String prodname;
    /**
     * The adapter compares this against qty to style the row, and combines it with completeqty for
     * the shown done amount.
     */
    public String confirmqty;//：拣配 数量 转 上架数量
    public String completeqty;//：已完成数量
    public String orderid;//上架id
    public String orderdocno;
    public String drowingno;//：图号
    public String whnames;
    public String rentid;//：租户分仓查询条件
    public String companyname;//：商户名称
    public String unitname;
    public String tasksourcebilldocno;//：来源单号
    public String orderdetailid;//连锁来源明细Id
    public String tasksourcebillid;
    public String tasksourcebilltype;//：来源类型
    public String whid;
    public String integral;//：积分
    public String brandname;
    public String orderqty;//：占比数量
    public String spec;//：批次
    public String workareaname;//：库位
    public String storename;//：库位
    public String englishname;
    public String defaultimage;//商品主图
    public String linkman;//联系人
    public String linktel;//联系电话
    public String receiver;//收货人

    public String state;
    public String companyid;
    public String companycode;
}
