/*
 * Serializable; picUrlHttp stays null until the upload gives an address.
 */
package com.synetec.handscanner.mymodel;

import java.io.Serializable;

/** A picture: its local file, and its address once uploaded. */
public class PicUrlHttpOrFileModle implements Serializable {
    public String picUrlFile;
    public String picUrlHttp;
}
