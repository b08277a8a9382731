/*
 * Read-only group; Value is filled only by reflective parsing.
 */
package com.synetec.handscanner.mymodel;

import java.util.List;

/** A group of part search results. */
public class SearchModle1_2 {
    private List<SearchModle2_3> Value;

    public List<SearchModle2_3> getValue() {
        return Value;
    }
}
