/*
 * Holds one urgent-task row as returned by the task services and carries it through the
 * urgent-dispose screens. Nearly every field is a String, including quantities, prices and flags,
 * so any arithmetic or comparison must parse the text first. Only isCheck and isCheckProd are
 * booleans, and both start as false. The model class fills lists of this bean from the "dt" and
 * "dtSalExigences" result tables. It reads refbillid, taskid and isCheckProd back when saving a
 * quantity or completing tasks.
 */
package com.synetec.wms.task.urgent.bean;

public class UrgentDisposeInfoBean {

    /**
     * Sent as the row key when a pick quantity is saved. It is also joined into the comma list of
     * bill ids when checked rows are completed.
     */
    public String refbillid;//关联单据
    public String accountid;
    public String amt;
    public String auditdate;
    public String auditer;
    public String auditname;
    public String chainid;
    public String colorid;
    public String creater;
    public String createrdate;
    public String creatername;
    public String customerid;
    public String dates;
    public String defwhid;
    public String defwhids;
    public String discountamt;
    public String discountrate;
    public String docno;
    public String editdate;
    public String editer;
    public String editname;
    public String empid;
    public String empname;
    public String finish_end;
    public String finish_start;
    public String freighttype;
    public String ftype;
    public String guideid;
    public String guidername;
    public String id;
    public String remover;
    public String removename;
    public String iorder;
    public String ispurchasein;
    public String orprice;
    public String paymentid;
    public String paymentname;
    public String price;
    public String prodarea;
    public String prodid;
    public String productmanager;
    public String productmanagerid;
    public String purzdqty;
    public String qty;
    public String ref_custype;
    public String refbillcode;
    public String refbilltypeid;
    public String refdepartid;
    public String refdepartname;
    public String remarks;
    public String rentid;
    public String singleweight;
    public String standbyprice1;
    public String standbyprice2;
    public String standbyprice3;
    public String state;
    public String stkid;
    /**
     * Joined, each followed by a comma, into the task id list that is sent when rows whose
     * isCheckProd is true are completed.
     */
    public String taskid;
    public String taxrate;
    public String taxtype;
    public String totalfreightamt;
    public String unitname;
    public String vendorid;
    public String vendorname;
    public String weight;
    public String whid;
    public String wholesaleprice;
    public String canrtn;
    public String brandname;
    public String custname;
    public String enginename;
    public String period;
    public String printdate;
    public String printfrequency;
    public String spec;
    public String salprice;
    public String retailprice;
    public String isshortage;
    public String fitcar;
    public String imgurl;
    public String drowingno;
    public String feeobjidone;
    public String feeobjnameone;  //结算客户名称
    public String merge_customer_info;  //合并的客户名称
    public String is_pickup;  //是否拾取 0：未拾取  1：已拾取
    public String is_send;  //是否配送 0：未配送  1：已配送
    public String returnqty;  //剩余数
    public String purrefbilltype;  //来源类型 9 采购计划单
    public String purrefbillid;  //采购计划单关联 id
    public String purrefbilldocno;  //采购计划单号
    public String tlamt;   //客户可用点券
    public String tloamt;  //客户已用点券
    public String prodcode;  //产品编码
    public String prodname; //产品名称
    public String platformcode; //平台编码

    /**
     * The save call takes the processed quantity as a separate argument and does not read this
     * field.
     */
    public String pickqty;
    public boolean isCheck; //是否要把该对象显示在app上
    /**
     * Selection flag read by getTaskActionCompleteUrgentTask: only rows set to true go into the
     * taskIds and refbillIds lists. A new bean starts with it false, so nothing is selected until
     * a caller sets it.
     */
    public boolean isCheckProd;
    public String isnew; //是否是新产品 ：0不是  1：是
    public String lastprice; //最近31天采购价格
    public String purprice;
    public String featurecodes; //现接翼接中的 产品图片（产品特征）
    public String ismodifyqty; //新添加的产品能否修改数量
    public String deliveryarea ;//配送区域
    public String purman ;//计划员工
    public String purmanname ;//计划员工
    public String origion_qty;  //保存最初的数量，用来计算优化的数量
    public String origion_price;  //保存最初的单价，用来计算优化的单价
    public String wx_sendcount;  //发送微信数量
    public String wx_viewcount;  //查看微信数量
    public String tag_id;  //标签id
    public String tag_colorid;
    public String tag_name;
    public String mini_qrcode;  //小程序二维码
    public String transferprice;
    public String taskqty;
    public String purhandleqty;
}
