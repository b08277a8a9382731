/*
 * Plain data holder; regx is held as text with no checks here.
 */
package com.synetec.handscanner.model;

/** A barcode rule: its first group is the code kept from a scan. */
public class BarcodeRegx {
    public String regx;
}
