/*
 * Header of one pack-exchange task as plain string fields. Being Serializable, it can go into an
 * Intent or Bundle.
 */
package com.synetec.handscannerupdate.warehouse.model;

import java.io.Serializable;

/**
 * 换包任务
 */
public class ExchangePackTaskModle implements Serializable {
    public String docno;
    public String dts;
    public String details;
    public String qty;
    public String priorityname;
    public String statename;
    public String empname;
    public String whname;
    public String companyname;
    public String delivername;
}
