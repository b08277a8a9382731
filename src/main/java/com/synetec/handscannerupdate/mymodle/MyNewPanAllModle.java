package com.synetec.handscannerupdate.mymodle;

import com.synetec.handscannerupdate.warehouse.bean.PDMultbitBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName MyNewPanAllModle
 */
public class MyNewPanAllModle {
	/**
	 * All quantities and amounts are strings and must be parsed before any arithmetic.
	 */
	public String id;//明细流水
	public String whid;//仓库标识
	public String adress;//位置
	public String peiId;//配件编码
	public String peiCode;//产品标识
	public String peiName;//产品名称
	public String sP_nums;//审批前数量
	public String zM_nums;//证明用数量
	public String pYK_nums;//盘亏数量
	public String sP_money;//审批前金额
	public String zM_money;//证明用金额
	public String pYK_money;//盘亏金额
	public String my_img;//产品图片
	public String tuHao;    //图号
	public String cangName;//仓位
	public String huoName;//货位
	public String guiGe;//规格
	public String brandname;//品牌
	public String cheXing;//车型
	public String appointsupplyname;
	public String img_title;
	public String manufacturer_regex;//主机厂
	/**
	 * This list starts as an empty ArrayList, so callers can add shelf details without a null
	 * check.
	 */
	public List<PDMultbitBean> mListShelfDetails = new ArrayList<PDMultbitBean>();
}
