/*
 * Carries a sales document's header fields as strings. The full constructor takes them in field
 * order, and the empty constructor leaves all of them null.
 */
package com.synetec.handscannerupdate.mymodle;

import java.io.Serializable;

/**
 * A sales document handed to its detail screen (extra "saleBean").
 */
public class SaleBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;
	public String docno;
	public String tlamt;
	public String cust_name;
	public String customerid;
	public String tel;
	public String linkman;
	public String cust_xpartsid;
	/**
	 * Kept as text like every other field, so any check on it compares strings.
	 */
	public String hasexigence;

	public SaleBean(String id, String docno, String tlamt, String cust_name, String customerid, String tel,
					String linkman, String cust_xpartsid, String hasexigence) {
		this.id = id;
		this.docno = docno;
		this.tlamt = tlamt;
		this.cust_name = cust_name;
		this.customerid = customerid;
		this.tel = tel;
		this.linkman = linkman;
		this.cust_xpartsid = cust_xpartsid;
		this.hasexigence = hasexigence;
	}

	public SaleBean() {
	}
}
