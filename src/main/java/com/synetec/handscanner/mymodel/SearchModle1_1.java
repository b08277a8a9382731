/*
 * State and Items have getters only, so the reply must be filled by reflection, as from JSON.
 */
package com.synetec.handscanner.mymodel;

import java.util.List;

/** A reply of a part search: its State and the groups of results. */
public class SearchModle1_1 {
    private int State;
    private List<SearchModle1_2> Items;

    public int getState() {
        return State;
    }

    public List<SearchModle1_2> getItems() {
        return Items;
    }
}
