package com.synetec.wms.task.deliver_task.modle;

import java.io.Serializable;

/**
 * Every value, including qty and price, is a string and must be parsed before arithmetic.
 * isdelivery_wms holds "1" or "0". isCheck starts false.
 */
public class DeliverTaskPackageModle implements Serializable {
    /**所属仓库*/
    public String whid;
    /**所属仓库名称*/
    public String whname;
    /**品牌名称*/
    public String brandname;
    /**商品名称*/
    public String prodname;
    /**商品编号*/
    public String prodcode;
    /**规格型号*/
    public String spec;
    /**图纸*/
    public String drowingno;
    /**配件名称*/
    public String details;
    /**默认上传图片*/
    public String defaultimage;
    /**原厂零件编号*/
    public String featurecodes;
    /**适配车型*/
    public String fitcar;
    /**价格*/
    public String price;
    /**状态*/
    public String status;
    /**打包箱号*/
    public String packagecode;
    /**行号*/
    public String rowno;
    /**是否外采商品(1 是 0 否)*/
    public String isdelivery_wms;
    /**实际打包数量*/
    public String qty;
    /**打包id*/
    public String packageid;
    /**货位*/
    public String prodarea;
    /**是否多选*/
    public boolean isCheck;
}
