/*
 * Groups listener interfaces through which godown-update steps report results to their callers:
 * tag name lookup and setting, work-area checks, batch edits, speech-to-text and setting or
 * querying the delivery area.
 */
package com.synetec.handscannerupdate.warehouse.godown_update.mvp;

import java.util.List;
import java.util.Map;

public class GodownUpdateCallback {

    public interface IGetTagnameCallback {
        void getTagnameSucess(String tagname, String creater, String qty, String id, String catid, String useto);
    }

    public interface ISetTagNameCallback {

        void setTagNameSucess(String id, String tagName);

    }

    /**
     * 工作区校验回调
     */
    public interface IWorkAreaVerificationCallback {
        void workAreaVerificationSucess();
    }


    /**
     * 批量编辑回调
     */
    public interface IEditMultibitCallback {
        void editMultibitSucess(String value);

        void editMultibitCancle();
    }


    /**
     * 语音转文字
     */
    public interface ISpeechToCallback {

        void speechToSucess(String result);
    }


    /**
     * 设置出货口
     */
    public interface ISetDeliveryAreaCallback {
        void setDeliveryAreaSucess(String delivery_area_id, String delivery_area_name);

        /**
         * This failure path carries an integer error code. The only other interface here with a
         * non-success method is IEditMultibitCallback, through its cancel.
         */
        void failue(int errorCode);
    }

    /**
     * 查询出货口
     */
    public interface IGetDeliveryAreaCallback {
        /**
         * Delivery areas arrive as a list of maps keyed by String.
         */
        void getDeliveryAreaCallback(List<Map<String, Object>> deliveryAreaDatas);
    }
}
