/*
 * Plain Serializable holder. The quantity and all ids are Strings; the out fields name the source
 * and the in fields the target.
 */
package com.synetec.handscannerupdate.first.model;

import java.io.Serializable;

/**
 * One row of a quick stock move: the part, the quantity, and the warehouse and shelf it leaves
 * and enters.
 */
public class QuickMoveStoreParmtModle implements Serializable {
    public String prodId;
    public String prodname;
    public String fqty;
    public String outwhid;
    public String outstkid;
    public String inwhid;
    public String instkid;
}
