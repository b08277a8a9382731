/*
 * The chosen row arrives as a String-to-String map, and failue is optional because of its empty
 * default.
 */
package com.synetec.handscannerupdate.interface_modle;

import java.util.Map;

/**
 * Hands back the row chosen in a popup list.
 */
public interface PopupSelectPositionObjecResult {
    void sucess(Map<String, String> position);

    /** Called when nothing is chosen; callers that don't care leave it empty. */
    default void failue() {
    }
}
