package com.synetec.wms.task.custom;

import java.io.Serializable;

/**
 * Serializable lets a task be put into an Intent or Bundle.
 */
public class CustomTaskBean implements Serializable {
    public String id;
    public String qty;//自定义任务数量
    public String taskname;//自定义任务名称
    public String taskscore;//自定义任务分数
    public String taskpriorityname;//任务优先级中文名称
    public String enddatetime;//任务截止时间
    public String createname;//发布人名称

    //详情
    public String username;
    public String userid;//员工id
    public String mobile;//员工电话
}
