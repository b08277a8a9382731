/*
 * Groups three inventory-count callback interfaces: one receives YcInventoryBean rows, and two
 * report success or failure, one of them passing a stock id.
 */
package com.synetec.wms.task.mvp;

import java.util.List;

public class YcInventoryCallback {
    //  获取盘点数据
    public interface IGetYcInventoryCallback {
        void getYcInventoryList(List<YcInventoryBean> list);
    }

    public interface IGetYcInventorySucessCallback {
        void sucess();

        void failue();
    }


    public interface IAddCheckListByStkidCallbcak {
        void sucessByStkid(String stkId);

        void failue();
    }
}
