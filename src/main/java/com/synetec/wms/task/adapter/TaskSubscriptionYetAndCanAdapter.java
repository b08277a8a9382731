/*
 * Shows the list of subscribed tasks. Each row has a title, a location line, an optional start
 * time and an add-or-delete icon, and rows are grouped under typeName headers. The adapter never
 * changes the data. Taps on the icon, the location area and the time are handed to an
 * OnTaskSubsOnClick listener through delTask, editWhid and selectTime.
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

import com.synetec.handscanner.util.StringUtil;
import com.synetec.wms.task.modle.TaskCheckModle;
import com.synetec.wmshelper.R;

import java.util.List;

/**
 * 已订阅的任务
 */

public class TaskSubscriptionYetAndCanAdapter extends BaseAdapter {
	Context  context;  
	/**
	 * Typed as Object, but every element must be a TaskCheckModle or the cast in getView throws
	 * ClassCastException.
	 */
	List<Object>mList;

	public TaskSubscriptionYetAndCanAdapter(Context context,
											List<Object> mList) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		 ViewHolder holder;
		 // Views are found once per inflated row and cached in the tag for reuse.
		 if(convertView==null){
			 holder=new ViewHolder();
			 convertView=LayoutInflater.from(context).inflate(R.layout.item_tasksubscription_yet, null);
			 holder.img_tag= (ImageView) convertView.findViewById(R.id.img_tag);
			 holder.tv_type= (TextView) convertView.findViewById(R.id.tv_type);
			 holder.tv_taskTitle= (TextView) convertView.findViewById(R.id.tv_taskTitle);
			 holder.tv_whids= (TextView) convertView.findViewById(R.id.tv_whids);
			 holder.tv_time= (TextView) convertView.findViewById(R.id.tv_time);
			 holder.lr_moreWhid= (LinearLayout) convertView.findViewById(R.id.lr_moreWhid);
			 convertView.setTag(holder);
		 }else{
			 holder= (ViewHolder) convertView.getTag();
		 }
		final TaskCheckModle taskCheckModle=(TaskCheckModle) mList.get(position);
		// Only these bill types show the location line and keep the location area enabled; a
		// disabled view does not deliver touch clicks, so editWhid fires only for these types.
		if (StringUtil.isSame(taskCheckModle.billtype, "SP") ||
				StringUtil.isSame(taskCheckModle.billtype, "SI")||
				StringUtil.isSame(taskCheckModle.billtype, "SI_WMS")	||
				StringUtil.isSame(taskCheckModle.billtype, "TallyingGoods_WMS")||
				StringUtil.isSame(taskCheckModle.billtype, "PB")||
				StringUtil.isSame(taskCheckModle.billtype, "PBChecking_WMS")||
				StringUtil.isSame(taskCheckModle.billtype, "SPChecking_WMS")||
				StringUtil.isSame(taskCheckModle.billtype, "Checking_WMS")){
		   //需要显示对应物流区或者仓库
		   holder.tv_whids.setVisibility(View.VISIBLE);
		   holder.lr_moreWhid.setEnabled(true);
		}else{
		   holder.tv_whids.setVisibility(View.GONE);
		   holder.lr_moreWhid.setEnabled(false);
		}
		// The time is visible only for SI_WMS, but its text is still set below so that a recycled
		// row does not keep a stale value.
		if(StringUtil.isSame(taskCheckModle.billtype,"SI_WMS")){
			holder.tv_time.setVisibility(View.VISIBLE);
		}else{
			holder.tv_time.setVisibility(View.GONE);
		}

		if(!StringUtil.isEmpty(taskCheckModle.begintime)){
			holder.tv_time.setText(taskCheckModle.begintime);
		}else{
			holder.tv_time.setText("");
		}
		holder.tv_taskTitle.setText(taskCheckModle.name);
		// The two optional name lists go through parseEmpty before being appended directly after
		// whnames, with no separator added.
		holder.tv_whids.setText(taskCheckModle.whnames+ StringUtil.parseEmpty(taskCheckModle.logisticsareanames) + StringUtil.parseEmpty(taskCheckModle.groupNames));
		// The icon only reflects checked; a tap sends delTask either way, and the listener decides
		// what to do.
		if(StringUtil.isSame(taskCheckModle.checked,"1")){
			holder.img_tag.setImageResource(R.mipmap.shanchuhong);
		}else{
			holder.img_tag.setImageResource(R.mipmap.zengjia_juse);
		}
		// Listeners are replaced on each bind so that each one captures the model for this
		// position.
		holder.img_tag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onTaskSubsOnClick!=null){
					onTaskSubsOnClick.delTask(taskCheckModle);
				}
			}
		});

		holder.lr_moreWhid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onTaskSubsOnClick!=null){
					onTaskSubsOnClick.editWhid(taskCheckModle);
				}
			}
		});
		holder.tv_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onTaskSubsOnClick!=null){
					onTaskSubsOnClick.selectTime(taskCheckModle);
				}
			}
		});
		holder.tv_type.setText(taskCheckModle.typeName);
		// A header appears on the first row and wherever typeName changes from the previous row;
		// typeNames A,A,B show headers at positions 0 and 2. typeName must be non-null past
		// position 0, because equals is called on it.
		if(position==0){
			holder.tv_type.setVisibility(View.VISIBLE);
		}else{
			TaskCheckModle otherCheckModle=(TaskCheckModle) mList.get(position-1);
			if(taskCheckModle.typeName.equals(otherCheckModle.typeName)){
				holder.tv_type.setVisibility(View.GONE);
			}else{
				holder.tv_type.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}
    class  ViewHolder{
         ImageView img_tag;
    	 TextView tv_type;
    	 TextView tv_taskTitle;
    	 TextView tv_whids;
    	 TextView tv_time;
    	 LinearLayout lr_moreWhid;
    }

	/**
	 * Optional; with no listener set, all three taps are ignored.
	 */
	public void setOnTaskSubsOnClick(OnTaskSubsOnClick onTaskSubsOnClick) {
		this.onTaskSubsOnClick = onTaskSubsOnClick;
	}

	public interface  OnTaskSubsOnClick{
	    void delTask(TaskCheckModle taskCheckModle);
	    void editWhid(TaskCheckModle stVo);
		void  selectTime(TaskCheckModle taskCheckModle);
    }
	OnTaskSubsOnClick onTaskSubsOnClick;
}
