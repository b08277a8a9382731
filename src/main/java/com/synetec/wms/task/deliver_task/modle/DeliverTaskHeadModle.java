package com.synetec.wms.task.deliver_task.modle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable, so it can be passed whole in an Intent extra or Bundle. States and flags are all
 * kept as strings, not numbers or booleans.
 */
public class DeliverTaskHeadModle implements Serializable {
    public String whid;//仓库ID
    /*任务单ID*/
    public String taskId;
    /*受批单号*/
    public String ssid;
    /*出货单号*/
    public String docno;
    /*送货单*/
    public String delivename;
    /*状态*/
    public String state;
    /*物流ID*/
    public String freightcompanyid;
    /*物流名称*/
    public String freightcompanyname;
    /*单据转变后 形成的配送单号*/
    public String stateDocno;
    /*客户ID*/
    public String customerid;
    /*客户名称*/
    public String custname;
    /*收货人*/
    public String receiver;
    /*收货人电话*/
    public String receiverphone;
    /*收货人地址*/
    public String deliveryaddr;
    /*门店id*/
    public String deliveryid;
    /*积分额度*/
    public String totalintegral;
    /*仓库名称*/
    public String whname;
    /*是否打包*/
    public String ispackaged;
    /*是否已出货*/
    public String isout;
    /*是否已收款*/
    public String ispaid;
    /*出货状态*/
    public String outstate;
    /*收款状态*/
    public String paidstate;
    /*打包状态*/
    public String packagestate;
    /*打包标识*/
    public String packageflag;

    /*运单号*/
    public String freightcode;
    /*配送方式*/
    public String deliveryareaname;
    /*接单人*/
    public String receivemanname;
    /*接单人备注*/
    public String receiveremarks;
    /*前端拍照图片1*/
    public String receive_image1;
    /*前端拍照图片2*/
    public String receive_image2;
    /*前端拍照图片3*/
    public String receive_image3;
    /*前端拍照图片*/
    public String receive_image;
    /*前端拍照图片4*/
    public String receive_image4;
    /*运单号图片1*/
    public String freight_image1;
    /*运单号图片2*/
    public String freight_image2;
    /*运单号图片*/
    public String freight_image;
    /*运单id*/
    public String id;
    /*是否直出*/
    public String isdeliverid;

    /**
     * Read by DeliverTaskProdInfoHlvDocnoAdapter to draw this document number bold and coloured;
     * false by default.
     */
    public boolean isSelect;
    public boolean isShow;
    /**
     * Both lists start empty, never null, so items can be added without a check. They hold the
     * same type and are serialized along with their parent.
     */
    public List<DeliverTaskHeadModle> delivers = new ArrayList<>();
    /*货主仓库list*/
    public List<DeliverTaskHeadModle> listWhids = new ArrayList<>();

    /*出货状态名称*/
    public String outstatename;
    /*是否打包名称*/
    public String packageflagname;
    /*收款名称*/
    public String paidname;
    /*打包状态名称*/
    public String packagestatename;
}
