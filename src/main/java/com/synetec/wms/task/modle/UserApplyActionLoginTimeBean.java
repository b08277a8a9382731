/*
 * Holds a login name and start and end times as strings, plus an initially empty list of nested
 * entries of this same type.
 */
package com.synetec.wms.task.modle;

import java.util.ArrayList;
import java.util.List;

public class UserApplyActionLoginTimeBean {
    public String login_name;
    public String start_time;
    public String end_time;

    public String systemCurrentDateTime;
    public List<UserApplyActionLoginTimeBean> times = new ArrayList<>();
}
