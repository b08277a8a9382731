/*
 * Serializable holder that groups the delivery person, customer, order number, route, collection
 * amount and company fields together with a printNums count; fields are public and set directly.
 */
package com.synetec.wms.task.examine_goods.modle;

import java.io.Serializable;

public class LogisticsPrintModle implements Serializable {

    /**
     * 配送人员
     */
    public String logisticsname;
    /**
     * 配送人员电话
     */
    public String logisticstel;
    /**
     * 配送人员手机
     */
    public String logisticsmobie;
    /**
     * 客户名称
     */
    public String custname;
    /**
     * 客户电话
     */
    public String customertel;
    /**
     * 客户手机
     */
    public String customermobie;
    /**
     * 单号
     */
    public String docno;
    /**
     * 配送路线
     */
    public String routename;
    /**
     * 代收款
     */
    public String collectingamt;

    public String companyTel;

    public String company;

    /**
     * Starts at 1 rather than the int default of 0.
     */
    public int printNums = 1;

}
