/*
 * Serializable, so a picked warehouse can travel in an Intent or Bundle extra.
 */
package com.synetec.handscannerupdate.basis.model;

import java.io.Serializable;

/**
 * A warehouse chosen from the warehouse list.
 */
public class CangkuModel implements Serializable {
    public String id;
    public String name;
}
