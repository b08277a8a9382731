/*
 * Binds LookProgressModle items to rows that show the document number, company name and completion
 * rate. The first button's text and whether the print and grounding buttons show are chosen from
 * three configuration strings and pag, which the caller sets through getTopParamt before the rows
 * are bound. The finish and grounding buttons report to a LookProgressOnclick listener with a code
 * of 0, 1 or 2. The print button calls server models directly: it splits the tallying task and, on
 * success, creates a barcode print task.
 */
package com.synetec.wms.task.grounding.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synetec.handscanner.adapt.BaseListAdapter;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.SwipeLayout;
import com.synetec.wms.task.grounding.modle.LookProgressModle;
import com.synetec.wms.task.grounding.mvp.GodownActivityModel;
import com.synetec.wms.task.make.mvp.AOGMakeCallback;
import com.synetec.wms.task.make.mvp.AOGMakeModel;
import com.synetec.wmshelper.R;

import java.util.List;

//SI_WMSConfig  1开启上架 0关闭上架
//Barcode_WMSConfig 开启条码扫码上架
//TallyingGoods_WMSConfig 开启清点扫码上架
//三个配置组合决定右侧按钮的文字和显示


public class LookProgressAdapter extends BaseListAdapter {
    Context context;
    List<Object> mList;
    LookProgressOnclick lookProgressOnclick;
    String SI_WMSConfig, Barcode_WMSConfig, TallyingGoods_WMSConfig;
    /**
     * When this is 1, the print and grounding buttons are hidden whatever the configuration
     * strings say.
     */
    int pag;

    /**
     * 传入参数
     *
     * @param SI_WMSConfig
     * @param Barcode_WMSConfig
     * @param TallyingGoods_WMSConfig
     * @param pag
     */
    public void getTopParamt(String SI_WMSConfig, String Barcode_WMSConfig, String TallyingGoods_WMSConfig, int pag) {
        // Only stores the values; getView reads them on each bind.
        this.SI_WMSConfig = SI_WMSConfig;
        this.Barcode_WMSConfig = Barcode_WMSConfig;
        this.TallyingGoods_WMSConfig = TallyingGoods_WMSConfig;
        this.pag = pag;

    }

