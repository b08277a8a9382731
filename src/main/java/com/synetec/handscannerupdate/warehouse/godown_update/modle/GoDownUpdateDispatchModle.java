/*
 * Holds one dispatch or shelving detail row as mostly string fields, so quantities such as qty,
 * fqty and shelfQty must be parsed before any arithmetic. The class is Serializable and its only
 * collection holds elements of its own class, so a whole row with its nested location rows can go
 * through Java serialization together.
 */
package com.synetec.handscannerupdate.warehouse.godown_update.modle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoDownUpdateDispatchModle implements Serializable {

    public String refcode;//对象单号
    public String refbilltypeid;//单据类型
    public String companyid;
    public String companyname;


    public String brandname;

    public String deliveryarea;//稽查区域id
    public String deliveryareaname;//稽查区域
    public String docstate;//单据状态
    public String mypickqty;//已拣数量
    public String barcode;//条形码
    public String drowingno;
    public String drawingnumbers;
    public String kcs;
    public String qty;
    public String fitcar;
    public String id;
    public String prodid;
    public String isbarcode;//是否有主条码
    public String featurecodes;//规格型号
    public String prodname;//商品名称
    public String spec;
    public String fqty;//数量
    public String stkid;//仓位
    public String pickqtytemp;
    public String picknullqty;
    public String defaultimage;//商品图片
    public String prodcode;
    public String proremark;
    public String shelf_detail;
    public String refiorder;

    public String isscan;
    public String priorityidindex;
    public String packnumber;
    public String prodarea;
    public String unitname;//单位
    public String returnqty;//入库数量
    public boolean isSelect;
    /**
     * Both edit flags start true, so every new row is editable until a caller clears them.
     */
    public boolean isEdit = true;
    public boolean isSlideEdit = true;
    public String shelfQty;//上架数量
    public String shelfStkid;//上架仓位
    public String taskid;//任务单号
    public String oldcode;//老商品编码
    public String whid;//仓库id
    public String qr_barcode;//二维码
    public String manufacturer_regex;//厂家品
    public String passbarcodeqty;
    public String mid;
    public String tagname;//商品标签



    /**
     * Created empty with the object, so location rows can be added at once without a null check.
     * Each nested row is the same class and can carry its own shelfQty and shelfStkid.
     */
    public List<GoDownUpdateDispatchModle> mListShelfDetails = new ArrayList<>();//回单仓位明细
    public String usedforsell_;

}
