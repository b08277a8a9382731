/*
 * Holds one print host row parsed from the server's "table", plus an isSelect flag that the
 * adapter sets on this device.
 */
package com.synetec.handscannerupdate.market.blue_print_new.bean;

public class PCSelectBean {
    public String state;
    public String mac;
    public String remark;
    public String companyid;
    public String isprint;
    public String createtime;
    public boolean isSelect;
}
