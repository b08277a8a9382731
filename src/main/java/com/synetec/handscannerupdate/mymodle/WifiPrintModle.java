/*
 * port is kept as text, so it must be parsed to an int before DeviceConnFactoryManager, which
 * takes an int port, can use it.
 */
package com.synetec.handscannerupdate.mymodle;

import java.io.Serializable;

/**
 * A network label printer saved by the user: its name, address, port and font; isSelect marks
 * the one in use. The list is kept as JSON in the preferences.
 */
public class WifiPrintModle implements Serializable {
	private static final long serialVersionUID = 1L;

	public String name;
	public String ip;
	public String port;
	public String fontName;
	public boolean isSelect;
}
