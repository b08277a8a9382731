/*
 * Two public text fields, filled and read directly by callers.
 */
package com.synetec.handscanner.model;

/** The company of the signed-in user, as shown in the title. */
public class ChainInfo {
    public String companyname;
    public String micrologo;
}
