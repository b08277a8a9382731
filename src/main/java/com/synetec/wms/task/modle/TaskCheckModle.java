/*
 * Serializable, mutable set of filter conditions for task checks, mixing single ids and names with
 * string fields that hold several ids or names at once.
 */
package com.synetec.wms.task.modle;

import java.io.Serializable;

/**
 * 任务检查条件 实体类
 */

public class TaskCheckModle implements Serializable {

    public String whId;
    public String whName;

    public boolean isSelect;
    public boolean isSelectHlv;

    public String logisticsareaid;
    public String logisticsareaname;

    public String whids;
    public String logisticsareaids;
    public String whnames;

    public String checked;
    public int tag;

    public String groupIds;
    public String groupNames;

    /**
     * Both visibility flags start true, unlike the other booleans here, which default to false.
     */
    public boolean isVisibleWhid = true;

    public boolean isVisibleGrop = true;

    public String begintime;  //时间（支持时间段和某一天）
    public String deliveryids;
    public String deliverynames;
    public String name; //名称
    public String typeName;
    public int type;
    public String logisticsareanames; //(物流服务信息)物流区域集体名称
    public String billtype;

}
