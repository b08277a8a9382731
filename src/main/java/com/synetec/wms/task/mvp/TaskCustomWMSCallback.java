/*
 * Callbacks for the custom task dialogs: a numeric choice code, or quantity-update success and
 * failure.
 */
package com.synetec.wms.task.mvp;

public class TaskCustomWMSCallback {

    public interface ITaskCustomOnlyCallback{
        void taskCustomOnly(int tag);
    }

    public interface ITaskQtySucessCallback{
        void sucess();
        void failue();
    }
}
