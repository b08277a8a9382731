/*
 * Backs a list of warehouse task rows: each entry of the held list is cast to TaskCentreModle and
 * bound into a recycled row view whose views are cached in a ViewHolder. Binding runs in a fixed
 * order: text colours chosen from the row's priority colour, then generic texts and visibilities,
 * then bill-type overrides in a switch that must come last so it wins. Two click listeners are
 * rebound on every call: the execute button forwards the row's model to the TaskCentreOnClick
 * given through the setter, after a tenant-specific guard, and the more icon shows the full remark
 * in a bubble dialog.
 */
package com.synetec.wms.task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.util.ColorUtils;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.wms.task.modle.TaskCentreModle;
import com.synetec.wmshelper.R;
import com.xujiaji.happybubble.BubbleDialog;

import java.util.List;

public class TaskCentreAadpter extends BaseAdapter{

	Context context;
	/**
	 * Typed as Object, but getView casts every entry to TaskCentreModle, so any other element type
	 * throws ClassCastException when its row is drawn. The caller's list is held by reference, not
	 * copied.
	 */
	List<Object> mList;
	SharedPreferencesHelper sp;
	TaskCentreOnClick taskCentreOnClick;
	public TaskCentreAadpter(Context context,List<Object> mList){
		this.context=context;
		this.mList=mList;
		sp =new SharedPreferencesHelper(context);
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
		// A null convertView means no row is available for reuse: the layout is inflated and its
		// child lookups are cached once in the holder stored as the view's tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_task_centre, null);
			holder.lr_all=(LinearLayout) convertView.findViewById(R.id.lr_all);
			holder.tv_taskTitle = (TextView) convertView.findViewById(R.id.tv_taskTitle);
			holder.tv_workareaname = (TextView) convertView.findViewById(R.id.tv_workareaname);
			holder.tv_time_yet = (TextView) convertView.findViewById(R.id.tv_time_yet);
			holder.tv_company = (TextView) convertView.findViewById(R.id.tv_company);
			holder.tv_docno = (TextView) convertView.findViewById(R.id.tv_docno);
			holder.tv_docnoSource = (TextView) convertView.findViewById(R.id.tv_docnoSource);
			holder.tv_prepared = (TextView) convertView.findViewById(R.id.tv_prepared);
			holder.tv_whid = (TextView) convertView.findViewById(R.id.tv_whid);
			holder.tv_tag1 = (TextView) convertView.findViewById(R.id.tv_tag1);
			holder.tv_tag2 = (TextView) convertView.findViewById(R.id.tv_tag2);
			holder.tv_task_my = (TextView) convertView.findViewById(R.id.tv_task_my);
			holder.v_line =convertView.findViewById(R.id.v_line);
			holder.tv_detail =(TextView) convertView.findViewById(R.id.tv_detail);
			holder.tv_remark =(TextView) convertView.findViewById(R.id.tv_remark);
			holder.img_more =(ImageView) convertView.findViewById(R.id.img_more);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Declared final so the click listeners created below capture this row's model rather than
		// a later one.
		final TaskCentreModle taskCentreModle=(TaskCentreModle) mList.get(position);
		
		// Text colours depend on the priority colour: a light background gets black text, a dark
		// one gets white text except for the two tags, and an empty colour falls back to the
		// default palette.
		if (!StringUtil.isEmpty(taskCentreModle.prioritycolor)) {
			if (ColorUtils.isLight(ColorUtils.getRGPColor(taskCentreModle.prioritycolor))) {
				holder.tv_taskTitle.setTextColor(context.getResources().getColor(R.color.color_black));//任务类型
				holder.tv_workareaname.setTextColor(context.getResources().getColor(R.color.color_black));
				// For tenant "1091", an SP bill with an empty delivery area has its delivery-area
				// line coloured red to flag it.
				if (StringUtil.isSame(AppContext.getInstance().getUserBean().rentid,"1091") && StringUtil.isSame(taskCentreModle.billtype, "SP")&& StringUtil.isEmpty(taskCentreModle.deliveryareaname)) //租户1091的SP单且无发货区
				{
					holder.tv_workareaname.setTextColor(context.getResources().getColor(R.color.color_danRed));//发货区
				}
				holder.tv_time_yet.setTextColor(context.getResources().getColor(R.color.color_black));//时分秒
				holder.tv_company.setTextColor(context.getResources().getColor(R.color.color_black));//公司名称
				holder.tv_docno.setTextColor(context.getResources().getColor(R.color.color_black));//单号
				holder.tv_docnoSource.setTextColor(context.getResources().getColor(R.color.color_black));//单号来源
				holder.tv_prepared.setTextColor(context.getResources().getColor(R.color.color_black));//制单人
				holder.tv_whid.setTextColor(context.getResources().getColor(R.color.color_black));//第四行
				holder.tv_tag1.setTextColor(context.getResources().getColor(R.color.color_black));//任务来源
				holder.tv_tag2.setTextColor(context.getResources().getColor(R.color.color_black));//优先等级
				holder.tv_task_my.setTextColor(context.getResources().getColor(R.color.color_black));//执行
				holder.tv_detail.setTextColor(context.getResources().getColor(R.color.color_black));//共*项*件
				holder.tv_remark.setTextColor(context.getResources().getColor(R.color.color_black));//备注:
			}else {
				holder.tv_taskTitle.setTextColor(context.getResources().getColor(R.color.white));//任务类型
				holder.tv_workareaname.setTextColor(context.getResources().getColor(R.color.white));
				if (StringUtil.isSame(AppContext.getInstance().getUserBean().rentid,"1091") && StringUtil.isSame(taskCentreModle.billtype, "SP")&& StringUtil.isEmpty(taskCentreModle.deliveryareaname)) //租户1091的SP单且无发货区
				{
					holder.tv_workareaname.setTextColor(context.getResources().getColor(R.color.white));//发货区
				}
				holder.tv_time_yet.setTextColor(context.getResources().getColor(R.color.white));//时分秒
				holder.tv_company.setTextColor(context.getResources().getColor(R.color.white));//公司名称
				holder.tv_docno.setTextColor(context.getResources().getColor(R.color.white));//单号
				holder.tv_docnoSource.setTextColor(context.getResources().getColor(R.color.white));//单号来源
				holder.tv_prepared.setTextColor(context.getResources().getColor(R.color.white));//制单人
				holder.tv_whid.setTextColor(context.getResources().getColor(R.color.white));//第四行
				holder.tv_tag1.setTextColor(context.getResources().getColor(R.color.color_black));//任务来源
				holder.tv_tag2.setTextColor(context.getResources().getColor(R.color.color_black));//优先等级
				holder.tv_task_my.setTextColor(context.getResources().getColor(R.color.white));//执行
				holder.tv_detail.setTextColor(context.getResources().getColor(R.color.white));//共*项*件
				holder.tv_remark.setTextColor(context.getResources().getColor(R.color.white));//备注:
				
			}
		}else {//默认颜色
			holder.tv_taskTitle.setTextColor(context.getResources().getColor(R.color.color_black));//任务类型
			holder.tv_workareaname.setTextColor(context.getResources().getColor(R.color.color_black));
			if (StringUtil.isSame(AppContext.getInstance().getUserBean().rentid,"1091") && StringUtil.isSame(taskCentreModle.billtype, "SP")&& StringUtil.isEmpty(taskCentreModle.deliveryareaname)) //租户1091的SP单且无发货区
			{
				holder.tv_workareaname.setTextColor(context.getResources().getColor(R.color.color_danRed));//发货区
			}
			holder.tv_time_yet.setTextColor(context.getResources().getColor(R.color.color_huise));//时分秒
			holder.tv_company.setTextColor(context.getResources().getColor(R.color.color_black));//公司名称
			holder.tv_docno.setTextColor(context.getResources().getColor(R.color.color_black));//单号
			holder.tv_docnoSource.setTextColor(context.getResources().getColor(R.color.color_danHuise));//单号来源
			holder.tv_prepared.setTextColor(context.getResources().getColor(R.color.color_danHuise));//制单人
			holder.tv_whid.setTextColor(context.getResources().getColor(R.color.color_black));//第四行
			holder.tv_tag1.setTextColor(context.getResources().getColor(R.color.color_danHuise));//任务来源
			holder.tv_tag2.setTextColor(context.getResources().getColor(R.color.color_shenRed));//优先等级
			holder.tv_task_my.setTextColor(context.getResources().getColor(R.color.white));//执行
			holder.tv_detail.setTextColor(context.getResources().getColor(R.color.color_danHuise));//共*项*件
			holder.tv_remark.setTextColor(context.getResources().getColor(R.color.color_danHuise));//备注:
		}
		
		// The background is set from prioritycolor even when that string is empty, so the colour
		// conversion decides the default background.
		holder.lr_all.setBackgroundColor(ColorUtils.getRGPColor(taskCentreModle.prioritycolor));
		holder.tv_taskTitle.setText(taskCentreModle.billtypename);
		holder.tv_workareaname.setText("发货区："+taskCentreModle.deliveryareaname);
		// Replaces the plain "发货区：" text built on the line above, so an empty area reads as a
		// placeholder message instead of a bare label.
		if (StringUtil.isSame(AppContext.getInstance().getUserBean().rentid,"1091") && StringUtil.isSame(taskCentreModle.billtype, "SP")&& StringUtil.isEmpty(taskCentreModle.deliveryareaname)) //租户1091的SP单且无发货区
		{
			holder.tv_workareaname.setText("发货区：暂无发货区");
		}
		//第二行动态设置发货区是否显示
		//判断任务类型
		if (StringUtil.isSame(taskCentreModle.billtype, "PB") || 
				StringUtil.isSame(taskCentreModle.billtype, "Checking_WMS") || 
				StringUtil.isSame(taskCentreModle.billtype, "SP")) {//只有这几种类型可能显示发货区
			// Example: bill type "PB" with an empty delivery area shows the line for tenant "1091"
			// but hides it for any other tenant.
			if (StringUtil.isSame(AppContext.getInstance().getUserBean().rentid, "1091")) {//租户1091直接显示发货区
				holder.tv_workareaname.setVisibility(View.VISIBLE);
			}else{//否则判断是否为空.为空不显示
				if (!StringUtil.isEmpty(taskCentreModle.deliveryareaname)) {
					holder.tv_workareaname.setVisibility(View.VISIBLE);
				}else{
					holder.tv_workareaname.setVisibility(View.GONE);
				}
			}
			
		}else {
			holder.tv_workareaname.setVisibility(View.GONE);
		}
		
		// intervals is elapsed time, formatted into hours, minutes and seconds for the time label.
		holder.tv_time_yet.setText(StringUtil.formatTimeS(taskCentreModle.intervals));
		// Company, delivery and logistics names are joined into one line through
		// StringUtil.getNullCommaStr.
		holder.tv_company.setText(StringUtil.getNullCommaStr(taskCentreModle.companyname,taskCentreModle.deliveryname,taskCentreModle.logisticsname));
		holder.tv_docno.setText(taskCentreModle.refbilldocno);//第三行左侧单号
		holder.tv_docnoSource.setText("（"+taskCentreModle.sourcebilldocno+"）");//第三行右侧单号来源
		//第五行
		holder.tv_detail.setText("共"+StringUtil.parseEmptyNumber(taskCentreModle.detail)+"项"+StringUtil.parseEmptyNumber(taskCentreModle.qty)+"件");
		holder.tv_remark.setText("备注："+taskCentreModle.refbillremarks);
		//设置制单人
		if(StringUtil.isEmpty(taskCentreModle.tasksourcebillcreatename)){
			holder.tv_prepared.setVisibility(View.GONE);
		}else{
			holder.tv_prepared.setVisibility(View.VISIBLE);
		}
		holder.tv_prepared.setText(taskCentreModle.tasksourcebillcreatename);
		//判断如果没有单号来源数据隐藏
		if(!StringUtil.isEmpty(taskCentreModle.sourcebilldocno)){
			holder.tv_docnoSource.setVisibility(View.VISIBLE);
		}else{
			holder.tv_docnoSource.setVisibility(View.GONE);
		}
		
		holder.tv_whid.setText(taskCentreModle.whname);//第四行未知数据1
		holder.tv_tag1.setText(taskCentreModle.sourcebillname);//第四行未知数据2
		holder.tv_tag2.setText(taskCentreModle.priorityname);//第四行未知数据3
		//动态设置是否显示小标签
		if(!StringUtil.isEmpty(taskCentreModle.sourcebillname)){
			holder.tv_tag1.setVisibility(View.VISIBLE);
		}else{
			holder.tv_tag1.setVisibility(View.GONE);
		}
		if(!StringUtil.isEmpty(taskCentreModle.priorityname)){
			holder.tv_tag2.setVisibility(View.VISIBLE);
		}else{
			holder.tv_tag2.setVisibility(View.GONE);
		}
	
		// The divider shows only under the last row; with five items, only position 4 shows it.
		if(position==mList.size()-1){
			holder.v_line.setVisibility(View.VISIBLE);
		}else{
			holder.v_line.setVisibility(View.GONE);
		}
		
		//动态设置是否显示备注
		if(!StringUtil.isEmpty(taskCentreModle.refbillremarks)){
			holder.tv_remark.setVisibility(View.VISIBLE);
			holder.img_more.setVisibility(View.VISIBLE);
		}else{
			holder.tv_remark.setVisibility(View.GONE);
			holder.img_more.setVisibility(View.GONE);
		}
		//动态设置是否显示项次数量共多少项多少件
		if(!StringUtil.isEmpty(taskCentreModle.detail)){
			holder.tv_detail.setVisibility(View.VISIBLE);
		}else{
			holder.tv_detail.setVisibility(View.GONE);
		}
		
		//第三行的单号来源有可能为空
		
		//根据单据类型来设置不同的部分布局情况
		switch (taskCentreModle.billtype) {
		case "SI_WMS":
			
			holder.tv_docnoSource.setVisibility(View.GONE);
			
			break;
		case "RD_WMS":
			
			holder.tv_docnoSource.setVisibility(View.GONE);
			holder.tv_company.setText(taskCentreModle.logisticsname);//物流商
			holder.tv_whid.setText("件数："+StringUtil.parseEmptyNumber(taskCentreModle.pieces));
			
			break;
		case "Unload_WMS":
				holder.tv_docnoSource.setVisibility(View.GONE);
				if(!StringUtil.isEmpty(taskCentreModle.companyname)){
					// When a company name exists it is followed by the receiver; otherwise only
					// the receiver label is shown.
					holder.tv_company.setText(taskCentreModle.companyname+"，提货人："+StringUtil.parseEmpty(taskCentreModle.receiver));//配置商+提货人
				}else{
					holder.tv_company.setText("提货人："+StringUtil.parseEmpty(taskCentreModle.receiver));//提货人
				}
												
			break;
		case "TallyingGoods_WMS":
			
			holder.tv_docnoSource.setVisibility(View.GONE);
			
			break;
		case "Barcode_WMS":
			holder.tv_docnoSource.setVisibility(View.GONE);
			break;
		default:
			
			break;
		}
		
		
		//执行按钮
		holder.tv_task_my.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no listener registered through setTaskCentreOnClick, pressing execute does
				// nothing.
				if (taskCentreOnClick !=null) {
					// For tenant "1091", an SP bill with no delivery area and a source number
					// starting "SS" is blocked with a toast and never reaches the listener.
					// Example: "SS0012" has length 6, prefix "SS", so it is blocked; a source
					// number of exactly "SS" has length 2, fails the length check and passes
					// through.
					if (StringUtil.isSame(AppContext.getInstance().getUserBean().rentid,"1091") && StringUtil.isSame(taskCentreModle.billtype, "SP")&& StringUtil.isEmpty(taskCentreModle.deliveryareaname)&&!StringUtil.isEmpty(taskCentreModle.sourcebilldocno)) {//租户1091且发货区为空时判断来源单号前缀
						if (taskCentreModle.sourcebilldocno.length()>2) {
							String qianzhui=taskCentreModle.sourcebilldocno.substring(0, 2);
							//前缀为SS的单据未分配发货区时不允许执行
							if(StringUtil.isSame(qianzhui, "SS")){
								ToastUtil.showmToast(context, "该单未分配发货区不允许拣货！");
								return;
							}
						}
					}
					// Reached for every row not stopped by the guard above, handing the listener
					// the captured model.
					taskCentreOnClick.taskMy(taskCentreModle);
					
				}
				
			}
		});
		
	
		holder.img_more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog content is inflated fresh on each click and shows the full remark,
				// which the row itself may show only partly.
				View view=LayoutInflater.from(context).inflate(R.layout.dialog_text, null);
				TextView tv_remark=(TextView) view.findViewById(R.id.tv_remark);
				tv_remark.setText(taskCentreModle.refbillremarks);
				// The bubble is anchored to the tapped icon and drawn 8 units below it.
				BubbleDialog bubbleDialog=new BubbleDialog(context)
				.addContentView(view)
				.setClickedView(v)
				.calBar(true)
				.setOffsetY(8);
				bubbleDialog.show();
				
			}
		});
		
		
		return convertView;
	}
	
	/**
	 * Cached child views of one row, kept as the row's tag so getView avoids repeated findViewById
	 * lookups on reuse.
	 */
	class ViewHolder{
		LinearLayout lr_all;
		TextView tv_taskTitle;
		TextView tv_workareaname;
		TextView tv_time_yet;
		TextView tv_company;
		TextView tv_docno;//第三行左侧单号
		TextView tv_docnoSource;//第三行右侧单号来源
		TextView tv_prepared;//制单人
		TextView tv_whid;//第四行
		TextView tv_tag1;//第四行
		TextView tv_tag2;//第四行
		TextView tv_task_my;//执行
		View v_line;//线————————
		TextView tv_detail;//共**件**
		TextView tv_remark;//备注
		ImageView img_more;//更多
	}
	
	
	/**
	 * Callback for the execute button, receiving the model of the row that was pressed.
	 */
	public interface TaskCentreOnClick{
		void taskMy(TaskCentreModle taskCentreModle);
	}
	
	
	
	/**
	 * May be called before or after the list is shown, since each click reads the field at click
	 * time.
	 */
	public void setTaskCentreOnClick(TaskCentreOnClick taskCentreOnClick) {
		this.taskCentreOnClick = taskCentreOnClick;
	}

	
	
}
