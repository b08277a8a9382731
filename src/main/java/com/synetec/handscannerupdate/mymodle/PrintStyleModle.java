/*
 * One class holds both kinds of style, so each instance fills only the fields of its own kind and
 * leaves the rest null, false or zero.
 */
package com.synetec.handscannerupdate.mymodle;

import java.io.Serializable;

/**
 * A label or bill print style: the built-in ones carry a name, a description (remarks) and a
 * preview image; the ones from the server carry an id, groupname, stylename and the style's XML.
 */
public class PrintStyleModle implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;
	public String name;
	public String remarks;
	/**
	 * The preview is held as an int reference. It stays 0 for styles built with the empty
	 * constructor.
	 */
	public int image;
	public boolean isSelect;
	public String groupname;
	public String stylename;
	public String style_contrent;
	public String xmlData;

	public PrintStyleModle() {
	}

	/**
	 * Builds a built-in style. The isSelect argument lets the caller mark it as chosen from the
	 * start.
	 */
	public PrintStyleModle(String name, String remarks, int image, boolean isSelect) {
		this.name = name;
		this.remarks = remarks;
		this.image = image;
		this.isSelect = isSelect;
	}
}
