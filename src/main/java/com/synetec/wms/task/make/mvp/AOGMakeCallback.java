/*
 * Groups callback interfaces as static nested types of an otherwise empty class. Most pair a
 * success method with a failure method, while IMakeOkDialogCallback and IGetSupplierConfig only
 * report success. Except IGetAOGFinishSucessCallback, their failure methods receive no detail.
 */
package com.synetec.wms.task.make.mvp;

import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.wms.task.grounding.modle.LookProgressModle;
import com.synetec.wms.task.make.modle.AOGMakeModle;

import java.util.List;
import java.util.Map;

/**
 * 理货任务回调
 */

public class AOGMakeCallback {

    public interface IGetUnfinishedTallyingCallback {
        /**
         * Delivers four separate record lists in a single call.
         */
        void sucess(List<AOGMakeModle> listExamined, List<AOGMakeModle> listUnprocessed, List<AOGMakeModle> listItal, List<AOGMakeModle> listMake);

        void faiule();
    }

    public interface IGetAOGFinishSucessCallback {
        void sucess(ReturnValue returnValue);

        /**
         * Takes a ReturnValue, as the success path does, so the failing result can be inspected.
         */
        void failue(ReturnValue returnValue);
    }

    public interface IMakeOkDialogCallback {
        void sucessTag(int tag);
    }

    public interface IGetTallyingGoodsCompletionCallback {
        void sucess(List<LookProgressModle> listDates);

        void failue();
    }

    public interface IMakeGetStkIdByTallyingGoodsCompanyCallback {
        void sucess(List<AOGMakeModle> listAOGMakeModle);

        void failue();
    }

    public interface IStkIdForEditCallback {
        void sucessStkid();

        void failueStkid();
    }

    public interface IGetSupplierConfig {
        /**
         * Passes the items as a list of string-keyed maps, together with a password string and a
         * phone string.
         */
        void sucess(List<Map<String, Object>> item, String password, String phone);
    }
}
