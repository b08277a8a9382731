package com.synetec.wms.task.grounding.modle;

import java.io.Serializable;

/**
 * Every value, including quantities, dates and ids, is held as a String, so parse it before any
 * arithmetic or comparison.
 */
public class GroundingTaskModle implements Serializable{
  public String begindatetime;//开始上架日期
  public String enddatetime;
  public String chainid;
  public String brandname;
  public String collaboratormode;//合作模式
  public String companycode;
  public String companyid;
  public String companyname;
  public String completeqty;//完成数量
  public String confirmqty;//已确认数量
  public String createdatetime;//创建时间
  public String defaultimage;
  public String docid;
  public String docno;
  public String doctype;
  public String drawingnumbers_;//图号
  public String drowingno;//图号
  public String englishname;
  public String fitcar;//适用车型
  public String id;
  public String isbarcode;//是否启用条码管理
  public String isputed;//已完成完成订单是否已经上架完成
  public String isstopusertask;//是否终止任务
  public String logisticsaddress;//物流公司地址
  public String logisticsid;//物流公司id
  public String logisticsname;//物流公司名字
  public String logisticstel;//物流公司电话
  public String packnumber;//规格数量
  public String paymentname;
  public String planedcompletiondatetime;//制单完成时间
  public String priorityid;//优先级别Id
  public String priorityname;//优先级别名字
  public String prodarea;//车身部位
  public String prodcode;//产品代码
  public String prodid;//订单明细id
  public String prodname;//产品名字
  public String qty;//数量
  public String refbilldocno;
  public String refbillmid;//来源单据
  public String refbillremarks;
  public String refbilltype;
  public String shippername;//收取数量  送货员名字
  public String sourcebilldocno;//来源单据编号
  public String spec;//规格
  public String totalintegral;//总积分
  public String integral;//单个积分
  public String rentid;//配件外租单GUID
  public String state;//状态
  public String stkid;//堆存批次
  public String storename;//供应商名称
  public String taskid;//任务ID
  public String taskreceivername;//收货人名字
  public String tasksourcebilldocno;//任务来源单据
  public String tasksourcebillid;//任务来源单据ID
  public String tasksourcebilltype;//任务来源单据类型
  public String tasktype;//任务类型
  public String progressdate;//进度日期
  public String unitname;//规格
  public String whid;//仓库ID
  public String whname;//仓库名称
  public String workareaname;
  public String taskreceiverid;//任务接收人id
  public String deliveryid;
  public String deliveryname;
  public String price;
  public String detail;
  public String receivemanname;//收货人名称
  public String currentconfirmqty;// 我确认数量
  public String receiver;//收货人姓名
  public String receiverphone;//收货人电话
  public String address;//收货人地址
  public String pieces;//总件数
  public String purmanname;//预订人
  public String barcode;//barcode
  public String featurecodes;//驾驶位置
  public String freightcode;//物流单号
  public String freightcompanyid;//物流公司Id
  public String freightcompanyname;//物流公司名称
  public String receiveremarks;
  public String allPutOnShelfQty;
  public String userPutOnShelfQty;
  //自加字段
  public String detailid;
  /**
   * Defaults to false, so no shelf code counts as chosen for a row until this is set.
   */
  public boolean isSelectStkid;
  /**
   * Starts true, so a new row is editable unless something turns this off.
   */
  public boolean isEdit = true;
}
