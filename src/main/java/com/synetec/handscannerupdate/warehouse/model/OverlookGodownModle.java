/*
 * Three strings naming one suspended item; unlike its neighbours, it is not Serializable.
 */
package com.synetec.handscannerupdate.warehouse.model;

/**
 * 挂起的出入库配件
 */
public class OverlookGodownModle {
    public String docno;
    public String prodId;
    public String whid;
}
