package com.synetec.wms.task.pickunload.modle;

import java.io.Serializable;

/**
 * Plain data holder: every value, including counts, money and times in seconds, is kept as a
 * String, so readers must parse it themselves.
 */
public class PickUnloadModle implements Serializable{
	public String shippers;//:货主	
	public String shippername;//:货主
	public String receiver;//:收货人
	public String fqty;
	public String opendates;//:开单日期
	public String docno;//:单号
	public String state;//:状态
	public String statename; //:状态名称
	public String rentid; //:租户ID
	public String chainid;//:连锁id
	public String enddatetime; //:结束时间
	public String tasksourcebilldocno; //:来源单号
	public String tasksourcebillid; //:来源单据ID
	public String tasksourcebilltype; //:来源类型
	public String pickerid; //:拣配员ID
	public String pickername; //:拣配员名称
	public String shippingaddr; //:发往地址
	public String refbilltype; //:关联单据类型
	public String companyid; //:货主ID
	public String pieces; //:件数
	public String freight; //:运费
	public String imgurls; //:图片路径     
	public String tasktype; //:任务类型 
	public String cfsvalue;//：货值
	public String cfstel;
	public String cfsname;
	public String connecttel;//：联系电话
	public String receivid;//：收货人ID
	public String connectdate;//：收货时间
	public String refbilldocno; //:关联单据号
	public String logisticsid;//：物流公司ID
	public String logisticstel; //:物流联系电话
	public String sfcaddr;//：碎货码地址
	public String sourcebilldocno;//：来源单据
	public String goodstype;//:货物类型
	public String logisticsaddress;//：物流公司地址
	public String id;;//:出库单明细ID 
	public String deliveryunitid;//：配送公司ID
	public String logisticsdocno;//：车单号/物流单号
	public String goodstypename;//:货物类型
	public String connectman;//：联系人
	public String remarks;//：备注
	public String refbillmid;//：关联单据主ID
	public String mid; //:拣配时间 ID
	public String refbillremarks; //:关联单据备注
	public String receivname;//：收货人
	public String connecname;//：联系人
	public String enddates;//:结束日期
	public String refbillno; //:关联单据号
	public String logisticsname;//：物流公司名称
	public String connectremarks;//：联系单明细备注
	public String deliveryunit;//：配送公司
	public String companyname; //:货主名称
	public String receiverphone;//:收件人联系电话
	public String createdatetime;//:下单时间
	public String noticedata;//：单据通知时间（秒）
	public String pickupdata;//：拣配时间（秒）
	/**
	 * This value is stored as received and never computed here; for example, pickupdata 120 with
	 * pieces 4 would give 30 seconds per piece.
	 */
	public String pickupdatabydata;//：每件拣配用时“拣配时间（秒）”除以“件数（秒）”
}
