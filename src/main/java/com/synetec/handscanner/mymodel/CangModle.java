/*
 * id and name are reached only through accessors, while stkid is public. SelectPicPopupWindow
 * lists getName() as row text and reports getId() as whid.
 */
package com.synetec.handscanner.mymodel;

/** A warehouse to pick: its id, name and default shelf. */
public class CangModle {
    private String id;
    private String name;
    public String stkid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
