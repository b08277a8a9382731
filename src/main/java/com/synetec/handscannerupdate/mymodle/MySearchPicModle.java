/*
 * Implements Serializable. isSelect starts false, so no picture counts as picked until the user
 * marks it.
 */
package com.synetec.handscannerupdate.mymodle;

import java.io.Serializable;

/**
 * A product picture found by a search; isSelect marks the pictures the user picked.
 */
public class MySearchPicModle implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;
	public String imgurl;
	public String pic;
	public boolean isSelect;
}
