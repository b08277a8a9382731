/*
 * Serializable data holder for one pack-list row. Because docnosList holds more instances of the
 * same type, a row can also hold nested child rows. Every field is public and mutable. Most
 * quantities, ids and flags are held as strings, so whoever reads them parses the numbers. There
 * are no methods, so all reading and writing goes through the fields directly, relying on the few
 * non-null defaults set here.
 */
package com.synetec.handscannerupdate.market.pack_update.modle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PackListInfoModle implements Serializable {


    public String docid;
    public String freightcode;
    public String freightcompanyname;
    public String qtys;
    public String drawingnumbers;
    /**
     * Starts as an empty list rather than null, so child rows can be added or iterated without a
     * null check; since it holds this same class, nesting can go to any depth.
     */
    public List<PackListInfoModle> docnosList = new ArrayList<>();
    public String docno;

    public String refbillcode;
    public String refbillmid;
    public String refbilltype;
    public String refbilldocno;

    public String createdate;
    public String prodid;
    public String prodname;
    public String qty;
    public String state;
    public String completeqty;
    public String confirmqty;
    /**
     * Both pack counts default to the text "1", so a row that never had them set still reads as
     * one pack.
     */
    public String packnumber = "1";
    public String packnumberValue = "1";
    public String fitcar;//打印标签用
    public String drowingno;//条码上用
    public String prod_details;//规格
    public String pkName;//包装名称
    public String spec;//存储的规格

    public String prodcode;//产品编码
    public String whid;//仓库id
    public String packagecode;//包装编码
    public String detailid;
    public String sdstate;//库存状态
    public String workareaname;
    public String jobcategory;
    public String id;
    public String companycode;//公司编码
    public String prodarea;
    public String logisticsareaid;//物流分区ID
    public String logisticsareaname;//物流分区名称
    public String isbarcode;//是否装箱激活
    public String isconfirmreturn;//业务员是否需要确认任务签收
    /**
     * Defaults to true, so a new row counts as editable until it is cleared; the other boolean
     * flags start false and packNums also starts as "1".
     */
    public boolean isEdit = true;
    public boolean isSelectPk;//是否选中类
    public boolean isSelectPack;//是否选中包装
    public boolean isSelectSS;//是否选中实收数
    public String packNums = "1";//每页打印列数
    public boolean isSelect;//是否选中配货单
    public String code;//配货单
    public String creater;
    public String creatername;
    public String sendusername;
    public String createdatetime;
    public String pickusername;
    public String username;
    public String storekind;
    public String yetQty;//打包套数
    public String yetQtyTemp;//暂存要保存的数量
    public String returnQty;//配货回退数
    public String unitname;
    public String stkid;
    public boolean isScanProd;
    public String position;
    public String groupcreateid;
    public String userid;
    public String packageid;
    public boolean isLocal;
    public String brandname;
    public String uniquecode;
    public String defaultimage;
    public String manufacturerregex;
    public String backqtys;
    public String integral;
    public String totalintegral;
    public String integralrate;
    public String currentpackageqty;
    public String featurecodes;
    public String barcode;
    public String iscollaboraors;
    public String toprefbillid;
    public String toprefbillcode;
    public String toprefrentid;
    public String taskid;
    public String taskreceiverid;
    public String refbehalfcusdelgoods;
    public String toprefchainid;
    public String mid;
    public String nailtime;
    public String pkId;
    public String packName;
}
