/*
 * Holds four strings for one scanned code. The full constructor sets them in the order barcode,
 * prodmarkcode, vendorthreecode, drawingno, and the empty constructor leaves all four null.
 */
package com.synetec.handscannerupdate.mymodle;

/**
 * One scanned code of an outbound line (yuChaiBarcodeDetail): the code, the product mark code,
 * the vendor's third code and the drawing number.
 */
public class MyYuCaiParmtModel {
	public String barcode;
	public String prodmarkcode;
	public String vendorthreecode;
	public String drawingno;

	public MyYuCaiParmtModel(String barcode, String prodmarkcode, String vendorthreecode, String drawingno) {
		this.barcode = barcode;
		this.prodmarkcode = prodmarkcode;
		this.vendorthreecode = vendorthreecode;
		this.drawingno = drawingno;
	}

	public MyYuCaiParmtModel() {
	}
}
