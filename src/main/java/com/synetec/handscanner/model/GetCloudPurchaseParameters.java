/*
 * value is an int, so a parser must be given a whole number for it.
 */
package com.synetec.handscanner.model;

/** One cloud purchase setting: code and its value. */
public class GetCloudPurchaseParameters {
    public String code;
    public int value;
}
