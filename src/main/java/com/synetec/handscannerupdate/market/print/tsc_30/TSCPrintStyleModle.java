/*
 * One label style option: its display name and whether it is chosen.
 */
package com.synetec.handscannerupdate.market.print.tsc_30;

import java.io.Serializable;

public class TSCPrintStyleModle implements Serializable{
    public String styleName;
    public boolean isSelect;
}
