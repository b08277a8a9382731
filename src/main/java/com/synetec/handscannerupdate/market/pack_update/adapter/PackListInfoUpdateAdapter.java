/*
 * Binds PackListInfoModle rows for the packing screens in two shapes, chosen by tag. When tag is
 * 1, each row is a product line of a packing task with its ordered, packed and returned
 * quantities. Any other value makes each row a finished package record with its number, packer,
 * contents and delivery state. The caller sets tag, packType, isPackTag, the three task settings
 * and isEdit through the get… methods, and getView reads them on every bind to decide which
 * checkbox, counters and "more" icon are visible. Clicks on parts of a row pass that row's model
 * to the PackListOnClick set through setPackListOnClick.
 */
package com.synetec.handscannerupdate.market.pack_update.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.MyUILUtils;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscannerupdate.market.pack_update.modle.PackListInfoModle;
import com.synetec.wmshelper.R;

import java.util.List;

public class PackListInfoUpdateAdapter extends BaseAdapter {
    Context context;
    List<PackListInfoModle> mList;

    /**
     * Value 1 selects the product-line section; any other value selects the package-record
     * section, where 2 to 6 further pick how the delivery line is shown.
     */
    int tag;//区分打包任务和打包结果记录


    /**
     * Defaults to "3", so until getTopPackTypeParamt is called, rows follow the mixed-package
     * rules for the checkbox area and the "more" icon.
     */
    String packType="3";//区分包裹模式，1单独包裹，2组合包裹,3:混合包裹

    /**
     * Defaults to 0, which every check in getView treats the same as 2.
     */
    int isPackTag;//打包界面打包模式:零单列表 --->0或者2，组合包裹列表 --->1或者3

    //当前打包任务信息协作模式, 为1表示启用协作，在此情况下，明细允许多人同时进行打包操作
    String wmsPackageCollaborationMode;
    //是否指定打包人员（指配功能，当启用指配时：只有配置的打包员才能进行打包操作。不启用指配时：同协作模式1）
    String wmsIsAppointPacker;
    //本次打包任务中的是否明细分配:0,非明细分配  1,明细分配
    String wmsTaskMode;

    //    true可编辑，false不可编辑
    boolean isEdit;


    /**
     * Stays null until setPackListOnClick is called; every click handler checks for null, so
     * clicks do nothing before then.
     */
    PackListOnClick packListOnClick;


    /**
     * These setters only store values, and getView reads the fields at bind time, so rows already
     * on screen keep their old look until the adapter is notified of a change.
     */
    public void getTopParamt(int tag) {    //区分打包任务和打包结果记录
        this.tag=tag;
    }


    public void getTopPackTypeParamt(String packType) {
        this.packType=packType;
    }


    /**
     * Takes the layout mode together with the three task settings, which getView only ever
     * compares against "1".
     */
    public void getTopPackTagParamt(int isPackTag,String wmsPackageCollaborationMode,
                                    String wmsIsAppointPacker,
                                    String wmsTaskMode) {
        this.isPackTag=isPackTag;
        this.wmsPackageCollaborationMode=wmsPackageCollaborationMode;
        this.wmsIsAppointPacker=wmsIsAppointPacker;
        this.wmsTaskMode=wmsTaskMode;
    }

    public void getIsEdit(boolean isEdit) {
        this.isEdit=isEdit;
    }


