/*
 * Serializable, mutable record of one task, kept almost entirely as public strings, so numeric
 * values such as quantities stay text and must be parsed by whoever reads them. The expirationTime
 * field is stamped from the clock when an instance is constructed; Java deserialization does not
 * rerun field initializers, so a restored object keeps its stored stamp. An instance can carry
 * child records of the same type in listSPs, forming a tree.
 */
package com.synetec.wms.task.modle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaskCentreModle implements Serializable {

    public String id;

    public String detail;
    public String details;

    public String taskreceiverid;
    public String taskid;
    public String taskreceivername;
    public String sourcebillname;
    public String sourcebilldocno;
    public String routename;

    public String iscollaboraors;
    public String address;

    // 创建后 11 秒过期
    public long expirationTime = System.currentTimeMillis() + 11000L;

    public String collaboraorsname;
    public String state;
    public String tasktype;
    public String prioritycolor;
    public String priorityname;
    public String groupcreateid;

    public String logisticsname;

    public String billtypename;
    public String deliveryaddress;

    public String tasksourcebilltype;

    public String logisticsid;
    public String intervals;

    public String deliveryaddressid;

    public String deliveryareaname;
    public String deliveryid;
    public String deliveryname;
    public String receiver;
    public String receiverphone;
    public String rentid;
    public String tasksourcebillid;
    public String workareaid;

    public String logisticsareaname;
    public String chainid;
    public String userid;

    public String whid;
    public String logisticsareaid;

    public String mobie;

    public String whname;
    public String paymentname;
    public String hasnexttask;
    public String tasksourcebillcreatename;
    public String refbilltype;

    public String purmanname;
    public String userintegral;
    public String totalintegral;
    public String billcount;
    public String refbillremarks;
    public String refbillmid;
    public String refbehalfcusdelgoods;
    public String integralrate;
    public String customeraddr;
    public String companyname;
    public String companyid;
    public String refbillstatename;

    public String billtype;
    public String qty;         //数量
    public String topickqty;   //拣货数量

    public String refbilldocno;

    public String pieces;    //散件数量
    public String jobcategory;
    public String storeaddress;
    public String storeaddressid;
    /**
     * Starts as an empty ArrayList, so callers can add to it without a null check unless it is
     * reassigned; its elements are this same type, and because the list is serialized with its
     * owner, the nested children travel along with it.
     */
    public List<TaskCentreModle> listSPs = new ArrayList<>();
    public String existsexception;
    public String existsexceptionname;

    public int reqType;
    public boolean isMore;

}
