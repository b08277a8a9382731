/*
 * Serializable record of a task's completion rate, company, warehouse and source bill number.
 */
package com.synetec.wms.task.grounding.modle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroundingScheduleModle implements Serializable{
    public String completionsrate;
    public String taskid;
    /**
     * Nested entries of the same type; starts as an empty list, not null.
     */
    public List<GroundingScheduleModle> lsits = new ArrayList<>();
    public boolean isMore;
    public String companyname;
    public String  whname;
    public String  tasksourcebilldocno;

}
