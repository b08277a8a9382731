/*
 * Serializable record of a product, warehouse, quantity, task, barcode and user, all held as
 * public string fields.
 */
package com.synetec.wms.task.grounding.modle;

import java.io.Serializable;

public class NullProdManModle implements Serializable {
    public String drawingnumbers;

    public String productid;
    public String taskuserid;
    public String whid;
    public String qty;

    public String taskid;
    public String barcode;
    public String whname;
    public String refbilldocno;
    public String drawingno;
    public String code;
    public String username;
}
