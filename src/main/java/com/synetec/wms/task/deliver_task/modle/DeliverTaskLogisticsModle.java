/*
 * Serializable holder pairing a logistics id and name with two photo lists, one for waybill-number
 * photos and one for phone-confirmed receipt photos; both lists start empty rather than null.
 */
package com.synetec.wms.task.deliver_task.modle;

import com.synetec.handscanner.mymodel.PicUrlHttpOrFileModle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeliverTaskLogisticsModle implements Serializable {

    /*物流ID*/
    public String logisticsId;
    /*物流名称*/
    public String logisticsName;
    /*物流单号相关照片*/
    public List<PicUrlHttpOrFileModle> mListPicDocnos = new ArrayList<>();
    /*电联签收相关照片*/
    public List<PicUrlHttpOrFileModle> mListPicConnect = new ArrayList<>();
}
