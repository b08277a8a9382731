/*
 * A plain holder of one rule per vendor. vendorid ties the rule to its vendor, and coderule is
 * stored here only as text.
 */
package com.synetec.handscannerupdate.mymodle;

import java.io.Serializable;

/**
 * A vendor code rule from StockOutAction.GetVendorCoderule. coderule is a regular expression
 * that finds the product code inside a vendor's barcode: its first group, or the whole match
 * when it has no group, is the product code (see VendorCoderuleUtils).
 */
public class VendorCoderuleModle implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;
	public String vendorid;
	public String vendorname;
	public String coderule;
}
