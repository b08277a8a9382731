/*
 * Serializable data holder for one pack-list document header, carrying delivery, customer,
 * logistics and task fields plus selection flags; all fields are public and no behaviour is
 * attached.
 */
package com.synetec.handscannerupdate.market.pack_update.modle;

import java.io.Serializable;

public class PackListModle implements Serializable {

    public String docid;
    /**
     * Defaults to the text "3", so a header that never sets it still carries that type value.
     */
    public String packType = "3";
    public String companyid;
    public boolean isClickMyTask;
    public String deliveryareaname;
    public String deliverid;
    /**
     * Unlike most fields here this is an int, so it starts at 0 rather than null.
     */
    public int sItaskType;//我的任务筛选的单据来源和状态

    public String docno;
    public boolean isSelectDocno;//是否选中此配货单
    public String items;
    public String qtys;
    public String remarks;
    public String examineState;
    public String state;

    public String deliver_typeid;
    public String deliver_typename;
    public String receiver;
    public String receivemobile;
    public String delivername;
    public String customerid;
    public String customeraddr;
    public String customername;
    public String receive_id;
    public String receive_name;
    public String receiverphone;
    public String billname;
    public String logisticsid;
    public String logisticsname;
    public String docnoTask;
    public String taskId;
    public boolean isSelectType;//判断选择的单据类型
    public String taskreceiverid;
    public String docs;
    public String docnos;
    public String messageType;
    public String message;
    public String refbillremarks;//备注
    public String packs;
    public String packagecodes;
    public String refcustomer;
}
