/*
 * Plain Serializable holder for one shelf row; whid and storename tie the shelf to its warehouse.
 */
package com.synetec.handscannerupdate.basis.model;

import java.io.Serializable;

/**
 * One shelf row of StkShelfAction.GetStkShelfList: the shelf id and name, and its warehouse.
 */
public class HuojiaModel implements Serializable {
    public String id;
    public String name;
    public String whid;
    public String storename;
}
