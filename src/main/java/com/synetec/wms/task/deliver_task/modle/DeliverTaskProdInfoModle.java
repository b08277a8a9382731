/*
 * Serializable record for one product line of a delivery document, with ids, names, quantities and
 * prices all held as strings, so callers must parse them before doing arithmetic. It also has
 * three boolean UI flags, of which DeliverTaskProdInfoHlvAdapter reads only isHlvCheck, for its
 * bold highlight.
 */
package com.synetec.wms.task.deliver_task.modle;

import java.io.Serializable;

public class DeliverTaskProdInfoModle implements Serializable {
    /**
     * 货位
     */
    public String prodarea;
    /**
     * 仓位
     */
    public String whname;
    /**
     * 是否扫码
     */
    public String isbarcode;
    /**
     * 商品条形码
     */
    public String barcode;
    /**
     * 仓位id
     */
    public String whid;
    /**
     * 商品名称
     */
    public String prodname;
    /**
     * 明细id
     */
    public String detailid;
    /**
     * 商品编号
     */
    public String prodcode;
    /**
     * 规格型号
     */
    public String spec;
    /**
     * 可出货数量
     */
    public String cancheckqty;
    /**
     * 检验失败数量
     */
    public String picknullqty;
    /**
     * 图纸
     */
    public String drowingno;
    /**
     * 出货单id
     */
    public String docid;
    /**
     * 原厂零件编号
     */
    public String featurecodes;

    public String refbillcode;
    /**
     * 行号
     */
    public String rowno;
    /**
     * 图号（厂家图号）
     */
    public String drawingnumbers;
    /**
     * 默认上传图片
     */
    public String defaultimage;
    /**
     * 已复核数量
     */
    public String checkqty_wms;
    /**
     * 检验成功数量
     */
    public String qty;
    /**
     * 单价
     */
    public String price;
    /**
     * 适配车型
     */
    public String fitcar;

    /**
     * Defaults to true, so a new row starts editable until code clears it.
     */
    public boolean isEdit = true;

    /**
     * Separate from isHlvCheck below; setting this flag does not change the adapter's highlight.
     */
    public boolean isCheck;

    /*品牌名称*/
    public String brandname;

    /**商品ID*/
    public String prodid;

    /**商品仓库ID*/
    public String stkid;

    /**计量单位名称*/
    public String unitname;

    /**用于判断hlv是否选中*/
    public boolean isHlvCheck;
    
}
