package com.synetec.handscannerupdate.mymodle;

/**
 * This is a plain holder. paperqty and realqty are strings, so parse them before comparing.
 */
public class MyNewPanBCModle {

	public String whid;//仓库流水
	
	public String id;//计划流水
	
	public String startcheckdate;//计划开始时间
	
	public String endcheckdate;//计划结束时间
	
	public String checkstate;//期初下达
	
	public String stkid;//出仓流水号
	
	public String mid;
	
	public String procode;//产品标识
	
	public String prodid;//产品id
	
	public String paperqty;
	
	public String realqty;
}