    public LookProgressAdapter(Context context, List<Object> mList) {
        super(context, mList);
        this.context = context;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View v = convertView;
        // Same recycling pattern: views are inflated once and their children are cached in a
        // ViewHolder on the tag.
        if (v == null) {
            holder = new ViewHolder();
            v = LayoutInflater.from(context).inflate(
                    R.layout.item_lookprogress, null);
            holder.sl = (SwipeLayout) v.findViewById(R.id.sl);
            holder.ll_view = v.findViewById(R.id.ll_view);
            holder.tv_finish = (TextView) v.findViewById(R.id.tv_finish);//完成清点
            holder.tv_print = (TextView) v.findViewById(R.id.tv_print);//打印
            holder.tv_grounding = (TextView) v.findViewById(R.id.tv_grounding);//上架
            holder.tv_docno = (TextView) v.findViewById(R.id.tv_docno);//单号
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        setSwipeLayoutOntouch(holder.sl,holder.ll_view);
        final LookProgressModle lookProgressModle = (LookProgressModle) mList.get(position);
        /*单号  公司名称  完成率*/

        holder.tv_docno.setText(lookProgressModle.tasksourcebilldocno + "  " + lookProgressModle.companyname + "  （" + StringUtil.parseEmptyNumber(lookProgressModle.completionsrate) + "% ）");
        // Only four combinations are handled, all with tallying set to "1". For any other, e.g.
        // tallying "0", no text or visibility is set, so a recycled row keeps the previous row's
        // state and a new row keeps the layout defaults.
        if (StringUtil.isSame(TallyingGoods_WMSConfig, "1") && StringUtil.isSame(Barcode_WMSConfig, "0") && StringUtil.isSame(SI_WMSConfig, "0")) {


            /*只开启清点扫码上架*/
            holder.tv_finish.setText("上架");
            holder.tv_print.setVisibility(View.GONE);
            holder.tv_grounding.setVisibility(View.GONE);
        } else if (StringUtil.isSame(TallyingGoods_WMSConfig, "1") && StringUtil.isSame(Barcode_WMSConfig, "1") && StringUtil.isSame(SI_WMSConfig, "0")) {
            /*开启清点上架 */
            holder.tv_finish.setText("清点完成");
            holder.tv_print.setVisibility(View.VISIBLE);
            holder.tv_grounding.setVisibility(View.GONE);
        } else if (StringUtil.isSame(TallyingGoods_WMSConfig, "1") && StringUtil.isSame(Barcode_WMSConfig, "0") && StringUtil.isSame(SI_WMSConfig, "1")) {
            holder.tv_finish.setText("清点完成");
            holder.tv_print.setVisibility(View.GONE);
            holder.tv_grounding.setVisibility(View.VISIBLE);
        } else if (StringUtil.isSame(TallyingGoods_WMSConfig, "1") && StringUtil.isSame(Barcode_WMSConfig, "1") && StringUtil.isSame(SI_WMSConfig, "1")) {
            holder.tv_finish.setText("清点完成");
            holder.tv_print.setVisibility(View.VISIBLE);
            holder.tv_grounding.setVisibility(View.VISIBLE);
        }

        //pag为1时右侧按钮全隐藏
        if (pag == 1) {
            // This runs after the configuration branches, so it overrides them; tv_finish keeps
            // whatever text was set above.
            holder.tv_print.setVisibility(View.GONE);
            holder.tv_grounding.setVisibility(View.GONE);
        }


        // A final copy lets the anonymous listener reach the holder; the button text is read when
        // the click happens, not when the row is bound.
        final ViewHolder finalViewHolder = holder;
        holder.tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lookProgressOnclick != null) {

                    // The code comes from the current button text: "清点完成" sends 0, and any other
                    // text, such as the "上架" set above or a layout default, sends 1.
                    if (StringUtil.isSame(finalViewHolder.tv_finish.getText().toString(), "清点完成")) {
                        lookProgressOnclick.setFinish(0, lookProgressModle);
                    } else {
                        //上架
                        lookProgressOnclick.setFinish(1, lookProgressModle);
                    }
                }
            }
        });


        /**
         *1.调用业务层AOGMakeModel的拆单
         *2.需要传入任务流水号taskid
         */
        holder.tv_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This does not go through the listener and is not gated by it. Each tap starts a
                // split request, and on success the barcode task is requested with 2, the row's
                // taskid and companyid, and a null callback, so its result is not reported here.
                new AOGMakeModel().getTallyingGoodsTaskActionSplitPartTallyingGoodsToTask(context, lookProgressModle.taskid, new AOGMakeCallback.IGetAOGFinishSucessCallback() {
                    @Override
                    public void sucess(ReturnValue returnValue) {

                        /**
                         * 上架下一环节（创建打印条码任务）
                         *
                         */
                        new GodownActivityModel().getTallyingGoodsTaskActionCreateBarcodeTask(context, 2, lookProgressModle.taskid, lookProgressModle.companyid, null);


                    }

                    @Override
                    public void failue(ReturnValue returnValue) {

                    }
                });


            }
        });


        holder.tv_grounding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lookProgressOnclick != null) {
                    // Code 2 is sent only from this button, whose visibility is set by the
                    // configuration branches and by pag.
                    lookProgressOnclick.setFinish(2, lookProgressModle);
                }
            }
        });


        return v;
    }

    class ViewHolder {
        SwipeLayout sl;//隐藏控件
        View ll_view;//View触摸
        TextView tv_docno;//单号名称 第一行
        TextView tv_finish, tv_print,//完成清点 打印
                tv_grounding;//上架


    }

    /**
     * The state codes match the calls above: 0 when the finish button shows "清点完成", 1 for any
     * other finish text, and 2 from the grounding button.
     */
    public interface LookProgressOnclick {
        /**
         * 点击按钮回调：0清点完成 1上架 2右滑上架
         */
        void setFinish(int state, LookProgressModle lookProgressModle);
    }

    public void setLookProgressOnclick(LookProgressOnclick lookProgressOnclick) {
        // The listeners read this field at click time, so it can be set or replaced after the rows
        // are drawn.
        this.lookProgressOnclick = lookProgressOnclick;
    }
}
