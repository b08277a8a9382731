/*
 * Groups callback interfaces through which task operations hand results back to a caller; most
 * pair a result method with a failure method, while some offer only a result method or two
 * distinct success events.
 */
package com.synetec.wms.task.mvp;

import com.synetec.wms.task.modle.TaskCentreModle;
import com.synetec.wms.task.urgent.bean.UrgentDisposeInfoBean;

import java.util.List;

public class TaskCallback {

    public interface IUrgentTaskCallback{
        void getUrgentTask(List<TaskCentreModle> taskCentreModleListt);
        void failue();
    }

    public interface ISucessCallback{
        void sucess();
        void failue();
    }

    /**
     * Reports two different successful outcomes and has no failure method, so an error produces no
     * call through this interface.
     */
    public interface IUrgentTaskSucessCallback{
        void urgentTaskSucess();
        void delUrgentTaskSucess();
    }
    /*编辑任务费用或数量*/
    public interface IGetUrgentTaskEditMoneyOrQtyCallback{
        void editMoneyOrQtySucess(int tag, String taskId,String qty);
    }
    /*根据公司查找加急任务（采购任务）*/
    public interface IGetUrgentTaskByCompanysCallback{
        /**
         * Delivers the list together with a task id string alongside it.
         */
        void getUrgentTaskByCompanys(List<UrgentDisposeInfoBean> urgentDisposeInfoBeanList,String taskId);
        void failue();
    }

    public interface IGetProductRemindByJJCallback{
        void getProductRemindByJJTag(String tag);
    }

    public interface IGetTaskBillInfosMoreInfoCallback{
        void getTaskDatas(List<TasksourcebilltypeMoreBean> tasks);
    }

    public interface IGetIsHavePBTaskByCompanyCallback{
        void getIsHavePBTaskByCompany(String tag,String taskName,String taskId);
        void getFailue();
    }

    public interface IBatchRecieveTaskCallback{
        void getBatchRecieveTaskSucess();
        void getBatchRecieveTaskFailue();
    }

}
