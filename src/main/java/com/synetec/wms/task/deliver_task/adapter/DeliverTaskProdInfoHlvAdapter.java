/*
 * Shows each DeliverTaskProdInfoModle row in a list as its whname in one TextView. A row whose
 * isHlvCheck is set is drawn bold in color_juse, and any other row is drawn normal in black.
 * Tapping a row's text passes that row's model to the listener set through
 * setDeliverTaskProdInfoOnClick, and without a listener a tap does nothing. The list is held by
 * reference, so a caller changes the highlight by editing isHlvCheck on the models and redrawing.
 */
package com.synetec.wms.task.deliver_task.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.wms.task.deliver_task.modle.DeliverTaskProdInfoModle;
import com.synetec.wmshelper.R;

import java.util.List;

public class DeliverTaskProdInfoHlvAdapter extends BaseAdapter {
    /**
     * Read directly by getCount and getView, so it must be non-null and match the rows the
     * AdapterView was last told about.
     */
    List<DeliverTaskProdInfoModle> mList;
    Context context;
    /**
     * Null until setDeliverTaskProdInfoOnClick is called; the click handler checks it when tapped,
     * so a listener set after rows are drawn still gets taps.
     */
    DeliverTaskProdInfoOnHlvClick deliverTaskProdInfoOnHlvClick;

    public DeliverTaskProdInfoHlvAdapter(Context context, List<DeliverTaskProdInfoModle> list) {
        this.context = context;
        mList = list;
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
        ViewHolder holder;
        // Inflates only when no recycled row is offered; the ViewHolder kept in the tag lets
        // recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_delivertaskprodinfo_hlv, null);
            holder.tv_whid = (TextView) convertView.findViewById(R.id.tv_whid);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final DeliverTaskProdInfoModle deliverTaskProdInfoModle = mList.get(position);
        holder.tv_whid.setText(deliverTaskProdInfoModle.whname);
        // Both branches set color and typeface because a recycled view keeps the last row's style;
        // without the else branch, unselected rows could stay bold.
        if (deliverTaskProdInfoModle.isHlvCheck){
            holder.tv_whid.setTextColor(context.getResources().getColor(R.color.color_juse));
            holder.tv_whid.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }else {
            holder.tv_whid.setTextColor(context.getResources().getColor(R.color.color_black));
            holder.tv_whid.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        // A new listener is bound on every call so the captured model is the one at this position,
        // not the row the view was first built for.
        holder.tv_whid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deliverTaskProdInfoOnHlvClick!=null){
                    deliverTaskProdInfoOnHlvClick.ckHlvClick(deliverTaskProdInfoModle);
                }
            }
        });
        return convertView;
    }

    /**
     * Replaces any earlier listener; passing null turns taps off.
     */
    public void setDeliverTaskProdInfoOnClick(DeliverTaskProdInfoOnHlvClick deliverTaskProdInfoOnHlvClick){
        this.deliverTaskProdInfoOnHlvClick = deliverTaskProdInfoOnHlvClick;
    }

    public interface DeliverTaskProdInfoOnHlvClick{
        void ckHlvClick(DeliverTaskProdInfoModle deliverTaskProdInfoModle);
    }

    class ViewHolder {
        TextView tv_whid;
    }
}
