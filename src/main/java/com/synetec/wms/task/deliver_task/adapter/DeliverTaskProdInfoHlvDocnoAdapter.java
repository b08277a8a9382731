/*
 * Shows each DeliverTaskHeadModle in a list as its docno in one TextView. A row whose isSelect
 * flag is set is drawn bold in color_juse, and any other row normal in black. Tapping a row's text
 * hands that document to the listener set through setDeliverTaskProdInfoOnClick, which shares its
 * name with the product adapter's setter but takes the docno-specific interface. The list is kept
 * by reference, so callers change the highlight by flipping isSelect on the models and redrawing.
 */
package com.synetec.wms.task.deliver_task.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.wms.task.deliver_task.modle.DeliverTaskHeadModle;
import com.synetec.wmshelper.R;

import java.util.List;

public class DeliverTaskProdInfoHlvDocnoAdapter extends BaseAdapter {
    /**
     * Read directly by getCount and getView on each call, so it must be non-null and kept in step
     * with the count last reported to the view.
     */
    List<DeliverTaskHeadModle> mList;
    Context context;
    /**
     * Stays null until a listener is set; the tap handler checks for null at click time rather
     * than at bind time.
     */
    DeliverTaskProdInfoOnHlvDocnoClick deliverTaskProdInfoOnHlvDocnoClick;

    public DeliverTaskProdInfoHlvDocnoAdapter(Context context, List<DeliverTaskHeadModle> list) {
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
        // Inflates only without a recycled row; later binds reuse the ViewHolder from the tag
        // instead of searching the layout again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_deliver_hlv_docno, null);
            holder.tv_docno = convertView.findViewById(R.id.tv_docno);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final DeliverTaskHeadModle deliverTaskHeadModle = mList.get(position);
        holder.tv_docno.setText(deliverTaskHeadModle.docno);
        // Color and typeface are reset on both branches because reused views carry over the
        // previous row's style.
        if (deliverTaskHeadModle.isSelect){
            holder.tv_docno.setTextColor(context.getResources().getColor(R.color.color_juse));
            holder.tv_docno.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }else {
            holder.tv_docno.setTextColor(context.getResources().getColor(R.color.color_black));
            holder.tv_docno.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        // Rebinding the listener each time keeps the captured DeliverTaskHeadModle tied to the
        // current position when views are recycled.
        holder.tv_docno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deliverTaskProdInfoOnHlvDocnoClick!=null){
                    deliverTaskProdInfoOnHlvDocnoClick.ckHlvDocnoClick(deliverTaskHeadModle);
                }
            }
        });
        return convertView;
    }

    /**
     * Overwrites any earlier listener; null disables taps.
     */
    public void setDeliverTaskProdInfoOnClick(DeliverTaskProdInfoOnHlvDocnoClick deliverTaskProdInfoOnHlvDocnoClick){
        this.deliverTaskProdInfoOnHlvDocnoClick = deliverTaskProdInfoOnHlvDocnoClick;
    }

    public interface DeliverTaskProdInfoOnHlvDocnoClick{
        void ckHlvDocnoClick(DeliverTaskHeadModle deliverTaskHeadModle);
    }

    class ViewHolder {
        TextView tv_docno;
    }
}
