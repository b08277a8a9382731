package com.synetec.wms.task.grounding.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synetec.wms.task.grounding.modle.NullProdManModle;

import java.util.List;

/**
 * Rows of the "not yet shelved" dialog: for each record of the part, its document and warehouse,
 * then who holds it and how many.
 */
public class NullProdManAdapter extends RecyclerView.Adapter<NullProdManAdapter.ViewHolder> {
    Context context;
    List<NullProdManModle> mList;

    public NullProdManAdapter(Context context, List<NullProdManModle> list) {
        this.context = context;
        this.mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NullProdManModle modle = mList.get(position);
        holder.text1.setText(modle.refbilldocno + "  " + modle.whname);
        holder.text2.setText(modle.username + "  × " + modle.qty);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text1;
        TextView text2;

        ViewHolder(View view) {
            super(view);
            text1 = (TextView) view.findViewById(android.R.id.text1);
            text2 = (TextView) view.findViewById(android.R.id.text2);
        }
    }
}
