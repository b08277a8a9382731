/*
 * Plain holder; each map in detailMaps holds one label's values by name, typed as Object.
 */
package com.synetec.handscanner.model;

import java.util.List;
import java.util.Map;

/** A saved package label layout: its name, its XML and the values of each label. */
public class Packuce {
    public String reportname;
    public String xmlData;
    public List<Map<String, Object>> detailMaps;
}
