/*
 * Serializable so the sheet can travel inside an Intent extra.
 */
package com.synetec.handscanner.model;

import java.io.Serializable;

/** A stocktaking sheet: its id and number. */
public class HjInventoryInformationList implements Serializable {
    public String id;
    public String docno;
}
