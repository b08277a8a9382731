/*
 * Plain holder for one part line on a printed bill, with public String fields; the four-argument
 * constructor sets only code, name, number and price, leaving the others null.
 */
package com.synetec.handscannerupdate.market.print;

public class BillsPartsBean {
	public String code;
	public String name;
	public String number;
	public String price;
	public String spec;
	public String fitcar;//适用车型
	public String prodarea;//产地
	public String prodname;//品牌
	public String qty;//数量
	public String prodcode;
	public String drowingno;
	public String stkid;//库位
	public String vendorName;
	public String featurecodes;//附加码
	
	public BillsPartsBean(){}

	public BillsPartsBean(String code,String name, String number, String price){
		this.code = code;
		this.name = name;
		this.number = number;
		this.price = price;
	}
}
