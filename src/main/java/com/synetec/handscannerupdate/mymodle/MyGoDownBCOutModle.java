/*
 * Carries one picked line of a stock-out as strings. The full constructor stamps the current user
 * as userid, so every line names who made it.
 */
package com.synetec.handscannerupdate.mymodle;

import com.synetec.handscanner.AppContext;

/**
 * One outbound line sent with a stock-out confirmation (the "table" parameter).
 */
public class MyGoDownBCOutModle {
	/**
	 * The first five fields start as empty strings rather than null, even with the empty
	 * constructor. The last four start as null.
	 */
	public String prodcode = "";
	public String pickqtytemp = "";//本次拣货数量
	public String mid = "";//单据id
	public String prodid = "";
	public String batchcode = "";
	public String refiorder;
	public String refbilltypeid;
	public String whid;
	public String userid;//制单人

	/**
	 * userid comes from the current user bean, which must already be set.
	 */
	public MyGoDownBCOutModle(String prodcode, String pickqtytemp, String mid, String prodid, String batchcode,
							  String refiorder, String refbilltypeid, String whid) {
		this.prodcode = prodcode;
		this.pickqtytemp = pickqtytemp;
		this.mid = mid;
		this.prodid = prodid;
		this.batchcode = batchcode;
		this.refiorder = refiorder;
		this.refbilltypeid = refbilltypeid;
		this.whid = whid;
		this.userid = AppContext.getInstance().getUserBean().userid;
	}

	public MyGoDownBCOutModle() {
	}
}
