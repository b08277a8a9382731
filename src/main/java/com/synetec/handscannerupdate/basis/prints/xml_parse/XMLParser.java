package com.synetec.handscannerupdate.basis.prints.xml_parse;

import java.io.InputStream;
import java.util.List;

/**
 * Turns a print-template XML stream into its list of components.
 */
public interface XMLParser {
    <T> List<T> xmlParse(InputStream is);
}
