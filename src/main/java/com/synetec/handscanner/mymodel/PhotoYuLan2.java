/*
 * Read-only holder of one picture's tag name.
 */
package com.synetec.handscanner.mymodel;

/** A tagged picture. */
public class PhotoYuLan2 {
    private String imgtagname;

    public String getImgtagname() {
        return imgtagname;
    }
}
