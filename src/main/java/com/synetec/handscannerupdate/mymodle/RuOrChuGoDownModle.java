package com.synetec.handscannerupdate.mymodle;

import com.synetec.handscanner.model.GoDownXiangModle;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName RuOrChuGoDownModle
 */
public class RuOrChuGoDownModle {
	/**
	 * Counts, weights and quantities are strings, so parse them before summing or comparing.
	 */
	public String id;
	public String mid; //计划单id,发货完成需要
	public String returnqty; //发货总箱数，判断是否发货更新用到
	public String ycflag;
	public String chainid;
	public String prodid;
	public String prodcode;
	public String pickqty;//分配数 pickqtytemp 实盘数
	public String pickqtytemp;//实盘数，需要传给服务器
	public String prodname;
	public String supplyname;
	public String singleweight; //单个箱码重量
	public String batchcode;// 批次号
	public String qty;
	public String vendorid;//客商id
	public String unitname;//计量单位名称
	public String spec;//规格
	public String whname;//仓库名称
	public String whid;//仓库id
	public String enginename;//配件品牌
	public String fitcar;//适用车型
	public String refiorder;
	public String stkid;//策略id
	public String remarks;//备注
	public String rentid;//账套ID
	public String refbilltypeid;
	public String refcode;
	public String daiJianQty;//代检标准量
	public String featurecodes;//图号
	public String brandname;//品牌名称
	public String defaultimage;//图片地址
	public String drowingno;//图号
	public String isstate;// ：已领(已上架)如果这个字段为空出,为未上架
	public String prodarea;

	public String price;//定价（市场价）
	public String amt;//金额

	public String totalweight;

	/**
	 * Nothing is selected until the flag is set.
	 */
	public boolean isSelect = false; // 判断一下是否选择了这一项
	public String isbarcode; // N 未扫描     ： Y  扫描
	public String barcodeflag;
	public String box_code_qty; //发货箱码的总数量
	public String box_code_count;
	public String barcode;//商品条形码
	public String qr_barcode;//箱条形码
	/**
	 * codeInfos starts empty rather than null, so box codes can be added directly.
	 */
	public List<GoDownXiangModle> codeInfos = new ArrayList<GoDownXiangModle>();
}
