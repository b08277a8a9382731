/*
 * Plain holder of five public string fields with no behavior.
 */
package com.synetec.wms.task.modle;

public class GetOutDoconMoreInfo {
    public String empid;
    public String empname;
    public String carorder;
    public String docno;
    public String salecreatername;
}
