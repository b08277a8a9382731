/*
 * Serializable holder; port is kept as a String, so callers parse it before connecting.
 */
package com.synetec.handscannerupdate.basis.prints;

import java.io.Serializable;

/**
 * A network printer: its address and port (digits, checked before connecting).
 */
public class PrinterBean implements Serializable {
    public String ip;
    public String port;
}
