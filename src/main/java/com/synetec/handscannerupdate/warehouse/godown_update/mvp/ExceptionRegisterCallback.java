/*
 * Groups the listener interfaces that screens pass to the exception-registration model. The model
 * calls them back when a response has been handled.
 */
package com.synetec.handscannerupdate.warehouse.godown_update.mvp;

import com.synetec.handscannerupdate.warehouse.godown_update.modle.ExceptionRegisterBean;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.StkOutTaskByCreateMoreTaskBean;

import java.util.List;
import java.util.Map;

public class ExceptionRegisterCallback {
    public interface IExceptionRegisterClick{
        void registerSucessClick();
    }

    /**
     * Exactly one of these two methods is called per response: the list on a parsed success,
     * failue on an unparseable or failed response.
     */
    public interface IGetStkOutTaskByCreateTypeSucess{
        void getStkOutTaskByCreateTypeSucess(List<StkOutTaskByCreateMoreTaskBean> sourcebills);
        void failue();
    }

    public interface IRegisterClick{
        void registerClick(ExceptionRegisterBean exceptionRegisterBean);
    }

    public interface IGetPhotoSucess{
        void sucess();
    }

    /**
     * Either list may be null when the success response could not be parsed.
     */
    public interface IGetExceptionDetails{
        void getException(List<Map<String, Object>> listImages, List<Map<String, Object>> listException);
    }

    public interface IGetCkSucess{
        void ckSucess();
    }
}
