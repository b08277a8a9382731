package com.synetec.handscannerupdate.warehouse.godown_update.modle;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a general warehouse document or detail row, with header data such as document number,
 * state, warehouse and dates next to line data such as product, barcode, quantities and shelf
 * location. Nearly every value is kept as a string, so quantities and prices must be parsed before
 * they are compared or summed. Two lists of the same class, codeInfos and mListShelfDetails, let
 * one instance carry child rows, which gives a tree of entries of the same type. Flags such as
 * isSelect, isDel and isSelectStkid start false, while isEdit and isSlideEdit start true.
 */
public class GoDownUpdateModle {
    public String ycflag;
    public String wholeqty;
    public String partqty;
    public String topreasonname;
    public String items;
    public String qtys;
    public String needdelivery;
    public String in_detail_id;
    public String out_detail_id;
    public String refbillcode;
    public String refbillname;
    /**
     * Set to false explicitly, which matches the default for a boolean field, so a new row is not
     * scan-only until a caller changes it.
     */
    public boolean isScanOnly = false;
    public int tag;

    public String qr_barcode;//二维码
    public String manufacturer_regex;//厂家品
    public String picknullqty;

    public String id;
    public String prodcode;
    public String batchCode;
    /**
     * batchCode and batchcode are two separate fields whose names differ only in letter case;
     * setting one leaves the other untouched.
     */
    public String batchcode;
    public String prodname;
    public String prodid;
    public String barcode;
    public String barcodeflag;
    public String brandname;
    public String enginename;
    public String fitcar;
    public String kcs;
    public String isbarcode;//是否有主条码
    public String featurecodes;//规格型号
    public String spec;
    public String proremark;//备注
    public String unitname;//单位
    public String qty;//单据数量
    public String fqty;//待出 库数量（未拣数量）
    public String price;//单据单价

    public String mypickqty;//已拣数量
    public String packnumber;//箱装数

    public boolean isSelect;
    public boolean isDel;//是否删除

    public String supplyname;//供应商
    public String refbilltypeid;//单据类型
    public String refcode;
    public String refiorder;
    public String stkid;

    public String sendname;//发送人
    public String totalweight;//采购重量(吨)

    public String docstate;//单据状态
    public String docstatename;//单据状态名称
    public String security_code;//防伪码
    /**
     * Starts as an empty string, not null, so it can be compared or concatenated without a null
     * check until something assigns it.
     */
    public String security_code_tag = "";//代表是否是防伪码解析的原数据

    public String defaultimage;
    public String delivername;//送货员
    public String deliveryareaid;//稽查区域Id
    public String deliveryareaname;//稽查区域
    public String docno;
    public String details;

    public String pickqty;
    public String drawingno;
    public String chainid;
    public String whid;
    public String dates;
    public String datesString;
    public String whname;

    public String singleweight;
    public String prodarea;
    public String amt;
    public String empid;
    public String isstate;
    public String prodmarkcode;
    public String pickqtytemp;
    public String empname;
    public String remarks;
    public String refrematk;//自营还是厂家仓位

    public String usedforsell_;

    /**
     * Allocated with the object and holding the same class, so child code entries can be appended
     * directly; an instance with no children keeps an empty list rather than null.
     */
    public List<GoDownUpdateModle> codeInfos = new ArrayList<>();
    public String passbarcodeqty;
    /**
     * Starts as an empty string rather than null, like security_code_tag.
     */
    public String shelfNullQty = "";
    public String mid;
    /**
     * Also allocated up front; each nested element is a full GoDownUpdateModle carrying its own
     * shelfQty and shelfStkid.
     */
    public List<GoDownUpdateModle> mListShelfDetails = new ArrayList<>();//回单仓位明细

    public String shelf_detail;
    public String shelfQty;//上架数量
    public String shelfStkid;//上架仓位
    public String returnqty;//退货数量
    public boolean isSelectStkid;
    public String oldcode;//老商品编码
    public String tagname;
    public String isinspectionprocess;//不进行流程检查 1进行流程（跳过流程）;0不进行流程检查
    public String box_code_count; //箱码总数
    public String box_code_qty;   //箱内数量
    public String box_code;       //箱号
    public String code_type;      //类型
    public String code_type_name; //各种码的名称
    public String vendorthreecode;
    /**
     * New rows start editable and slide-editable until a caller clears these flags.
     */
    public boolean isEdit = true;
    public boolean isSlideEdit = true;


    public String vendorid;

    public String auditdateString;
    public String auditdate;
    public String drowingno;
    public String drawingnumbers;
    public String rentid;
    public String logisticsareaid;
    public String logisticsareaname;
    public String companyname;



    /**
     * A boolean kept apart from the string fields batchCode and batchcode; nothing links their
     * values.
     */
    public boolean isbatchCode;

    public String internaldescription;
}
