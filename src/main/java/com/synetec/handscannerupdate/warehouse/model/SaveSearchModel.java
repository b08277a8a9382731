/*
 * One saved filter, kept entirely as strings from pag to endJianQu. Being Serializable, it can be
 * passed whole.
 */
package com.synetec.handscannerupdate.warehouse.model;

import java.io.Serializable;

/**
 * 已保存的一项筛选条件
 */
public class SaveSearchModel implements Serializable {
    public String pag;
    public String nameStr;
    public String keyStr;
    public String startimeStr;
    public String endtimeStr;
    public String startJianQu;
    public String endJianQu;
}
