/*
 * Binds a list of TaskCheckModle entries to rows that each hold a checkbox area, a location label
 * and an optional section header. The bill type set through getTopParamt picks the layout mode: SP
 * and SI get collapsible sections, Checking_WMS gets an extra tag label, and any other type gets a
 * flat list. Header taps write visibility flags into every entry of the shared list and then
 * refresh. Checkbox taps go to the registered listener, while the check mark only reflects
 * isSelect at bind time.
 */
package com.synetec.wms.task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.util.StringUtil;
import com.synetec.wms.task.modle.TaskCheckModle;
import com.synetec.wmshelper.R;

import java.util.List;

public class TaskSubMoreWhidAdapter extends BaseAdapter {

	Context context;
	/**
	 * Held by reference, so the flag writes from header taps land in the caller's own objects.
	 */
	List<TaskCheckModle>mList;

	/**
	 * Read on every getView, so it should be set before the list is first shown; a later change
	 * only shows on rows that are bound afterwards.
	 */
	String billtype;
	public void getTopParamt(String billtype) {
		this.billtype=billtype;
		
	}
	
	public TaskSubMoreWhidAdapter(Context context,List<TaskCheckModle> mList) {
		super();
		this.context = context;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows are read straight from mList by position, so this lookup is not used here.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		 // Views are found once per inflated row and cached in the tag, so a recycled row skips
		 // the lookups.
		 if(convertView==null){
			 hodler=new ViewHodler();
			 convertView = LayoutInflater.from(context).inflate(R.layout.item_tasksubmore_whid, null);
			 hodler.lr_more= (LinearLayout) convertView.findViewById(R.id.lr_more);
			 hodler.tv_type= (TextView) convertView.findViewById(R.id.tv_type);
			 hodler.img_more= (ImageView) convertView.findViewById(R.id.img_more);
			 hodler.lr_ck= (LinearLayout) convertView.findViewById(R.id.lr_ck);
			 hodler.ck= (CheckBox) convertView.findViewById(R.id.ck);
			 hodler.tv_whid= (TextView) convertView.findViewById(R.id.tv_whid);
			 hodler.tv_tag= (TextView) convertView.findViewById(R.id.tv_tag);
			 convertView.setTag(hodler);
		}else{
			hodler= (ViewHodler) convertView.getTag();
		}
		 final TaskCheckModle taskCheckModle=mList.get(position);
		 if(StringUtil.isSame(billtype,"Checking_WMS")){
			 //盘点任务需要显示仓库或物流区（tag为3表示物流区）
			 hodler.tv_whid.setText(taskCheckModle.tag==3 ?
					 taskCheckModle.logisticsareaname :
					 taskCheckModle.whName);
		 }else{
			 hodler.tv_whid.setText(taskCheckModle.whName);
		 }
		 // The label is always filled in, but it stays visible only in Checking_WMS mode.
		 hodler.tv_tag.setText(taskCheckModle.tag==3 ?"物流区":"运输方式");
		 // Set on both branches because a recycled row keeps its previous check state.
		 if(taskCheckModle.isSelect){
			   hodler.ck.setChecked(true);
		  }else{
		       hodler.ck.setChecked(false);
		  }
		 // A new listener is set on each bind so that it captures this row's model and not the one
		 // the view showed before.
		 hodler.lr_ck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(taskSubMoreWhidOnclick!=null){
					taskSubMoreWhidOnclick.seleceWhid(taskCheckModle);
				}
			}
		});
		//显示分类
		if(StringUtil.isSame(billtype,"SP")||StringUtil.isSame(billtype,"SI")){
			// A header appears at position 0 and wherever type differs from the previous row, so
			// the list must be sorted by type; for types 1,1,2,2, headers show at positions 0 and
			// 2.
			if(position==0){
				hodler.tv_type.setText("仓库");
				hodler.lr_more.setVisibility(View.VISIBLE);
			}else if(mList.get(position).type==mList.get(position-1).type){
				hodler.lr_more.setVisibility(View.GONE);
			}else{
				hodler.tv_type.setText("分组");
				hodler.lr_more.setVisibility(View.VISIBLE);
			}
			//显示列表（type为1表示仓库，其余为分组）
			if(taskCheckModle.type==1){
				if(taskCheckModle.isVisibleWhid){
					hodler.lr_ck.setVisibility(View.VISIBLE);
					hodler.img_more.setImageResource(R.mipmap.shangla_hui);
				}else{
					hodler.lr_ck.setVisibility(View.GONE);
					hodler.img_more.setImageResource(R.mipmap.xiala_hui);
				}
			}else{
				if(taskCheckModle.isVisibleGrop){
					hodler.lr_ck.setVisibility(View.VISIBLE);
					hodler.img_more.setImageResource(R.mipmap.shangla_hui);
				}else{
					hodler.lr_ck.setVisibility(View.GONE);
					hodler.img_more.setImageResource(R.mipmap.xiala_hui);
				}
			}
			hodler.tv_tag.setVisibility(View.GONE);
		}else{
			// Other bill types have no sections, and every row's checkbox area is shown.
			hodler.lr_more.setVisibility(View.GONE);
			//显示列表
			hodler.lr_ck.setVisibility(View.VISIBLE);
			if(StringUtil.isSame(billtype,"Checking_WMS")){
				hodler.tv_tag.setVisibility(View.VISIBLE);
			}else{
				hodler.tv_tag.setVisibility(View.GONE);
			}
		}

		hodler.lr_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The loop writes the flag on every entry, but only rows of the matching kind read
				// it; tapping an open type-1 header sets isVisibleWhid false everywhere, which
				// hides only type-1 rows, because group rows read isVisibleGrop.
				if(taskCheckModle.type==1){
					if(taskCheckModle.isVisibleWhid){
						for(int i=0;i<mList.size();i++){
							mList.get(i).isVisibleWhid=false;
						}
					}else{
						for(int i=0;i<mList.size();i++){
							mList.get(i).isVisibleWhid=true;
						}
					}
				}else{
					if(taskCheckModle.isVisibleGrop){
						for(int i=0;i<mList.size();i++){
							mList.get(i).isVisibleGrop=false;
						}
					}else{
						for(int i=0;i<mList.size();i++){
							mList.get(i).isVisibleGrop=true;
						}
					}
				}
				// Rebinds the visible rows so the new flags and arrow icons show.
				notifyDataSetChanged();
			}
		});
		 return convertView;
	}
	class ViewHodler{
		LinearLayout lr_more;
		TextView tv_type;
		ImageView img_more;
		LinearLayout lr_ck;
		CheckBox ck;
		TextView tv_whid;
		TextView tv_tag;
	}

	/**
	 * Optional; with no listener set, taps on the checkbox area do nothing.
	 */
	public void setTaskSubMoreWhidOnclick(TaskSubMoreWhidOnclick taskSubMoreWhidOnclick){
		this.taskSubMoreWhidOnclick=taskSubMoreWhidOnclick;
	}

	public interface TaskSubMoreWhidOnclick{
		 void seleceWhid(TaskCheckModle stVo);
	 }
	TaskSubMoreWhidOnclick taskSubMoreWhidOnclick;

}
