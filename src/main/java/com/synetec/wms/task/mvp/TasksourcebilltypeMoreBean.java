package com.synetec.wms.task.mvp;

/**
 * Header rows from the "dtHeader" table of TaskModle.getTaskBillInfos. Everything is kept as text.
 */
public class TasksourcebilltypeMoreBean {
    public String deliveradd;//收货地址
    public String mvendorname;//供应商名称
    public String docno;//单据号
    public String remarks;//备注
    public String refcreatername;//引用创建人
    public String toprefbillcode;//客户名称
    public String relatedobjectsnmae;//紧急程度
    public String details;//采购订单详情
    public String delivername; //签收信息
    public String leftMessage; //和 下面两个是自定义的
    public String rightMeesage;
    public String tlqty;
    //下面是自定义工单 使用的
    public String refinternaldescription;//报工内容
}
