/*
 * Binds each DtStkCheckDetials to an item_add_inventory row and turns the row's taps into calls on
 * AddInventoryActivity. A quantity tap opens AlertSetCountDialog and sends a valid entry to
 * altercount. The shelf button calls initDialog and the delete button calls deleteStkCheckDetail,
 * each with the row's id. The list is kept by reference and never changed here.
 */
package com.synetec.handscannerupdate.warehouse.adapt;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.handscanner.util.AlertSetCountDialog;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.warehouse.AddInventoryActivity;
import com.synetec.handscannerupdate.warehouse.model.DtStkCheckDetials;
import com.synetec.wmshelper.R;

import java.util.List;

/**
 * 加单：盘点单明细，每行可改数量、改货位、删除
 */
public class AddInventoryAdapt extends BaseAdapter {
    AddInventoryActivity activity;
    List<DtStkCheckDetials> mList;
    /**
     * 滑开的行，没有时为 -1
     */
    public int currentOpen = -1;

    public AddInventoryAdapt(AddInventoryActivity activity, List<DtStkCheckDetials> list) {
        this.activity = activity;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the adapter id; the row's own id is read from the item.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Recycled rows keep their old listeners, so every listener below is set again to bind
        // this row's item.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_add_inventory, parent, false);
        }
        // Final so that the listeners below keep the item of this position for this binding.
        final DtStkCheckDetials item = mList.get(position);
        ((TextView) view.findViewById(R.id.tv_name)).setText(StringUtil.parseEmpty(item.prodCode) + " " + StringUtil.parseEmpty(item.prodName));
        ((TextView) view.findViewById(R.id.tv_shelf)).setText("货位：" + StringUtil.parseEmpty(item.stkid));
        ((TextView) view.findViewById(R.id.tv_qty)).setText("实盘：" + StringUtil.subZeroAndDot(StringUtil.parseEmpty(item.qty)));
        view.findViewById(R.id.tv_qty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertSetCountDialog(activity, "实盘数量", new AlertSetCountDialog.OnSelectedListener() {
                    @Override
                    public void onDefine(String content) {
                        // Empty or negative input is refused with a toast and the entry is
                        // dropped; zero is accepted and passed on.
                        if (StringUtil.isEmpty(content) || StringUtil.parseDouble(content) < 0) {
                            ToastUtil.showToast(activity, "请输入正确的数量");
                            return;
                        }
                        // The text goes on as typed, not as the parsed number, so 2.50 reaches
                        // altercount as 2.50.
                        activity.altercount(item.id, content);
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show();
            }
        });
        view.findViewById(R.id.tv_update_shelf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.initDialog(item.id);
            }
        });
        view.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.deleteStkCheckDetail(item.id);
            }
        });
        return view;
    }
}
