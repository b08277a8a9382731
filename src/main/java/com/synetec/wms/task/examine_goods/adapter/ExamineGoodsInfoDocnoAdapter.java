/*
 * Shows a list of document numbers from ExamineGoodsInfoUpdateModle entries, each row with a
 * claim-status tag and a checkbox. getView inflates item_packlist_docno only when there is no view
 * to recycle, fills in the number, and maps state "0" to 待领取 and any other state to 已领取. It then
 * sets the checkbox from isSelectSS. Taps on the checkbox area and on the number both call the
 * same OnClickPack callback with that row's model.
 */
package com.synetec.wms.task.examine_goods.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.util.StringUtil;
import com.synetec.wms.task.examine_goods.modle.ExamineGoodsInfoUpdateModle;
import com.synetec.wmshelper.R;

import java.util.List;

public class ExamineGoodsInfoDocnoAdapter extends BaseAdapter{
    Context context;
    List<ExamineGoodsInfoUpdateModle> mList;
    OnClickPack onClickPack;

    public ExamineGoodsInfoDocnoAdapter(Context context, List<ExamineGoodsInfoUpdateModle> list) {
        this.context=context;
        this.mList=list;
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
        final ViewHolder holder;

        if (convertView ==null){
            holder=new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_packlist_docno, null);
            holder.rl_ck=(RelativeLayout) convertView.findViewById(R.id.rl_ck);
            holder.ck=(CheckBox) convertView.findViewById(R.id.ck);
            holder.tv_docno = (TextView) convertView.findViewById(R.id.tv_docno);
            holder.tv_taskTag = (TextView) convertView.findViewById(R.id.tv_taskTag);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder) convertView.getTag();
        }

        final ExamineGoodsInfoUpdateModle packListInfoModle=(ExamineGoodsInfoUpdateModle)mList.get(position);
        holder.tv_docno.setText(packListInfoModle.docno);
        // Only the exact value "0" counts as unclaimed and is drawn in the juse colour; every
        // other state is labelled 已领取 in the Lv colour.
        if (StringUtil.isSame(packListInfoModle.state,"0")){
            holder.tv_taskTag.setText("待领取");
            holder.tv_taskTag.setTextColor(context.getResources().getColor(R.color.color_juse));
        }else {
            holder.tv_taskTag.setText("已领取");
            holder.tv_taskTag.setTextColor(context.getResources().getColor(R.color.color_Lv));
        }
        // The checkmark is reset from isSelectSS on every bind, so a recycled row never keeps the
        // previous row's mark; changing the shown selection means updating that flag on the model
        // and redrawing the list.
        if (packListInfoModle.isSelectSS){
            holder.ck.setChecked(true);
        }else {
            holder.ck.setChecked(false);
        }
        // The surrounding area and the number text both go to onClickCK with the same model,
        // giving one wide tap target for selection; with no OnClickPack set, the tap does nothing.
        holder.rl_ck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickPack != null){
                    onClickPack.onClickCK(packListInfoModle);
                }

            }
        });
        holder.tv_docno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickPack != null){
                    onClickPack.onClickCK(packListInfoModle);
                }

            }
        });




        return convertView;
    }
    class ViewHolder {
        RelativeLayout rl_ck;
        CheckBox ck;
        TextView tv_docno;
        TextView tv_taskTag;




    }
    /**
     * A single callback used for every row tap; it receives the tapped document's model.
     */
    public interface OnClickPack{
        void onClickCK(ExamineGoodsInfoUpdateModle packListInfoModle);

    }
    public void setOnClickPack(OnClickPack onClickPack){
        this.onClickPack=onClickPack;
    }

}
