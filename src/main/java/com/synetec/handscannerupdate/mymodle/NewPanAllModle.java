package com.synetec.handscannerupdate.mymodle;

import com.synetec.handscannerupdate.warehouse.bean.PDMultbitBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName NewPanAllModle
 */
public class NewPanAllModle {
	/**
	 * Prices, quantities and amounts are strings. Unset fields stay null, not "0", so parse and
	 * null-check before doing arithmetic.
	 */
	public String id;//id
	public String prodname;//产品名称
	public String prodcode;//产品标识
	public String prodid;
	public String retailprice;//零售价
	public String chainid;//链码
	public String price;//市场价
	public String defaultimage;//图片
	public String barcode;//条形码
	public String qty;//在库数量
	public String storename;//仓库名称
	public String dates;
	public String spec;//规格
	public String name;
	public String mid;//盘点计划
	public String stkid;//明细流水id
	public String whid;
	public String whname;//仓库名称
	public String prodarea;//店铺区域
	public String enginename;
	public String startcheckdate;//开始盘点时间
	public String endcheckdate;//结束盘点时间
	public String checkstate;
	public String paperqty;//审批前的数量(旧)
	public String realqty;//旧
	public String fitcar;
	public String paperamt;//账面金额
	public String realamt;//实际金额
	public String paperprice;//成本
	public String realprice;//结余成本/实盘单价
	public String realqty0;//数量
	public String dis_paperamt;//数量
	public String dis_realamt;//数量
	public String mrealqty;//实盘金额
	public String depid;
	public String remarks;//备注
	public String minusqty;//盘亏/盘盈数量
	public String minusamt;//盘亏/盘盈金额
	public String vendorid;
	public String rentid;//仓库租户Id
	public String unitname;//单位名称
	public String stkname;//策略名称
	public String appointsupplyname;//指定供应商
	public String drawingnumbers;
	public String featurecodes;
	public String drowingno;
	public String customerid;
	public String isbarcode;//是否已经盘点 Y:没盘点
	
	public String ftypename;
	public String brandname;
	
	public String amt;
	public String manufacturer_regex;
	/**
	 * panState is the only int here, so when never assigned it reads 0 rather than null.
	 */
	public int panState;//盘点状态
    
	/**
	 * This list starts empty rather than null, so shelf details can be appended straight away.
	 */
	public List<PDMultbitBean> mListShelfDetails = new ArrayList<PDMultbitBean>();
}
