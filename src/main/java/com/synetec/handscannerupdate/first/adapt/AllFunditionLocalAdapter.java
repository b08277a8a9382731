/*
 * Binds desk module entries to rows using the same row layout and holder pattern as
 * AllFunditionAdapt, setting each row's name, check icon and module icon. Besides the codes shared
 * with that adapter it recognises 188, 7208, 7117 and the negative codes -1, -2 and -4 to -7. For
 * code 179 it also replaces the displayed name with one of two fixed labels chosen from the
 * current user's series_type, read by casting the adapter's Context to BaseActivity. getItem and
 * getItemId return fixed placeholder values, so callers must read entries from their own list by
 * position.
 */
package com.synetec.handscannerupdate.first.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.basis.model.GetDeskModuleList;
import com.synetec.wmshelper.R;

import java.util.List;

public class AllFunditionLocalAdapter extends BaseAdapter {
    /**
     * Serves both for inflating rows and, for code 179, as a BaseActivity whose mUser is read; a
     * Context of any other type makes that cast throw ClassCastException.
     */
    Context context;
    /**
     * Kept by reference, not copied; the adapter sees later changes to the caller's list once the
     * view re-queries it.
     */
    List<GetDeskModuleList> mList;

    public AllFunditionLocalAdapter(Context context, List<GetDeskModuleList> aList) {
        this.context = context;
        this.mList = aList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * Always returns null, so AdapterView.getItemAtPosition yields null for this adapter and click
     * handlers must fetch the entry from the list by position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart; nothing here overrides BaseAdapter's
     * hasStableIds default of false.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View v = convertView;
        // Without a recycled view the layout is inflated and its children are looked up once;
        // otherwise the cached holder is taken from the recycled view's tag.
        if (v == null) {
            holder = new ViewHolder();
            v = LayoutInflater.from(context).inflate(R.layout.view_u_fundition_item, null);
            holder.iv_ischeck = (ImageView) v.findViewById(R.id.iv_ischeck);
            holder.iv_img = (ImageView) v.findViewById(R.id.iv_tag);
            holder.tv_name = (TextView) v.findViewById(R.id.tv_tag);
            // The holder travels with the row view, which is how the else branch finds it when the
            // row is recycled.
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        GetDeskModuleList getDeskModuleList = mList.get(position);
        // The name is set before the icon chain so the code 179 branch can overwrite it; moving
        // this line after the chain would undo that override.
        holder.tv_name.setText(getDeskModuleList.name);

        // A setted value of exactly 1 selects the first check icon; any other value selects the
        // second.
        if (getDeskModuleList.setted == 1) {
            holder.iv_ischeck.setImageResource(R.mipmap.gouxuan);
        } else {
            holder.iv_ischeck.setImageResource(R.mipmap.gouxuanhui);
        }
        // Chooses the icon by code; each code appears only once, so branch order does not affect
        // the result. Compared with AllFunditionAdapt, 7107 and 361 use each other's icons here.
        if (getDeskModuleList.code == 173) {//开销售单
            holder.iv_img.setImageResource(R.mipmap.iv_index_sale_open);

        } else if (179 == getDeskModuleList.code) {
            holder.iv_img.setImageResource(R.mipmap.xiaoshoukaidan);
            // Example: series_type "1" selects the first label, while a value isSame reports as
            // different, such as "2", selects the second; the cast needs context to be a
            // BaseActivity with mUser non-null, or this line throws.
            if (StringUtil.isSame(((BaseActivity) context).mUser.series_type, "1")) {
                holder.tv_name.setText("销售报价订单");
            } else {
                holder.tv_name.setText("销售手推车");
            }
        } else if (169 == getDeskModuleList.code) {
            holder.iv_img.setImageResource(R.mipmap.iv_u_sale_return);
        } else if (7114 == getDeskModuleList.code) {
            holder.iv_img.setImageResource(R.mipmap.iv_u_sale_return);
        } else if (7101 == getDeskModuleList.code) {
            holder.iv_img.setImageResource(R.mipmap.iv_u_qiantai_receive);
        } else if (7102 == getDeskModuleList.code) {
            holder.iv_img.setImageResource(R.mipmap.iv_u_epc);
        } else if (7103 == getDeskModuleList.code) {
            holder.iv_img.setImageResource(R.mipmap.iv_u_sale_chain_order);
        } else if (7104 == getDeskModuleList.code) {
            holder.iv_img.setImageResource(R.mipmap.iv_u_sale_chain_custom);
        } else if (2150 == getDeskModuleList.code) {
            holder.iv_img.setImageResource(R.mipmap.iv_u_sale_package);
        } else if (1951 == getDeskModuleList.code) {
            holder.iv_img.setImageResource(R.mipmap.iv_u_sale_logstic);
        } else if (7105 == getDeskModuleList.code) {
            holder.iv_img.setImageResource(R.mipmap.iv_u_sale_cloudshop);
        } else if (7106 == getDeskModuleList.code) {
            holder.iv_img.setImageResource(R.mipmap.shangpinshangjia);
        } else if (7107 == getDeskModuleList.code) {
            holder.iv_img.setImageResource(R.mipmap.iv_index_custom);
        } else if (7204 == getDeskModuleList.code) {
            holder.iv_img.setImageResource(R.mipmap.iv_u_warehouse_work);
        } else if (426 == getDeskModuleList.code) {
            holder.iv_img.setImageResource(R.mipmap.iv_inventory_qingdan);
        } else if (7205 == getDeskModuleList.code) {
            holder.iv_img.setImageResource(R.mipmap.iv_u_invite_open);
        } else if (692 == getDeskModuleList.code) {
            holder.iv_img.setImageResource(R.mipmap.iv_u_warehous_inventory_query);
        } else if (7201 == getDeskModuleList.code) {
            holder.iv_img.setImageResource(R.mipmap.iv_u_warehouse_stock_flow);
        } else if (7202 == getDeskModuleList.code) {
            holder.iv_img.setImageResource(R.mipmap.iv_u_warehouse_stock_early_warning);
        } else if (912 == getDeskModuleList.code) {
            holder.iv_img.setImageResource(R.mipmap.iv_u_warehouse_chain);
        } else if (7203 == getDeskModuleList.code) {
            holder.iv_img.setImageResource(R.mipmap.iv_u_wareouse_supply_chain);
        } else if (183 == getDeskModuleList.code) {
            holder.iv_img.setImageResource(R.mipmap.iv_u_warehouse_produce);
        } else if (7206 == getDeskModuleList.code) {
            holder.iv_img.setImageResource(R.mipmap.iv_u_warehouse_produce);
        } else if (182 == getDeskModuleList.code) {
            holder.iv_img.setImageResource(R.mipmap.iv_u_warehouse_produce_return);
        } else if (7207 == getDeskModuleList.code) {
            holder.iv_img.setImageResource(R.mipmap.iv_u_warehouse_produce_return);
        } else if (673 == getDeskModuleList.code) {
            holder.iv_img.setImageResource(R.mipmap.iv_jijianchuli);
        } else if (7301 == getDeskModuleList.code) {
            holder.iv_img.setImageResource(R.mipmap.jinrijieyu);
        } else if (7302 == getDeskModuleList.code) {
            holder.iv_img.setImageResource(R.mipmap.kehuduizhang);
        } else if (7303 == getDeskModuleList.code) {
            holder.iv_img.setImageResource(R.mipmap.gongyingshangduizhang);
        } else if (7304 == getDeskModuleList.code) {
            holder.iv_img.setImageResource(R.mipmap.jingyingzhuangkuang);
        } else if (7305 == getDeskModuleList.code) {
            holder.iv_img.setImageResource(R.mipmap.xiaoshoubaobiao);
        } else if (7306 == getDeskModuleList.code) {
            holder.iv_img.setImageResource(R.mipmap.caigoubaobiao);
        } else if (7307 == getDeskModuleList.code) {
            holder.iv_img.setImageResource(R.mipmap.zhixiaofenxi);
        } else if (7308 == getDeskModuleList.code) {
            holder.iv_img.setImageResource(R.mipmap.pandianbaobiao);
        } else if (7309 == getDeskModuleList.code) {
            holder.iv_img.setImageResource(R.mipmap.peisongbaobiao);
        } else if (361 == getDeskModuleList.code) {
            holder.iv_img.setImageResource(R.mipmap.iv_cloud_shop_custom);
        } else if (403 == getDeskModuleList.code) {
            holder.iv_img.setImageResource(R.mipmap.iv_u_basic_supply);
        } else if (401 == getDeskModuleList.code) {
            holder.iv_img.setImageResource(R.mipmap.iv_u_basic_shop);
        } else if (574 == getDeskModuleList.code) {//生产管理
            holder.iv_img.setImageResource(R.mipmap.iv_u_warehouse_produce);
        } else if (1555 == getDeskModuleList.code) {
            holder.iv_img.setImageResource(R.mipmap.iv_u_basic_shelf);
        } else if (7402 == getDeskModuleList.code) {
            holder.iv_img.setImageResource(R.mipmap.iv_u_basic_work);
        } else if (7403 == getDeskModuleList.code) {
            holder.iv_img.setImageResource(R.mipmap.iv_basic_service_tel);
        } else if (7404 == getDeskModuleList.code) {
            holder.iv_img.setImageResource(R.mipmap.iv_u_basic_main_business);
        } else if (192 == getDeskModuleList.code) {
            holder.iv_img.setImageResource(R.mipmap.iv_u_basic_employ);
        } else if (7405 == getDeskModuleList.code) {
            holder.iv_img.setImageResource(R.mipmap.iv_u_basic_cloud_listener);
        } else if (7407 == getDeskModuleList.code) {//货架盘点
            holder.iv_img.setImageResource(R.mipmap.huojiapanzheng);
        } else if (753 == getDeskModuleList.code) {
            holder.iv_img.setImageResource(R.mipmap.iv_chain_manage);
        } else if (-1 == getDeskModuleList.code) {//管道件快速导入 本地添加的
            holder.iv_img.setImageResource(R.mipmap.iv_index_fast_import);
        } else if (getDeskModuleList.code == 0) {
            holder.iv_img.setImageResource(R.mipmap.iv_index_more);
        } else if (7115 == getDeskModuleList.code) {
            holder.iv_img.setImageResource(R.mipmap.iv_fittings_service);
        } else if(188==getDeskModuleList.code){
            holder.iv_img.setImageResource(R.mipmap.yicang);
        } else if(7208==getDeskModuleList.code){
            holder.iv_img.setImageResource(R.mipmap.kuaisuyicang);
        }else if(7117==getDeskModuleList.code){
            holder.iv_img.setImageResource(R.mipmap.piliangfayun);
        }else if (7119 == getDeskModuleList.code) {
            holder.iv_img.setImageResource(R.mipmap.wuliupeisong);
        }else if(getDeskModuleList.code==-2){
            holder.iv_img.setImageResource(R.mipmap.gongdan);
        }else  if(getDeskModuleList.code==-4){//货架盘点-自定义
            holder.iv_img.setImageResource(R.mipmap.huojiapanzheng);
        }else  if(getDeskModuleList.code==-5){//其他出库
            holder.iv_img.setImageResource(R.mipmap.iv_u_warehouse_produce_return);
        }else  if(getDeskModuleList.code==-6){
            holder.iv_img.setImageResource(R.mipmap.zidingyi);
        }else if(getDeskModuleList.code==-7){//盘点清单
            holder.iv_img.setImageResource(R.mipmap.iv_inventory_qingdan);
        }
        // With no final else, an unlisted code leaves iv_img as it was, so a recycled row can keep
        // the icon of the entry it showed before.
        return v;
    }

    /**
     * Caches the three child views of one row so getView can rebind a recycled row without looking
     * them up again.
     */
    class ViewHolder {
        ImageView iv_ischeck;
        ImageView iv_img;
        TextView tv_name;
    }
}
