/*
 * Groups the model's two result interfaces: one delivers the fetched host list or a failure, the
 * other reports only whether a print request succeeded or failed.
 */
package com.synetec.handscannerupdate.market.blue_print_new.mvp;

import com.synetec.handscannerupdate.market.blue_print_new.bean.PCSelectBean;

import java.util.List;

public class BillsAndWifiPrintCallback {
    //获取打印机主机列表
    public interface IGetMacConfigInfoSucess {
        void sucess(List<PCSelectBean> tables);

        void failue();
    }

    //通知打印
    public interface ISentPcPrintSucess {
        void sucess();

        void failue();
    }

}
