/*
 * Declares a listener that is told whether a request succeeded or failed.
 */
package com.synetec.handscannerupdate.warehouse.mvp;

public class InventoryQueryListCallback {
    public interface  IGetAllDataCallback{
        void sucess();
        void failue();
    }
}
