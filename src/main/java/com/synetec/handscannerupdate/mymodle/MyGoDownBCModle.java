/*
 * Record for one counted quantity. The four-argument constructor takes userid from the current
 * AppContext user, which must exist; the empty constructor leaves userid and detailId null.
 */
package com.synetec.handscannerupdate.mymodle;

import com.synetec.handscanner.AppContext;

public class MyGoDownBCModle {
	public String prodcode="";//盘点明细流水号
	public String pickqtytemp = "";//实盘数量
	public String mid="";//计划流水
	public String userid;//制单人
	public String detailId;//货位流水

	public MyGoDownBCModle(String prodcode, String pickqtytemp, String mid,String detailId) {
		super();
		this.prodcode = prodcode;
		this.pickqtytemp = pickqtytemp;
		this.mid = mid;
		this.userid = AppContext.getInstance().getUserBean().userid;
		this.detailId = detailId;

	}

	public MyGoDownBCModle() {
		super();
	}

}
