/*
 * Binds a list of desk module entries to rows of an AdapterView, one row per entry, each showing
 * the entry's name, a check icon and a module icon. getView reuses recycled row views through a
 * holder that caches the three child views. It then sets the check icon from the setted flag and
 * picks the module icon by matching the entry's numeric code against a fixed chain of comparisons.
 * The adapter holds the caller's list by reference and reads it on every call, so getCount,
 * getItem and getView all reflect the list as it stands whenever the view asks.
 */
package com.synetec.handscannerupdate.first.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.handscannerupdate.basis.model.GetDeskModuleList;
import com.synetec.wmshelper.R;

import java.util.List;

public class AllFunditionAdapt extends BaseAdapter {

    /**
     * Used only to obtain a LayoutInflater when a new row has to be inflated.
     */
    Context context;
    /**
     * The caller's list, stored without copying; a null list makes getCount throw, and changes to
     * it appear only once the owning view re-queries the adapter, for example after
     * notifyDataSetChanged.
     */
    List<GetDeskModuleList> mList;


    public AllFunditionAdapt(Context context, List<GetDeskModuleList> mList) {
        this.context = context;
        this.mList = mList;

    }


    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    /**
     * Row ids are just positions, so an id names a slot rather than a module; after the list is
     * reordered the same id refers to a different entry.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        Viewholder viewholder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // children looked up once; otherwise the holder saved on the recycled row is reused, which
        // avoids findViewById on every scroll.
        if (converView == null) {
            viewholder = new Viewholder();
            // Inflated with a null parent, so the view is not attached here; getView returns it
            // and the AdapterView attaches it.
            converView = LayoutInflater.from(context).inflate(R.layout.view_u_fundition_item, null);
            viewholder.tv_tag = (TextView) converView.findViewById(R.id.tv_tag);
            viewholder.iv_tag = (ImageView) converView.findViewById(R.id.iv_tag);
            viewholder.iv_ischeck = (ImageView) converView.findViewById(R.id.iv_ischeck);
            // Storing the holder on the row is what lets the else branch below recover it when
            // this view comes back as convertView.
            converView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) converView.getTag();
        }

        // Every visible part of the row is set again from here on, because a recycled row still
        // carries the text and icons of the entry it showed before.
        GetDeskModuleList getDeskModuleList = mList.get(position);

        // Only a setted value of exactly 1 selects the first check icon; 0 or any other value
        // selects the second.
        if (getDeskModuleList.setted == 1) {
            viewholder.iv_ischeck.setImageResource(R.mipmap.gouxuan);
        } else {
            viewholder.iv_ischeck.setImageResource(R.mipmap.gouxuanhui);
        }

        // The name is shown unchanged; this adapter applies no per-code label override.
        viewholder.tv_tag.setText(getDeskModuleList.name);
        // Chooses the module icon by code; each code appears in exactly one comparison, so the
        // first match is the only match and the order of branches does not change the result.
        // Several codes share a drawable, for example 169 and 7114 share one, and 183, 7206 and
        // 574 share another.
        if (getDeskModuleList.code == 173) {//开销售单
            viewholder.iv_tag.setImageResource(R.mipmap.iv_index_sale_open);
        } else if (179 == getDeskModuleList.code) {
            viewholder.iv_tag.setImageResource(R.mipmap.xiaoshoukaidan);
        } else if (169 == getDeskModuleList.code) {
            viewholder.iv_tag.setImageResource(R.mipmap.iv_u_sale_return);
        } else if (7114 == getDeskModuleList.code) {
            viewholder.iv_tag.setImageResource(R.mipmap.iv_u_sale_return);
        } else if (7101 == getDeskModuleList.code) {
            viewholder.iv_tag.setImageResource(R.mipmap.iv_u_qiantai_receive);
        } else if (7102 == getDeskModuleList.code) {
            viewholder.iv_tag.setImageResource(R.mipmap.iv_u_epc);
        } else if (7103 == getDeskModuleList.code) {
            viewholder.iv_tag.setImageResource(R.mipmap.iv_u_sale_chain_order);
        } else if (7104 == getDeskModuleList.code) {
            viewholder.iv_tag.setImageResource(R.mipmap.iv_u_sale_chain_custom);
        } else if (2150 == getDeskModuleList.code) {
            viewholder.iv_tag.setImageResource(R.mipmap.iv_u_sale_package);
        } else if (1951 == getDeskModuleList.code) {
            viewholder.iv_tag.setImageResource(R.mipmap.iv_u_sale_logstic);
        } else if (7105 == getDeskModuleList.code) {
            viewholder.iv_tag.setImageResource(R.mipmap.iv_u_sale_cloudshop);
        } else if (7106 == getDeskModuleList.code) {
            viewholder.iv_tag.setImageResource(R.mipmap.shangpinshangjia);
        } else if (7107 == getDeskModuleList.code) {
            viewholder.iv_tag.setImageResource(R.mipmap.iv_cloud_shop_custom);
        } else if (7204 == getDeskModuleList.code) {
            viewholder.iv_tag.setImageResource(R.mipmap.iv_u_warehouse_work);
        } else if (426 == getDeskModuleList.code) {
            viewholder.iv_tag.setImageResource(R.mipmap.iv_inventory_qingdan);
        } else if (7205 == getDeskModuleList.code) {
            viewholder.iv_tag.setImageResource(R.mipmap.iv_u_invite_open);
        } else if (692 == getDeskModuleList.code) {
            viewholder.iv_tag.setImageResource(R.mipmap.iv_u_warehous_inventory_query);
        } else if (7201 == getDeskModuleList.code) {
            viewholder.iv_tag.setImageResource(R.mipmap.iv_u_warehouse_stock_flow);
        } else if (7202 == getDeskModuleList.code) {
            viewholder.iv_tag.setImageResource(R.mipmap.iv_u_warehouse_stock_early_warning);
        } else if (912 == getDeskModuleList.code) {
            viewholder.iv_tag.setImageResource(R.mipmap.iv_u_warehouse_chain);
        } else if (7203 == getDeskModuleList.code) {
            viewholder.iv_tag.setImageResource(R.mipmap.iv_u_wareouse_supply_chain);
        } else if (183 == getDeskModuleList.code) {
            viewholder.iv_tag.setImageResource(R.mipmap.iv_u_warehouse_produce);
        } else if (7206 == getDeskModuleList.code) {
            viewholder.iv_tag.setImageResource(R.mipmap.iv_u_warehouse_produce);
        } else if (182 == getDeskModuleList.code) {
            viewholder.iv_tag.setImageResource(R.mipmap.iv_u_warehouse_produce_return);
        } else if (7207 == getDeskModuleList.code) {
            viewholder.iv_tag.setImageResource(R.mipmap.iv_u_warehouse_produce_return);
        } else if (673 == getDeskModuleList.code) {
            viewholder.iv_tag.setImageResource(R.mipmap.iv_jijianchuli);
        } else if (7301 == getDeskModuleList.code) {
            viewholder.iv_tag.setImageResource(R.mipmap.jinrijieyu);
        } else if (7302 == getDeskModuleList.code) {
            viewholder.iv_tag.setImageResource(R.mipmap.kehuduizhang);
        } else if (7303 == getDeskModuleList.code) {
            viewholder.iv_tag.setImageResource(R.mipmap.gongyingshangduizhang);
        } else if (7304 == getDeskModuleList.code) {
            viewholder.iv_tag.setImageResource(R.mipmap.jingyingzhuangkuang);
        } else if (7305 == getDeskModuleList.code) {
            viewholder.iv_tag.setImageResource(R.mipmap.xiaoshoubaobiao);
        } else if (7306 == getDeskModuleList.code) {
            viewholder.iv_tag.setImageResource(R.mipmap.caigoubaobiao);
        } else if (7307 == getDeskModuleList.code) {
            viewholder.iv_tag.setImageResource(R.mipmap.zhixiaofenxi);
        } else if (7308 == getDeskModuleList.code) {
            viewholder.iv_tag.setImageResource(R.mipmap.pandianbaobiao);
        } else if (7309 == getDeskModuleList.code) {
            viewholder.iv_tag.setImageResource(R.mipmap.peisongbaobiao);
        } else if (361 == getDeskModuleList.code) {
            viewholder.iv_tag.setImageResource(R.mipmap.iv_index_custom);
        } else if (403 == getDeskModuleList.code) {
            viewholder.iv_tag.setImageResource(R.mipmap.iv_u_basic_supply);
        } else if (401 == getDeskModuleList.code) {
            viewholder.iv_tag.setImageResource(R.mipmap.iv_u_basic_shop);
        } else if (574 == getDeskModuleList.code) {
            viewholder.iv_tag.setImageResource(R.mipmap.iv_u_warehouse_produce);
        } else if (1555 == getDeskModuleList.code) {
            viewholder.iv_tag.setImageResource(R.mipmap.iv_u_basic_shelf);
        } else if (7402 == getDeskModuleList.code) {
            viewholder.iv_tag.setImageResource(R.mipmap.iv_u_basic_work);
        } else if (7403 == getDeskModuleList.code) {
            viewholder.iv_tag.setImageResource(R.mipmap.iv_basic_service_tel);
        } else if (7404 == getDeskModuleList.code) {
            viewholder.iv_tag.setImageResource(R.mipmap.iv_u_basic_main_business);
        } else if (192 == getDeskModuleList.code) {
            viewholder.iv_tag.setImageResource(R.mipmap.iv_u_basic_employ);
        } else if (7405 == getDeskModuleList.code) {
            viewholder.iv_tag.setImageResource(R.mipmap.iv_u_basic_cloud_listener);
        } else if (7407 == getDeskModuleList.code) {
            viewholder.iv_tag.setImageResource(R.mipmap.huojiapanzheng);
        } else if (753 == getDeskModuleList.code) {
            viewholder.iv_tag.setImageResource(R.mipmap.iv_chain_manage);
        } else if (getDeskModuleList.code == 0) {
            viewholder.iv_tag.setImageResource(R.mipmap.iv_index_more);
        } else if (7115 == getDeskModuleList.code) {
            viewholder.iv_tag.setImageResource(R.mipmap.iv_fittings_service);
        } else if (7119 == getDeskModuleList.code) {
            viewholder.iv_tag.setImageResource(R.mipmap.wuliupeisong);
        }
        return converView;
    }

    /**
     * Caches the row's three child views; as a non-static inner class each instance also keeps a
     * reference to its enclosing adapter.
     */
    class Viewholder {
        TextView tv_tag;
        ImageView iv_tag, iv_ischeck;
    }
}
