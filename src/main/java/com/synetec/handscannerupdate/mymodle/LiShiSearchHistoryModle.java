/*
 * There are no setters, so the fields change only through the two-argument constructor. The empty
 * constructor leaves both fields null.
 */
package com.synetec.handscannerupdate.mymodle;

import java.io.Serializable;

/**
 * An entry chosen from the search history (for example a freight company): its id and its name.
 * It travels back to the caller as the Serializable extra "historyModle".
 */
public class LiShiSearchHistoryModle implements Serializable {
	/**
	 * A fixed serial version keeps instances written by one build readable by another while the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;

	public LiShiSearchHistoryModle() {
	}

	public LiShiSearchHistoryModle(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