    public PackListInfoUpdateAdapter(Context context, List<PackListInfoModle> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Inflation and child lookup happen only when no recycled view is passed in; otherwise the
        // cached holder is taken from the tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_pack_listinfo_update, null);
            viewHolder.lr_null = (LinearLayout) view.findViewById(R.id.lr_null);
            viewHolder.rl_ck = (RelativeLayout) view.findViewById(R.id.rl_ck);
            viewHolder.ck = (CheckBox) view.findViewById(R.id.ck);
            viewHolder.img_title = (ImageView) view.findViewById(R.id.img_title);
            viewHolder.tv_code = (TextView) view.findViewById(R.id.tv_code);
            viewHolder.tv_kind = (TextView) view.findViewById(R.id.tv_kind);
            viewHolder.tv_prodInfo = (TextView) view.findViewById(R.id.tv_prodInfo);
            viewHolder.tv_stkid = (TextView) view.findViewById(R.id.tv_stkid);
            viewHolder.tv_unit = (TextView) view.findViewById(R.id.tv_unit);

            viewHolder.tv_allNums = (TextView) view.findViewById(R.id.tv_allNums);
            viewHolder.lr_returnQty = (LinearLayout) view.findViewById(R.id.lr_returnQty);
            viewHolder.tv_returnQty = (TextView) view.findViewById(R.id.tv_returnQty);

            viewHolder.tv_yQty = (TextView) view.findViewById(R.id.tv_yQty);
            viewHolder.lr_myYQty = (LinearLayout) view.findViewById(R.id.lr_myYQty);
            viewHolder.tv_myYQty = (TextView) view.findViewById(R.id.tv_myYQty);
            viewHolder.img_more = (ImageView) view.findViewById(R.id.img_more);


            viewHolder.lr_yet = (LinearLayout) view.findViewById(R.id.lr_yet);
            viewHolder.tv_nums = (TextView) view.findViewById(R.id.tv_nums);
            viewHolder.tv_packNums = (TextView) view.findViewById(R.id.tv_packNums);
            viewHolder.tv_returnTag = (TextView) view.findViewById(R.id.tv_returnTag);
            viewHolder.tv_man = (TextView) view.findViewById(R.id.tv_man);
            viewHolder.tv_detail = (TextView) view.findViewById(R.id.tv_detail);
            viewHolder.tv_send = (TextView) view.findViewById(R.id.tv_send);

            viewHolder.lr_returnDispose = (LinearLayout) view.findViewById(R.id.lr_returnDispose);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        PackListInfoModle packListInfoModle = mList.get(i);

        if (tag == 1) {

            // Both sections live in one layout, so each branch shows its own section and hides the
            // other, undoing whatever a recycled view last showed.
            viewHolder.lr_null.setVisibility(View.VISIBLE);
            viewHolder.lr_yet.setVisibility(View.GONE);

            MyUILUtils.displayProdImage(packListInfoModle.defaultimage, viewHolder.img_title);

            viewHolder.tv_code.setText(packListInfoModle.prodcode + " " + packListInfoModle.prodname);
            viewHolder.tv_prodInfo.setText(packListInfoModle.drowingno + " " +
                    packListInfoModle.fitcar + " " +
                    packListInfoModle.prodarea + " " +
                    packListInfoModle.spec + " " +
                    packListInfoModle.featurecodes + " " +
                    packListInfoModle.brandname);
            // The unit text is always set, then hidden when unitname is empty, so no bare
            // parentheses appear.
            viewHolder.tv_unit.setText("(" + packListInfoModle.unitname + ")");
            viewHolder.tv_stkid.setText("货架：" + packListInfoModle.stkid);
            if(!StringUtil.isEmpty(packListInfoModle.unitname)){
                viewHolder.tv_unit.setVisibility(View.VISIBLE);
            }else {
                viewHolder.tv_unit.setVisibility(View.GONE);
            }
            viewHolder.tv_allNums.setText(StringUtil.parseEmptyNumber(packListInfoModle.qtys));
            viewHolder.tv_yQty.setText(StringUtil.parseEmptyNumber(packListInfoModle.yetQty));
            viewHolder.tv_returnQty.setText(StringUtil.parseEmptyNumber(packListInfoModle.returnQty));

            // With nothing returned, the return counter becomes INVISIBLE rather than GONE, so its
            // space is still taken and rows keep the same height.
            if(MyIntegerUtils.parseDouble(packListInfoModle.returnQty)>0){
                viewHolder.lr_returnQty.setVisibility(View.VISIBLE);
            }else {
                viewHolder.lr_returnQty.setVisibility(View.INVISIBLE);
            }


            // A line counts as complete when the packed quantity reaches ordered plus returned.
            // For example, with qtys 5 and returnQty 1, a yetQty of 6 or more gets the highlighted
            // background, while a yetQty of 5 keeps the white one.
            if (MyIntegerUtils.parseDouble(packListInfoModle.yetQty) >=
                    MyIntegerUtils.parseDouble(MyDoubleUtils.add(packListInfoModle.qtys,packListInfoModle.returnQty))) {
                viewHolder.lr_null.setBackgroundResource(R.drawable.textround_linelv_f0_bgbai);
            } else {
                viewHolder.lr_null.setBackgroundResource(R.drawable.textround_white);
            }

            // Only combination mode 3 can show the user's own packed quantity, and only when
            // collaboration mode is "1"; mode 1 and any other value hide it.
            if(isPackTag==0 || isPackTag==2){
                //零单



            }else if(isPackTag==3){
                //组合
                if (StringUtil.isSame(wmsPackageCollaborationMode, "1")) {
                    viewHolder.lr_myYQty.setVisibility(View.VISIBLE);
                    viewHolder.tv_myYQty.setText(packListInfoModle.currentpackageqty);
                }else {
                    viewHolder.lr_myYQty.setVisibility(View.GONE);
                }
            }else {
                viewHolder.lr_myYQty.setVisibility(View.GONE);
            }
            // The context is cast to BaseActivity, so the adapter must be built with such an
            // activity or binding throws ClassCastException. The shelf is shown only for the one
            // tenant id compared here, and only when stkid is not empty.
            if(StringUtil.isSame(((BaseActivity)context).mUser.rentid,"50149")){
                if (!StringUtil.isEmpty(packListInfoModle.stkid)) {
                    viewHolder.tv_stkid.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.tv_stkid.setVisibility(View.GONE);
                }
            }else {
                viewHolder.tv_stkid.setVisibility(View.GONE);
            }
            // A storekind of "5" shows the kind label; any other value, including null, hides it.
            viewHolder.tv_kind.setVisibility(StringUtil.isSame(packListInfoModle.storekind, "5") ? View.VISIBLE : View.GONE);
        } else {
            viewHolder.lr_null.setVisibility(View.GONE);
            viewHolder.lr_yet.setVisibility(View.VISIBLE);
            viewHolder.tv_nums.setText(packListInfoModle.position);
            viewHolder.tv_packNums.setText(packListInfoModle.packagecode);
            viewHolder.tv_man.setText(packListInfoModle.creatername + "," + packListInfoModle.nailtime);
            // The summary reads as the number of item kinds followed by the number of pieces, each
            // passed through parseEmptyNumber.
            viewHolder.tv_detail.setText("共" + StringUtil.parseEmptyNumber(packListInfoModle.prod_details)
                    + "项" + StringUtil.parseEmptyNumber(packListInfoModle.qty) + "件");

            //已退货（有退货可以处理）：1，已处理状态：退货状态（sdstate）=0；2，
            // 本人打包记录可以处理：是否创建人,；3.退回数量>0（backqtys>0）
            if (StringUtil.isSame(packListInfoModle.sdstate, "0") &&
                    StringUtil.isSame(AppContext.getInstance().getUserBean().userid, packListInfoModle.creater) &&
                    MyIntegerUtils.parseDouble(packListInfoModle.backqtys)>0) {
                // The return-handling entry appears only when all three checks pass. For example,
                // a record with sdstate "0" and backqtys 2 that another user created stays hidden.
                viewHolder.lr_returnDispose.setVisibility(View.VISIBLE);
            } else {
                viewHolder.lr_returnDispose.setVisibility(View.GONE);
            }

            // A confirmed return (isconfirmreturn "1") shows the return label on the record.
            if (StringUtil.isSame(packListInfoModle.isconfirmreturn, "1")) {
                viewHolder.tv_returnTag.setVisibility(View.VISIBLE);

            } else {
                viewHolder.tv_returnTag.setVisibility(View.GONE);
            }

            // Only tags 2 to 6 touch the delivery line.
            switch (tag) {
                case 6:
                    //配送中
                    viewHolder.tv_send.setVisibility(View.VISIBLE);

                    // Joins courier, carrier and tracking code with full-width commas; parseEmpty
                    // is applied to each part before joining.
                    viewHolder.tv_send.setText(StringUtil.parseEmpty(packListInfoModle.sendusername) + "，" +
                            StringUtil.parseEmpty(packListInfoModle.freightcompanyname) + "，" +
                            StringUtil.parseEmpty(packListInfoModle.freightcode));

                    break;
                case 5:
                    //已配送
                    viewHolder.tv_send.setVisibility(View.GONE);
                    break;
                case 4:
                    //待配送

                    viewHolder.tv_send.setVisibility(View.VISIBLE);
                    // A shipped record (sdstate "1") fills the two placeholders of
                    // activity_pack_send with a fixed label and the courier details, then renders
                    // the result as HTML. Other records show only the carrier and tracking code.
                    if (StringUtil.isSame(packListInfoModle.sdstate, "1")) {
                        viewHolder.tv_send.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.activity_pack_send),
                                "已发货，",
                                StringUtil.parseEmpty(packListInfoModle.sendusername) + "，" +
                                        StringUtil.parseEmpty(packListInfoModle.freightcompanyname) + "，" +
                                        StringUtil.parseEmpty(packListInfoModle.freightcode))));
                    } else {
                        viewHolder.tv_send.setText(StringUtil.parseEmpty(packListInfoModle.freightcompanyname) + "，" +
                                StringUtil.parseEmpty(packListInfoModle.freightcode));
                    }

                    break;
                case 3:
                    //待收货
                    viewHolder.tv_send.setVisibility(View.INVISIBLE);

                    break;
                case 2:
                    //已收货
                    viewHolder.tv_send.setVisibility(View.GONE);

                    break;
            }
        }

        // Runs for both row shapes and decides the checkbox area and the "more" icon; packType "1"
        // changes neither.
        switch (packType){
            case "1":

                break;
            case "2":
                viewHolder.rl_ck.setVisibility(View.GONE);
                viewHolder.img_more.setVisibility(View.INVISIBLE);
                break;
            case "3":
                // In mixed mode the checkbox area is never shown: INVISIBLE keeps its space while
                // editing, and GONE removes it otherwise.
                if(isEdit){
                    viewHolder.rl_ck.setVisibility(View.INVISIBLE);
                }else {
                    viewHolder.rl_ck.setVisibility(View.GONE);
                }




                // In single-order mode the icon appears only when wmsIsAppointPacker and
                // wmsTaskMode are both "1". For example, "1" with "0" hides it.
                if (isPackTag==0 || isPackTag==2) {//零单打包模式
                    if (StringUtil.isSame(wmsIsAppointPacker, "1") && StringUtil.isSame(wmsTaskMode, "1")) {
                        viewHolder.img_more.setVisibility(View.VISIBLE);
                    }else {
                        viewHolder.img_more.setVisibility(View.INVISIBLE);
                    }
                } else {
                    //编辑模式下显示更多图标
                    if(isEdit){
                        //自己能编辑的
                        if (packListInfoModle.isEdit || (StringUtil.isSame(wmsIsAppointPacker, "1") && StringUtil.isSame(wmsTaskMode, "1"))) {
                            // In combination mode while editing, the row's own isEdit flag is
                            // enough to show the icon, even when the two settings are not both
                            // "1". Outside editing, only the settings count.
                            viewHolder.img_more.setVisibility(View.VISIBLE);
                        }else {//不能编辑
                            viewHolder.img_more.setVisibility(View.INVISIBLE);
                        }
                    }else {
                        if(StringUtil.isSame(wmsIsAppointPacker, "1") && StringUtil.isSame(wmsTaskMode, "1")){
                            viewHolder.img_more.setVisibility(View.VISIBLE);
                        }else {
                            viewHolder.img_more.setVisibility(View.INVISIBLE);

                        }
                    }

                }

                break;
        }


        // The checked state is set in both directions on every bind, so a recycled checkbox never
        // keeps another row's tick.
        if(packListInfoModle.isSelect){
            viewHolder.ck.setChecked(true);
        }else {
            viewHolder.ck.setChecked(false);
        }

        // Each listener captures this bind's model and is replaced on every bind, so a recycled
        // view reports the row it now shows. The callback field is read at click time, not at bind
        // time.
        viewHolder.img_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(packListOnClick!=null){
                    // The model passed is the same object held in mList, so changes the callback
                    // makes to it show after the next refresh.
                    packListOnClick.editNums(packListInfoModle);
                }
            }
        });

        viewHolder.rl_ck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(packListOnClick!=null){
                    packListOnClick.selectProd(packListInfoModle);
                }
            }
        });

        viewHolder.lr_returnDispose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(packListOnClick!=null){
                    packListOnClick.returnDispose(packListInfoModle);
                }
            }
        });

        // lr_yet is visible only when tag is not 1, so lookPackInfo can fire only for
        // package-record rows.
        viewHolder.lr_yet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(packListOnClick!=null){
                    packListOnClick.lookPackInfo(packListInfoModle);
                }
            }
        });

        viewHolder.img_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(packListOnClick!=null){
                    packListOnClick.lookPic(packListInfoModle);
                }
            }
        });
        return view;
    }


    /**
     * Because handlers read this field when clicked, a listener set later also serves rows already
     * on screen.
     */
    public void setPackListOnClick(PackListOnClick packListOnClick) {
        this.packListOnClick = packListOnClick;
    }

    /**
     * Row-part callbacks, each given the row's model: the "more" icon, the checkbox area, the
     * return-handling entry, the record body and the product image.
     */
    public interface PackListOnClick {
        void editNums(PackListInfoModle packListInfoModle);

        void selectProd(PackListInfoModle packListInfoModle);

        void returnDispose(PackListInfoModle packListInfoModle);

        void lookPackInfo(PackListInfoModle packListInfoModle);

        void lookPic(PackListInfoModle packListInfoModle);//查看大图


    }


    /**
     * Caches every child view of both sections of a row so rebinding a recycled view skips the
     * lookups.
     */
    class ViewHolder {

        LinearLayout lr_null;
        RelativeLayout rl_ck;
        CheckBox ck;
        ImageView img_title;
        TextView tv_code;
        TextView tv_kind;

        TextView tv_prodInfo;
        TextView tv_stkid;
        TextView tv_unit;

        TextView tv_allNums;
        LinearLayout lr_returnQty;
        TextView tv_returnQty;

        TextView tv_yQty;

        LinearLayout lr_myYQty;
        TextView tv_myYQty;
        ImageView img_more;
        LinearLayout lr_yet;
        TextView tv_nums;
        TextView tv_packNums;
        TextView tv_returnTag;
        TextView tv_man;
        TextView tv_detail;
        TextView tv_send;
        LinearLayout lr_returnDispose;
    }
}
