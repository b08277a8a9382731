/*
 * Holds the point total for one task type as four strings, in the shape of the JSON sample below.
 */
package com.synetec.wms.performance.molde;

import java.io.Serializable;

public class PerformanceModle implements Serializable {
    //{"tasktype":"","tasktypename":"", "integral":"","totalintegral":""}
    public String tasktype;//任务类型
    public String tasktypename;//任务类型名称
    public String integral;//积分
    public String totalintegral;//总积分
}
