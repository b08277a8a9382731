/*
 * Serializable holder for one desk tile. FuntionIndexAdapt picks the tile's icon from code, and
 * codes it does not list get a generic icon.
 */
package com.synetec.handscannerupdate.basis.model;

import java.io.Serializable;

/**
 * One desk module (a tile of the function tab): its module code, id, name, and whether it is on
 * the desk (setted 1) or not (0).
 */
public class GetDeskModuleList implements Serializable {
    public int code;
    public String id;
    public String name;
    public int setted;
}
