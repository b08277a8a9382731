/*
 * Binds exception-registration rows showing product details, the full and missing quantities, an
 * image, and a label chosen by exceptionType. Each row sits in a SwipeLayout; touches on the row's
 * lr_null area track one remembered opened row, and redrawing the list closes every row because
 * binding always calls close. The register button passes the row's bean to the listener set
 * through setIRegisterClick and does nothing while none is set.
 */
package com.synetec.handscannerupdate.warehouse.godown_update.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.SwipeLayout;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.ExceptionRegisterBean;
import com.synetec.handscannerupdate.warehouse.godown_update.mvp.ExceptionRegisterCallback;
import com.synetec.wmshelper.R;

import java.util.List;

//异常登记适配器
public class ExceptionRegisterAdapter extends RecyclerView.Adapter<ExceptionRegisterAdapter.MyHolder> {

    List<ExceptionRegisterBean> mList;
    Context context;
    ExceptionRegisterCallback.IRegisterClick iRegisterClick;
    /**
     * One remembered row shared by all rows; it is set on a touch and cleared on the next touch
     * anywhere.
     */
    private SwipeLayout swipeLayoutInstance;//滑动对象

    public ExceptionRegisterAdapter(Context context, List<ExceptionRegisterBean> mList) {
        this.mList = mList;
        this.context = context;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_exceptionregister, null);
        MyHolder myHolder = new MyHolder(view);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, int position) {
        final ExceptionRegisterBean exceptionRegisterBean = mList.get(position);
        holder.tv_skid.setText(exceptionRegisterBean.stkid);
        holder.tv_code.setText(exceptionRegisterBean.prodcode + " " + exceptionRegisterBean.prodname);
        holder.tv_prodInfo.setText(exceptionRegisterBean.drowingno + " " + exceptionRegisterBean.fitcar + " "
                + exceptionRegisterBean.prodarea + " " + exceptionRegisterBean.spec + " " + exceptionRegisterBean.featurecodes);
        holder.tv_unit.setText("(" + exceptionRegisterBean.unitname + ")");
        // The unit text is set either way and only shown when unitname is non-empty.
        if (!StringUtil.isEmpty(exceptionRegisterBean.unitname)) {
            holder.tv_unit.setVisibility(View.VISIBLE);
        } else {
            holder.tv_unit.setVisibility(View.GONE);
        }
        holder.tv_allNums.setText(exceptionRegisterBean.qty);
        holder.tv_nullQty.setText(exceptionRegisterBean.picknullqty);
        MyUILUtils.displayProdImage(exceptionRegisterBean.defaultimage, holder.img_title);

        // Type 0 shows a label only when exceptionNum is non-empty, while types 1 and 2 always do.
        // Example: type 1 with exceptionNum "3" gives "漏拣X3"; any other type clears the label.
        switch (exceptionRegisterBean.exceptionType) {
            case 0:
                if (!StringUtil.isEmpty(exceptionRegisterBean.exceptionNum)) {
                    holder.tv_exceptionNum.setText("错拣X" + exceptionRegisterBean.exceptionNum);
                } else {
                    holder.tv_exceptionNum.setText("");
                }
                break;
            case 1:
                holder.tv_exceptionNum.setText("漏拣X" + exceptionRegisterBean.exceptionNum);
                break;
            case 2:
                holder.tv_exceptionNum.setText("多拣X" + exceptionRegisterBean.exceptionNum);
                break;
            default:
                holder.tv_exceptionNum.setText("");
                break;
        }

        // A recycled holder may still be swiped open from an earlier row, so it is reset on every
        // bind.
        holder.sl.close();//关闭Item 调整数据可能重新展开
        holder.sl.setSwipeEnabled(true);//启用滑动
        holder.lr_null.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // If a row is remembered, this touch forgets it and rebinds all rows, closing
                // them; otherwise a visible row is remembered. Returning false leaves the event
                // unconsumed so the touch continues on to other handlers.
                if (swipeLayoutInstance != null) {
                    swipeLayoutInstance = null;
                    notifyDataSetChanged();
                } else if (holder.sl.isShown()) {
                    swipeLayoutInstance = holder.sl;
                }
                return false;
            }
        });

        holder.tv_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until a listener has been set through setIRegisterClick.
                if (iRegisterClick != null) {
                    iRegisterClick.registerClick(exceptionRegisterBean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setIRegisterClick(ExceptionRegisterCallback.IRegisterClick iRegisterClick) {
        this.iRegisterClick = iRegisterClick;
    }

    class MyHolder extends RecyclerView.ViewHolder {

        ImageView img_title;
        TextView tv_code;
        TextView tv_skid;
        TextView tv_exceptionNum;
        TextView tv_prodInfo;
        TextView tv_unit;
        TextView tv_allNums;
        TextView tv_nullQty;
        TextView tv_register;

        LinearLayout lr_null;

        SwipeLayout sl;

        public MyHolder(View itemView) {
            super(itemView);

            sl = (SwipeLayout) itemView.findViewById(R.id.sl);
            lr_null = (LinearLayout) itemView.findViewById(R.id.lr_null);
            tv_register = (TextView) itemView.findViewById(R.id.tv_register);
            tv_skid = (TextView) itemView.findViewById(R.id.tv_skid);
            tv_exceptionNum = (TextView) itemView.findViewById(R.id.tv_exceptionNum);
            tv_code = (TextView) itemView.findViewById(R.id.tv_code);
            tv_prodInfo = (TextView) itemView.findViewById(R.id.tv_prodInfo);
            tv_unit = (TextView) itemView.findViewById(R.id.tv_unit);
            tv_allNums = (TextView) itemView.findViewById(R.id.tv_allNums);
            tv_nullQty = (TextView) itemView.findViewById(R.id.tv_nullQty);
            img_title = (ImageView) itemView.findViewById(R.id.img_title);
        }
    }
}
