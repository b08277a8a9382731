/*
 * Serializable holder of three public boolean flags, each false until set.
 */
package com.synetec.wms.task.modle;

import java.io.Serializable;

public class PackageModle implements Serializable {
    public boolean isSelectPack;
    public boolean isSelectPackBatch;
    public boolean isSelectPackEncase;
}
