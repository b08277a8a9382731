/*
 * Holds one warehouse task row as the server returns it. Counts such as details and qty stay
 * strings. Being Serializable, a task can be put into an Intent or Bundle.
 */
package com.synetec.handscannerupdate.warehouse;

import java.io.Serializable;

/**
 * 出入库单据（仓库作业任务）
 */
public class GetStockOutAndInList implements Serializable {
    public String id;
    public String docno;
    public String docstate;//0未领取 1已领取(待拣货) 2拣货中 3已完成
    public int reftype;//1入库 0出库
    public int state;
    public String whname;
    public String details;//明细行数
    public String qty;//合计件数
    public String empid;
    public String empname;
    public String companyid;
    public String companyname;
    public String refbillcode;
    public String refbilltype;
    public String refbillremarks;
    public String deliveryareaId;
    public String deliveryareaname;
    public String sendname;
    public String delivername;
    public String logisticsname;
    public String receiver;
    public String receiverphone;
    public String priorityname;
    public String timedisplay;
    public String existsexception;
    public String taskId;
    public String mainTaskId;
    public String tasktype;
    public String tasksourcebillid;
    public String tasksourcebilltype;
    public boolean isSameStkid;
}
