/*
 * Holds one row of a performance history list by task type, rank, points, date and total. A row
 * can carry nested rows of the same type and a flag for whether they are shown.
 */
package com.synetec.wms.performance.molde;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PerformanceHistoryModle implements Serializable {
    public String tasktype;//任务类型
    public String tasktypename;//任务类型名称
    public String rank;
    public String integral;//积分
    public String dates;//任务时间
    public String totalintegral;//总积分
    /**
     * Starts as an empty list, so a row with no nested entries can be iterated without a null
     * check.
     */
    public List<PerformanceHistoryModle> listOnlys=new ArrayList<>();
    /**
     * False by default, so every row starts folded.
     */
    public boolean isUnfold;//是否展开
}
