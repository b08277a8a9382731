/*
 * Carries task-level context for exception calls, and can be serialized. The model sends mid as
 * OrderId, taskId as TaskId and taskType as TaskType; image records send taskId as OrderId
 * instead.
 */
package com.synetec.handscannerupdate.warehouse.godown_update.modle;

import java.io.Serializable;

public class ExceptionRegisterParamt implements Serializable{
    public String mid;
    public String taskId;
    public String orderdetailid;//配送任务明细id,订单明细id
    public String docno;
    public String refName;
    public String taskType;
    public String orderBillType;
    public String picknullqty;
    public String carOrder;

    public String companyname;

    public String deliveryareaname;//稽查区域

    public String logisticsareaname;//物流区域
    public String existsexception;//是否已有异常
}
