/*
 * One warehouse from the warehouse list, with only id and name.
 */
package com.synetec.handscannerupdate.warehouse.model;

import java.io.Serializable;

/**
 * 可用仓库
 */
public class DtProducts implements Serializable {
    public String id;
    public String name;
}
