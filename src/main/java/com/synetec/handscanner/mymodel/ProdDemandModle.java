/*
 * One collapsible row in the demand-by-product panel: a product summary, an arrow icon resource,
 * and its detail rows, which start as an empty list rather than null.
 */
package com.synetec.handscanner.mymodel;

import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.List;

/*
* 按货需求数据面板标题与下拉内容
*/
public class ProdDemandModle {
    public String defaultimage; //商品图片
    public String prodname;     //商品名称
    public String qty;          //商品数量
    public int mipmap = R.mipmap.xiangxia;   //右侧图片显示
    public List<ProdDemandInfoModle> prodDemandInfoModles = new ArrayList<>();
}
