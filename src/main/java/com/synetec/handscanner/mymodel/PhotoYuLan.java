/*
 * items has no setter, so only a reflective parser can fill it.
 */
package com.synetec.handscanner.mymodel;

import java.util.List;

/** Picture preview data: groups of tagged pictures. */
public class PhotoYuLan {
    private List<PhotoYuLan1> items;

    public List<PhotoYuLan1> getItems() {
        return items;
    }
}
