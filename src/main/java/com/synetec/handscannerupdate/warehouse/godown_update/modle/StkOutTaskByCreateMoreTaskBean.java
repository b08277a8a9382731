/*
 * Holds one stock-out task row from the "dt" table returned by the create-type task query;
 * isSelect holds the row's selection state.
 */
package com.synetec.handscannerupdate.warehouse.godown_update.modle;

public class StkOutTaskByCreateMoreTaskBean {
    public String id;
    public String stkoutid;
    public String refbillmid;
    public String refbilldocno;
    public String tasksourcebilldocno;
    public String groupcreateid;
    public String groupcreatename;
    public String state;
    public String whid;
    public String whname;
    public String companyname;
    public boolean isSelect;
}
