/*
 * One class serves both levels of a package print, so a product row leaves listProds empty.
 */
package com.synetec.handscannerupdate.mymodle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A package row (dtPackage) or a product row (dtProd) of a package print. A package gathers its
 * products in listProds, with qtyAll their summed quantity and detailsAll their count.
 */
public class PackageInfoDataModle implements Serializable {
	private static final long serialVersionUID = 1L;

	public String packageid;
	public String packagecode;
	public String prodcode;
	public String prodname;
	public String drowingno;
	public String spec;
	public String qty;
	/**
	 * The totals are strings starting at "0", so a package with no products still shows zero.
	 * Whoever fills listProds must update them.
	 */
	public String qtyAll = "0";
	public String detailsAll = "0";
	public List<PackageInfoDataModle> listProds = new ArrayList<>();
}
