/*
 * Holds one source document's reference number, type and id, with the points it earned and a
 * running total, all as strings.
 */
package com.synetec.wms.performance.molde;

import java.io.Serializable;

public class PerformanceHistoryInfoModle implements Serializable {
    public String refbilldocno;//单号
    public String refbilltype;//类型
    public String refbillmid;
    public String integral;//积分
    public String totalintegral;//总积分

}
