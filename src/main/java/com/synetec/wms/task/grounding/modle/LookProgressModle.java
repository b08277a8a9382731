/*
 * Serializable record linking a task and its source bill (id, type, number) to a completion rate
 * and company.
 */
package com.synetec.wms.task.grounding.modle;

import java.io.Serializable;

public class LookProgressModle implements Serializable {

    public String taskid;
    public String tasksourcebillid;//任务来源单据ID
    public String tasksourcebilltype;//任务来源单据类型
    public String tasksourcebilldocno;//任务来源单据
    public String completionsrate;
    public String companyname;
    public String companyid;

}
