/*
 * Groups the callback interfaces used to report shelf-code checks, edits and printing;
 * IisStkidSucess.failue carries an int tag, and the presenter passes 0 when the user cancels.
 */
package com.synetec.wms.task.grounding.mvp;

public class GodownActivityCallback {
    public interface  IEditStkidSucess{
        void sucess(String skid);
        void failue();
    }
    public interface IStkIdForEditCallback {
        void editStkidSucess(String stkid);
    }
    public interface IisStkidSucess{
        void sucess(String stkid);
        void failue(int tag);
    }
    public interface IPrintCallback{
        void printSucess();
    }
}
