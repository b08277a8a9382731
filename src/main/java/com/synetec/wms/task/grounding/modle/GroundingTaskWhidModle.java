package com.synetec.wms.task.grounding.modle;

import java.io.Serializable;

/**
 * Quantities are Strings here too, and isEdit starts true, so rows are editable by default.
 */
public class GroundingTaskWhidModle implements Serializable{
	public String drawingno;//图号
	public String brandname;
	public String featurecodes;//驾驶位置
	public String fitcar;//适用车型
	public String id;
	public String code;//产品代码
	public String name;//产品名字
	public String prodid;//产品ID
	public String packnumber;//规格数量
	public String prodarea;//车身部位
	public String unitname;//规格
	public String spec;//规格
	public String confirmqty;//已确认数量
	public String myconfirmqty;//我确认数量
	public String storename;//供应商名称
	public String defaultimage;
	public String qty;//数量
	public String whid;//仓库ID
	public String stkid;//堆存批次
	public String barcode;
	public	String allPutOnShelfQty;
	public String userPutOnShelfQty;
	public String completeqty;
	public String isbarcode;
	public boolean isEdit = true;

}
