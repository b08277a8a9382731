package com.synetec.handscannerupdate.mymodle;

import java.io.Serializable;

/**
 * @ClassName PrintInfoModle
 */
public class PrintInfoModle implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Fields up to allBehalfamtReq default to "" or "0" so they print without null checks. Fields
	 * from amt onward have no default and stay null until set.
	 */
	public String docno = "";
	public String keName = "";
	public String shortname = "";  // 客户名称
	public String qty = "0";    // 发放总数量
	public String qtyAll = "0";  // 本次打印发放总数量 ：     用来判断是从单据进来的，还是重打印, 重打印没有数量
	/**
	 * The default "0" is not a JSON array or object, so code that reads this as product JSON has
	 * to allow for it.
	 */
	public String prod_details = "0"; // json 扫描的商品json                  ；        重打印没有
	public String xiangHao = "";
	public String chainname = ""; //链码
	public String customername = "";// 客商名称
	public String pycode = "";//拼音码
	public String arrivalplace = "";//到店地址
	public String tel = "";
	public String adress = "";
	public String userName = "";
	public String time = "";
	public String mobile = "";
	public String wuLiuName = "";
	public String wuLiuPhone = "";
	/**
	 * The defaults give one box in total with position "0", both stored as text.
	 */
	public String xiangNums = "1";   //总箱数
	public String xiangNowPosition = "0";   //第几箱
	public String remark = "";//备注
	public String behalfamt = "";//代收金额 
	public String allBehalfamt = "";//总金额
	public String allBehalfamtReq = "";//代收传给服务器的金额

	public String amt;
	public String receiver;//收件人
	public String receivemobile;//收件人号码
	public String deliver_typename;//发放类型
	public String salemanname;//客商业务员
	public String salemobile;//客商业务员手机号码
	public String regionname;//物流区域  调到客户名称后面展示
	public String deliveryareaname;//门店区域
	public String creatername;//收货员
	public String mpaymentname;//支付方式
	public String freightinstructions;//运费说明

	public String creater;//创建人
	public String behalfcusdelgoods;//代客户收货

	//是否接包
	public String customerpackagerownumber; //接包人厂部号
	public String packageid;//最后接包id
	public String packuserid;//接包人id
	public String packusername;//接包人名称
	public String docRemarks;//发放单据次要备注
	public String refbillcodes;//参考单据号
	public String logisticareaname;//目的地区域
	public String logisticsAddr;  //物流公司地址

}
