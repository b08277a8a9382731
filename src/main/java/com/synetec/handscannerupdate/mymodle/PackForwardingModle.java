/*
 * A Serializable holder of a package's id and code. Both stay null until the sender sets them.
 */
package com.synetec.handscannerupdate.mymodle;

import java.io.Serializable;

/**
 * The package handed to the package information screen (extra "packForwardingModle").
 */
public class PackForwardingModle implements Serializable {
	private static final long serialVersionUID = 1L;

	public String packageid;
	public String packagecode;
}
