/*
 * qty is text, so a caller must parse it before counting.
 */
package com.synetec.handscannerupdate.mymodle;

/**
 * A scanned engine-maker code resolved to the product barcode, drawing number and quantity.
 */
public class YCModel {
	public String barcode;
	public String drawingno;
	public String qty;
}
