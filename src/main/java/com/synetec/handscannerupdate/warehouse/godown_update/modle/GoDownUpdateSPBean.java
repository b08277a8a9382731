/*
 * Carries one detail id with its picked and temporary pick quantities, all kept as strings.
 */
package com.synetec.handscannerupdate.warehouse.godown_update.modle;

public class GoDownUpdateSPBean {

    public String detailid;

    public String mypickqty;
    public String pickqtytemp;
}
