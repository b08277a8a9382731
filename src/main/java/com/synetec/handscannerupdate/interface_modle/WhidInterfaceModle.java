/*
 * Only sucess must be implemented, because failue defaults to nothing, so a lambda fits.
 */
package com.synetec.handscannerupdate.interface_modle;

import com.synetec.handscanner.mymodel.CangModle;

/**
 * Hands back the warehouse chosen in a popup.
 */
public interface WhidInterfaceModle {
    void sucess(CangModle cangModle);

    default void failue() {
    }
}
