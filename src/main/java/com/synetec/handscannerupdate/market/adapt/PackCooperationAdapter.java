/*
 * Binds each share row to its PackCooperationModle and forwards every tap to one
 * PackCoopertionOnClick listener. Typed shares are written straight into the model, so the list
 * holds what is on screen. Adding, deleting, choosing a person and switching the equal split are
 * all left to the listener. With no listener set, every tap does nothing, while share edits still
 * reach the model.
 */
package com.synetec.handscannerupdate.market.adapt;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.mymodle.PackCooperationModle;
import com.synetec.wmshelper.R;

import java.util.List;

/**
 * The people sharing a task and their shares. Each row shows the person (tap to choose one), the
 * share (editable while isEidtext) and a delete when isDel; the first row carries the "平均分配"
 * box and the last row the add button. What each tap does is left to PackCoopertionOnClick.
 */
public class PackCooperationAdapter extends MarketRowAdapter<PackCooperationModle> {
    /**
     * The kind of task the people are for, as the caller's tag (3 is the deliverer).
     */
    int tag;
    /**
     * Optional; each tap checks it for null and does nothing without it.
     */
    PackCoopertionOnClick packCoopertionOnClick;

    public PackCooperationAdapter(Context context, List<PackCooperationModle> mList) {
        // Every row view but the picture stays visible; bindRow then hides some of them per row.
        super(context, mList, R.id.ck, R.id.tv_name, R.id.et_num, R.id.tv_add, R.id.tv_del);
    }

    public void getTopParamt(int tag) {
        this.tag = tag;
    }

    public void setPackCoopertionOnClick(PackCoopertionOnClick packCoopertionOnClick) {
        this.packCoopertionOnClick = packCoopertionOnClick;
    }

    @Override
    protected void bindRow(int i, View view) {
        // Final so the listeners below write to this row's own item.
        final PackCooperationModle modle = mList.get(i);
        final CheckBox ck = (CheckBox) view.findViewById(R.id.ck);
        ck.setText("平均分配");
        // Checked means the share is not editable, the reverse of isEidtext.
        ck.setChecked(!modle.isEidtext);
        // Only row 0 shows the box; on every other row it is hidden.
        ck.setVisibility(i == 0 ? View.VISIBLE : View.GONE);
        ck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handed over unflipped: the listener sets the box itself.
                ck.setChecked(!ck.isChecked());
                if (packCoopertionOnClick != null) {
                    packCoopertionOnClick.cooperation(ck);
                }
            }
        });
        final TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        // With no name yet, shows a prompt: 选择送货员 when tag is 3, otherwise 选择人员.
        tv_name.setText(StringUtil.isEmpty(modle.name) ? (tag == 3 ? "选择送货员" : "选择人员") : modle.name);
        tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (packCoopertionOnClick != null) {
                    // The TextView goes along so the listener can write the chosen name into this
                    // row.
                    packCoopertionOnClick.getPackCoo(tv_name, modle);
                }
            }
        });
        EditText et_num = (EditText) view.findViewById(R.id.et_num);
        // Set before the watcher is added, so filling the box does not write back into the model.
        et_num.setText(modle.proportion);
        // Locked while the share is not editable.
        et_num.setEnabled(modle.isEidtext);
        et_num.addTextChangedListener(new AfterTextChanged() {
            @Override
            public void afterTextChanged(Editable s) {
                // Every edit lands in the model at once, with no check of the text.
                modle.proportion = s.toString();
            }
        });
        View tv_add = view.findViewById(R.id.tv_add);
        // Only the last row shows add; a single row shows both the box and the add button.
        tv_add.setVisibility(i == mList.size() - 1 ? View.VISIBLE : View.GONE);
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (packCoopertionOnClick != null) {
                    packCoopertionOnClick.addpackCoo();
                }
            }
        });
        View tv_del = view.findViewById(R.id.tv_del);
        // Each row's own isDel decides whether it offers delete.
        tv_del.setVisibility(modle.isDel ? View.VISIBLE : View.GONE);
        tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (packCoopertionOnClick != null) {
                    packCoopertionOnClick.delPackCoo(modle);
                }
            }
        });
    }

    public interface PackCoopertionOnClick {
        void addpackCoo();

        void getPackCoo(TextView tv_name, PackCooperationModle packCooperationModle);

        void delPackCoo(PackCooperationModle packCooperationModle);

        void cooperation(CheckBox ck_cooperation);
    }
}
