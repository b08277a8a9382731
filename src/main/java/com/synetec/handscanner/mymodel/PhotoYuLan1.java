/*
 * Read-only holder; value is filled only by reflection.
 */
package com.synetec.handscanner.mymodel;

import java.util.List;

/** A group of tagged pictures. */
public class PhotoYuLan1 {
    private List<PhotoYuLan2> value;

    public List<PhotoYuLan2> getValue() {
        return value;
    }
}
