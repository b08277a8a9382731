package com.synetec.handscannerupdate.market.print;

import java.util.ArrayList;

/**
 * Header data for one printed bill, with its part lines in parts.
 */
public class BillsPrintBean {
	public int tag;
	public String docno;
	public String empid;
	public String empname;
	public String companyName;//公司名称
	public String customerName;//客户名称
	public String creatername;//制单人
	public String salecreatername;//业务员名称
	public String remark;//备注
	public String settlement;//结算方式
	public String whName;//仓库名称
	public String printTime;//打印时间
	public String carorder; //售车订单
	public String tatalPrice;//总金额
	public String discountPrice;//折后金额
	public String receivablePrice;//应收金额
	public String merchantRemark;// 商家备注

	public String sendArea;// 送货地区

	public String companyTel;// 公司电话
	
	/**
	 * Starts as an empty list, so a bill with no parts prints without a null check.
	 */
	public ArrayList<BillsPartsBean> parts = new ArrayList<BillsPartsBean>();
	
	/**
	 * Defaults to one copy when the caller does not set a count.
	 */
	public int printNums = 1;// 打印份数

	//出入库联用
	public String fqty;
	public String allQty;
	public String allDetails;

	public String id;//编号

	// url地址
	public String detail_url;
	public String gathering_url;
	public String nocheck_gathering_url;

	//市场相关
	public String delivery;//配送方式
	public String routename,sourcebilldocno,pickingNamel;

	public BillsPrintBean(){}
}
