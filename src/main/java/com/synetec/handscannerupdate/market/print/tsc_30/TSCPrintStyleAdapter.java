/*
 * Shows each style model as a row with its name and a checkbox reflecting isSelect. A tap on the
 * whole row or on the checkbox area hands that row's model to the registered ITSCPrintStyleClick.
 * The adapter never changes selection itself: the listener must update the flags and call
 * notifyDataSetChanged to redraw.
 */
package com.synetec.handscannerupdate.market.print.tsc_30;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.wmshelper.R;

import java.util.List;

public class TSCPrintStyleAdapter extends BaseAdapter {

    Context context;
    List<TSCPrintStyleModle> mList;

    ITSCPrintStyleClick itscPrintStyleClick;

    public TSCPrintStyleAdapter(Context context, List<TSCPrintStyleModle> mList) {
        super();
        this.context = context;
        // The list reference is kept, so flag changes made by the activity appear after
        // notifyDataSetChanged.
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated only when no recycled view is supplied; the holder is stored in the
        // view's tag so later binds skip the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tsc_print, null);
            holder.lr_all = (LinearLayout) convertView.findViewById(R.id.lr_all);
            holder.tv_styleName = (TextView) convertView.findViewById(R.id.tv_styleName);
            holder.rl_ck = (RelativeLayout) convertView.findViewById(R.id.rl_ck);
            holder.ck = (CheckBox) convertView.findViewById(R.id.ck);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the click listeners capture this row's model. The listeners are set
        // again on every bind, so a recycled view reports its current position's model.
        final TSCPrintStyleModle tscPrintStyleModle = mList.get(position);
        holder.tv_styleName.setText(tscPrintStyleModle.styleName);
        // The checked state is set both ways because a recycled view would otherwise keep the
        // checkbox state of the row it last showed.
        if(tscPrintStyleModle.isSelect){
            holder.ck.setChecked(true);
        }else{
            holder.ck.setChecked(false);
        }
        holder.lr_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, taps are ignored.
                if(itscPrintStyleClick!=null){
                    itscPrintStyleClick.select(tscPrintStyleModle);
                }
            }
        });

        holder.rl_ck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itscPrintStyleClick!=null){
                    itscPrintStyleClick.select(tscPrintStyleModle);
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        LinearLayout lr_all;

        TextView tv_styleName;

        RelativeLayout rl_ck;

        CheckBox ck;
    }


    public interface ITSCPrintStyleClick{
        void select(TSCPrintStyleModle tscPrintStyleModle);
    }

    /**
     * Taps only reach the listener after this setter is called; the activity calls it before
     * setting the adapter.
     */
    public void setITSCPrintStyleClick(ITSCPrintStyleClick itscPrintStyleClick){
        this.itscPrintStyleClick = itscPrintStyleClick;
    }
}
