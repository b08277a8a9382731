/*
 * Plain public String fields with no behaviour. Amounts are kept as text, so they print as they
 * are, but any arithmetic must parse them first.
 */
package com.synetec.handscannerupdate.mymodle;

/**
 * Header row of a sales document (dtSalSale) as the bill printer reads it.
 */
public class MarketNewOrYetModel {
	public String id;
	public String docno;
	public String chain_name;   //商家名称
	public String chaintel;     //商家电话
	public String customername;
	public String delivername;  //送货员
	public String paymentname;  //结算方式
	public String remarks;
	public String tlamt;        //金额合计
	public String decamt;       //优惠金额
	public String autamt;       //应收金额
	public String print_remark; //商家备注
}
