/*
 * ImageDisposeActivity, for example, asks with PageIndex 1 and PageSize 15.
 */
package com.synetec.handscanner.model;

/** The page of a list call: PageIndex from 1, PageSize rows. */
public class Pager {
    public int PageIndex;
    public int PageSize;
}
