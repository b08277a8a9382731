/*
 * getInstance creates the shared instance on its first call and returns that same instance
 * afterwards. All the parsing is inherited unchanged from PullParse.
 */
package com.synetec.handscannerupdate.basis.prints.xml_parse;

/**
 * Parser for the product label templates. They share the template format of PullParse, so it
 * parses them the same way.
 */
public class PullParseProd extends PullParse {
    public static PullParseProd pullParseProd;

    public static PullParseProd getInstance() {
        if (pullParseProd == null) {
            pullParseProd = new PullParseProd();
        }
        return pullParseProd;
    }
}
