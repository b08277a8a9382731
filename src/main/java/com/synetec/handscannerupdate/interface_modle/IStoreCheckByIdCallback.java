/*
 * failue does nothing by default, so a callback may implement only sucess.
 */
package com.synetec.handscannerupdate.interface_modle;

/**
 * Called when the warehouse check passes (the warehouse is not being stocktaken), or fails.
 */
public interface IStoreCheckByIdCallback {
    void sucess();

    default void failue() {
    }
}
