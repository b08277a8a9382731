/*
 * cancle has an empty default, so listeners need only implement sucess.
 */
package com.synetec.handscannerupdate.interface_modle;

/**
 * Called back when the confirm or the cancel button of a dialog is tapped.
 */
public interface DialogUtilsClickInterface {
    void sucess();

    default void cancle() {
    }
}
