/*
 * Declares two listeners: one gets unshelved and unpicked quantity strings, the other a clicked
 * list position.
 */
package com.synetec.handscannerupdate.warehouse.mvp;

public class INewPanInfoCallback {
    public interface  IGetInOutQtyByProdCallback{
        void getUnshelvesqty(String unshelvesqty,String unpickqty); //未上架数量
    }
    public interface IClickQtyPPCallback{
        void clickQtyPP(int position);
    }

}
