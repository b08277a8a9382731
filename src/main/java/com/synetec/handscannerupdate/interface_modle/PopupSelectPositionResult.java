/*
 * Both methods are abstract, so every caller must handle the case where nothing is chosen.
 */
package com.synetec.handscannerupdate.interface_modle;

/**
 * Hands back the position chosen in a popup list, or that none was chosen.
 */
public interface PopupSelectPositionResult {
    void sucess(int position);

    void failue();
}
