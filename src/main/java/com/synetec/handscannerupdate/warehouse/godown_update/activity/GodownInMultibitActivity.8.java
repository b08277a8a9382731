package com.synetec.handscannerupdate.warehouse.godown_update.activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.manage.ui.ImageDisposeActivity;
import com.synetec.handscanner.manage.ui.PhotographActivity;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.LineEditText;
import com.synetec.handscanner.util.ListView4ScrollView;
import com.synetec.handscanner.util.MyDoubleUtils;
import com.synetec.handscanner.util.MyIntegerUtils;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.warehouse.GetStockOutAndInList;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownInMultbitLvAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.adapter.GodownUpdateHlvAdapter;
import com.synetec.handscannerupdate.warehouse.godown_update.modle.GoDownUpdateModle;
import com.synetec.handscannerupdate.warehouse.godown_update.mvp.GodownUpdateCallback;
import com.synetec.handscannerupdate.warehouse.godown_update.mvp.GodownUpdatePresenter;
import com.synetec.wms.task.grounding.mvp.GodownActivityCallback;
import com.synetec.wms.task.grounding.mvp.GodownActivityPresenter;
import com.synetec.wms.task.utils.AddWmsPackageUserUtils;
import java.util.ArrayList;
import java.util.List;

public class GodownInMultibitActivity extends BaseActivity implements View.OnClickListener,
		GodownInMultbitLvAdapter.GodownUpdateCLick,AdapterView.OnItemClickListener,
		AddWmsPackageUserUtils.WmsAddUserSucess, LineEditText.IcleanClick,
		GodownUpdateCallback.ISpeechToCallback, GodownUpdateCallback.IEditMultibitCallback{

	ListView4ScrollView slideCutListView;
	GodownInMultbitLvAdapter godownUpdateLvAdapter;

	List<GoDownUpdateModle> mList=new ArrayList<>();
	List<GoDownUpdateModle> mListTemp=new ArrayList<>();

	TextView tv_yetBottom,tv_orderTag;

	int tag;
	int docnoScanType;
	int docnoScanTypeTemp;

	int scanType=1;

	boolean isClick;
	String whid;

	GoDownUpdateModle goDownUpdateModle,goDownUpdateModlePack;
	GetStockOutAndInList getStockOutAndInList;
	
	public boolean isButtonClick=true;//是否点中点击的是否有效。

	List<GoDownUpdateModle> listSorts=new ArrayList<>();

	public void setScanDatasMove(GoDownUpdateModle goDownUpdateModle) {
		isClick=true;
		if(goDownUpdateModle!=null){
			this.mListTemp.remove(goDownUpdateModle);
			this.mListTemp.add(0,goDownUpdateModle);

			listSorts.clear();
			for (int i = 0; i <mListTemp.size() ; i++) {
				// Finished rows (picknullqty <= 0) are moved to the end. The row just scanned is
				// left out of this so it stays at the top even when it is now finished.
				if (MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty)<=0&&!StringUtil.isSame(goDownUpdateModle.id,mListTemp.get(i).id)) {
					listSorts.add(mListTemp.get(i));
				}
			}
			this.mListTemp.removeAll(listSorts);
			this.mListTemp.addAll(listSorts);
			godownUpdatePresenter.addYetScanDispatchSpNum(this,goDownUpdateModle,null);
		}else {
			listSorts.clear();
			for (int i = 0; i <mListTemp.size() ; i++) {
				if (MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty)<=0) {
					listSorts.add(mListTemp.get(i));
				}
			}
			this.mListTemp.removeAll(listSorts);
			this.mListTemp.addAll(listSorts);
		}

		for (int i = 0; i <mListHlv.size() ; i++) {
				GoDownUpdateModle goDownUpdateModle2=(GoDownUpdateModle) mListHlv.get(i);
				boolean isClearKid=true;
				// A shelf entry is kept while at least one unfinished row still sits on that
				// shelf. "全部" is never removed, and "未指定" matches rows whose stkid is empty.
				for (int j = 0; j <mListTemp.size() ; j++) {
					//全部的不需要清空
					if(!StringUtil.isSame(goDownUpdateModle2.stkid,"全部")){
						// The shelf is the part of stkid before the first "-", so "A01-03" groups
						// under "A01". A stkid with no "-", or one that starts with "-", is
						// compared whole.
						if(mListTemp.get(j).stkid.indexOf("-")>0) {
							String temp1=mListTemp.get(j).stkid.substring(0,mListTemp.get(j).stkid.indexOf("-"));
							if(StringUtil.isSame(temp1,
									StringUtil.isSame(goDownUpdateModle2.stkid,"未指定")==true?"":goDownUpdateModle2.stkid)&&
									MyIntegerUtils.parseDouble(mListTemp.get(j).picknullqty)>0){
								isClearKid=false;
								break;
							}
						}else {
							if(StringUtil.isSame(mListTemp.get(j).stkid,
									StringUtil.isSame(goDownUpdateModle2.stkid,"未指定")==true?"":goDownUpdateModle2.stkid)&&
									MyIntegerUtils.parseDouble(mListTemp.get(j).picknullqty)>0){
								isClearKid=false;
								break;
							}
						}
					}else {
						isClearKid=false;
						break;
					}
				}

				if(isClearKid){
					boolean isClick=goDownUpdateModle2.isSelectStkid;
					// Only one shelf entry is removed per call, and the loop stops right after, so
					// the index shift from remove(i) is never seen. If the removed entry was the
					// selected one, the selection passes to the first remaining entry. If none
					// remain, nothing is selected and only finished rows are shown.
					mListHlv.remove(i);
					if(mListHlv.size()!=0){
						if(isClick){
							((GoDownUpdateModle)mListHlv.get(0)).isSelectStkid=true;
						}
					}
					break;
				}
		}

		// Adds a filter entry for every shelf that still has unfinished rows. isSameStkid stops
		// duplicates, and rows with an empty stkid group under "未指定".
		for (int i = 0; i <mListTemp.size() ; i++) {
			if (MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty)>0) {
				if (!StringUtil.isEmpty(mListTemp.get(i).stkid)) {
					if(mListTemp.get(i).stkid.indexOf("-")>0){
						GoDownUpdateModle goDownUpdateModle2=new GoDownUpdateModle();
						goDownUpdateModle2.stkid=mListTemp.get(i).stkid.substring(0,mListTemp.get(i).stkid.indexOf("-"));
						if(!isSameStkid(goDownUpdateModle2.stkid)){
							mListHlv.add(goDownUpdateModle2);
						}
					}else {
						GoDownUpdateModle goDownUpdateModle2=new GoDownUpdateModle();
						goDownUpdateModle2.stkid=mListTemp.get(i).stkid;
						if(!isSameStkid(goDownUpdateModle2.stkid)){
							mListHlv.add(goDownUpdateModle2);
						}
					}
				}else {
					GoDownUpdateModle goDownUpdateModle2=new GoDownUpdateModle();
					goDownUpdateModle2.stkid="未指定";
					if(!isSameStkid(goDownUpdateModle2.stkid)){
						mListHlv.add(goDownUpdateModle2);
					}
				}
			}
		}

		godownUpdateHlvAdapter.notifyDataSetChanged();

		setAllNumsIntoSelectPag(false);
	}

	public boolean isSameStkid(String stkid){
		for (int i = 0; i <mListHlv.size() ; i++) {
			if(StringUtil.isSame(stkid,((GoDownUpdateModle)mListHlv.get(i)).stkid)){
				return true;
			}
		}
		return false;
	}

	//货架位筛选列表
	List<Object> mListHlv=new ArrayList<>();
	GodownUpdateHlvAdapter godownUpdateHlvAdapter;
	public void setAllNumsIntoSelectPag(boolean isClickType){
		String isSelectStkidStr="";
		for (int i = 0; i <mListHlv.size() ; i++) {
			GoDownUpdateModle goDownUpdateModle2=(GoDownUpdateModle) mListHlv.get(i);
			// If several entries are flagged, the last one wins. An empty result means no shelf is
			// selected.
			if (goDownUpdateModle2.isSelectStkid) {
				isSelectStkidStr=goDownUpdateModle2.stkid;
			}
		}

		for (int i = 0; i <mListTemp.size() ; i++) {
			// This is the quantity already handled, for example qty 5 with picknullqty 2 gives
			// pickqtytemp 3.
			mListTemp.get(i).pickqtytemp=MyDoubleUtils.sub(mListTemp.get(i).qty,mListTemp.get(i).picknullqty);
		}
		
		mList.clear();

		// With no shelf selected, only rows whose picknullqty is exactly 0 are listed.
		if(StringUtil.isEmpty(isSelectStkidStr)){
			for (int i = 0; i <mListTemp.size() ; i++) {
				if (MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty)==0) {
					mList.add(mListTemp.get(i));
				}
			}
		}else {
			if(StringUtil.isSame(isSelectStkidStr,"全部")){
				mList.addAll(mListTemp);
			}else {
				if(StringUtil.isSame(isSelectStkidStr,"未指定")){
					for (int i = 0; i <mListTemp.size() ; i++) {
						if(StringUtil.isEmpty(mListTemp.get(i).stkid)){
							mList.add(mListTemp.get(i));
						}
					}
				}else {
					for (int i = 0; i <mListTemp.size() ; i++) {
						if(mListTemp.get(i).stkid.indexOf("-")>0){
							String temp1=mListTemp.get(i).stkid.substring(0,mListTemp.get(i).stkid.indexOf("-"));
							if(StringUtil.isSame(temp1,isSelectStkidStr)){
								mList.add(mListTemp.get(i));
							}
						}else {
							if(StringUtil.isSame(mListTemp.get(i).stkid,isSelectStkidStr)){
								mList.add(mListTemp.get(i));
							}
						}
					}
				}
			}
		}

		godownUpdateLvAdapter.getTopParamt(docnoScanType,docnoScanTypeTemp,getStockOutAndInList);
		godownUpdateLvAdapter.notifyDataSetChanged();
		slideCutListView.setSelection(0);

		setBottomDatas();
		isAllStockOutInspection(isClickType);
	}
	
	public void isAllStockOutInspection(boolean isClickType){
		boolean result=true;
		for (int i = 0; i <mListTemp.size() ; i++) {
			if(MyIntegerUtils.parseDouble(mListTemp.get(i).picknullqty)>0){
				result=false;
			}
		}
		// The completion prompt appears only when every row is finished, the list is not empty,
		// the call came from a scan rather than a click, this is not the first refresh, and the
		// order is not already marked "完成验货".
		if (result&&docnoScanType==1&&mListTemp.size()!=0&&!isClickType&&!isFirstIn&&!StringUtil.isSame(tv_orderTag.getText().toString(),"完成验货")) {
			showInOutOk();
		}
		// Cleared after the first call, so the initial load of an already finished order never
		// triggers the prompt.
		isFirstIn=false;
	}
	boolean isFirstIn=true;

	
	public void setBottomDatas(){
		List<GoDownUpdateModle> mTemp=mListTemp;
		String countPag="",countProdNums="";
		for (int i = 0; i < mTemp.size(); i++) {
			// Counts rows with a handled quantity above 0, for example rows with 3 and 2 handled
			// give 2 items and 5 pieces. The text changes only when docnoScanType is 1.
			if(MyIntegerUtils.parseDouble(mTemp.get(i).pickqtytemp)>0){
				countPag=MyDoubleUtils.add(countPag,"1");
				countProdNums=MyDoubleUtils.add(countProdNums,mTemp.get(i).pickqtytemp);
			}
		}
		if (docnoScanType==1) {
			if (getStockOutAndInList.reftype==1) {
				tv_yetBottom.setText("已提货"+StringUtil.parseEmptyNumber(countPag)+"项 "+StringUtil.parseEmptyNumber(countProdNums)+"件");
			}else {
				tv_yetBottom.setText("已拣货:"+StringUtil.parseEmptyNumber(countPag)+"项 "+StringUtil.parseEmptyNumber(countProdNums)+"件");
			}
		}
	}

	@Override
	public void morePackInfo(GoDownUpdateModle goDownUpdateModle) {
		this.goDownUpdateModlePack=goDownUpdateModle;
		setDialogXiang(goDownUpdateModle.codeInfos,goDownUpdateModle.refbilltypeid,goDownUpdateModle.refiorder);
	}

	@Override
	public void assignNullSkid(final GoDownUpdateModle goDownUpdateModle) {
		// isButtonClick blocks a second request while one is pending. Every callback path sets it
		// back to true, so a path that forgets to do so would lock the button.
		if(isButtonClick){
			isButtonClick=false;
		}else {
			ToastUtil.showmToast(this,"请求太快啦，正在玩命请求数据哦！");
			return;
		}
		getLookPower(new IsEditStkidSucess() {//检查库位分配权
			@Override
			public void sucess() {
				isButtonClick=true;
				showNullSkidDialog(goDownUpdateModle);
			}

			@Override
			public void faiule() {

				BaseActivity.getProductsActionGetUserRights(GodownInMultibitActivity.this,mUser, new CheckTight() {
					@Override
					public void sucess(String result) {
						isButtonClick=true;
						showNullSkidDialog(goDownUpdateModle);
					}

					@Override
					public void failure(String reuslt) {
						isButtonClick=true;
						Toast.makeText(GodownInMultibitActivity.this,"货架位为空,请联系有权限的相关人员进行添加货架！",Toast.LENGTH_LONG).show();
					}
				});
			}
		});
	}

	public interface IsEditStkidSucess{
		public void sucess();
		public void faiule();
	}

	@Override
	public void editProdNums(GoDownUpdateModle goDownUpdateModle) {
		this.goDownUpdateModle=goDownUpdateModle;
		godownUpdatePresenter.showEditMultibitDialog(this,goDownUpdateModle,this,this);
	}

	GodownUpdatePresenter godownUpdatePresenter;
	GodownActivityPresenter godownActivityPresenter;
	SharedPreferencesHelper sp;

	public void setHandScanData(final String allQty) {//编辑添加移动（判断移动库位是否分配）
		String a = AppContext.getInstance().get("wmsBindingTag") != null ?
				AppContext.getInstance().get("wmsBindingTag").toString() : "";
		// When binding is on, a row with no tag name on an order of reftype 0 first asks for a
		// code plate. The chosen tag name is applied to every row, not just this one.
		if (StringUtil.isSame(a, "1") && StringUtil.isEmpty(goDownUpdateModle.tagname)&&getStockOutAndInList.reftype == 0) {
			godownUpdatePresenter.showcodePlateDialog(this,goDownUpdateModle.mid, new GodownUpdateCallback.ISetTagNameCallback() {
				@Override
				public void setTagNameSucess(String mid, String tagName) {
					for (int i = 0; i <mListTemp.size() ; i++) {
						mListTemp.get(i).tagname=tagName;
					}
					for (int i = 0; i <mList.size() ; i++) {
						mList.get(i).tagname=tagName;
					}
					godownUpdateLvAdapter.notifyDataSetChanged();
					// stkidDetailStr is a comma-separated list of detail ids that have already
					// passed the shelf check, so their later edits skip the check dialog.
					if (!StringUtil.isEmpty(sp.getString("stkidDetailStr"))) {
						sp.putString("stkidDetailStr",
								sp.getString("stkidDetailStr") + "," + goDownUpdateModle.id);
					} else {
						sp.putString("stkidDetailStr", goDownUpdateModle.id);
					}
					editAddMove(allQty,goDownUpdateModle, godownUpdatePresenter.dialogHandleMultibit);
				}
			});

		} else {
			// The shelf check runs only for reftype 1, scanType 1 and the appStkInCheckStkId
			// setting "1".
			if (getStockOutAndInList.reftype == 1&&scanType == 1 && StringUtil.isSame(sp.getString("appStkInCheckStkId"), "1")) {
				String stkidDetailStr[] = sp.getString("stkidDetailStr").split(",");
				boolean isChecked = false;
				for (int i = 0; i < stkidDetailStr.length; i++) {
					if (StringUtil.isSame(stkidDetailStr[i], goDownUpdateModle.id)) {
						isChecked = true;
						break;
					}
				}
				//未验证过货架位的明细先弹出验证框
				if (!isChecked) {
						// temp keeps the row the dialog was opened for, and its id is what gets
						// recorded. The callbacks themselves read the goDownUpdateModle field when
						// they run.
						final GoDownUpdateModle temp = goDownUpdateModle;
						godownActivityPresenter.showIsStkidDialog(this,temp.id, goDownUpdateModle.prodid,
								goDownUpdateModle.whid,
								goDownUpdateModle.prodcode,
								goDownUpdateModle.vendorid,
								goDownUpdateModle.stkid,
								goDownUpdateModle.prodname,
								goDownUpdateModle.drowingno,
								goDownUpdateModle.spec,
								goDownUpdateModle.featurecodes,
								goDownUpdateModle.prodarea,
								goDownUpdateModle.fitcar,
								goDownUpdateModle.brandname,
								goDownUpdateModle.fqty,
								goDownUpdateModle.picknullqty,
								new GodownActivityCallback.IisStkidSucess() {
									@Override
									public void sucess(final String	wh) {
										if(goDownUpdateModle!=null) {
											goDownUpdateModle.stkid=wh;
										}

										if (!StringUtil.isEmpty(sp.getString("stkidDetailStr"))) {
											sp.putString("stkidDetailStr",
													sp.getString("stkidDetailStr") + "," + temp.id);
										} else {
											sp.putString("stkidDetailStr", temp.id);
										}
										editAddMove(allQty,goDownUpdateModle, godownUpdatePresenter.dialogHandleMultibit);
									}

									@Override
									public void failue(int tag) {
										if (tag == 1) {
											setVoice("当前货架位与实际货架位不一致，验证失败。");
										}
									}
								},
								new GodownActivityCallback.IEditStkidSucess() {
									@Override
									public void sucess(String wh) {
										if(goDownUpdateModle!=null) {
											goDownUpdateModle.stkid=wh;
										}

										if (!StringUtil.isEmpty(sp.getString("stkidDetailStr"))) {
											sp.putString("stkidDetailStr",
													sp.getString("stkidDetailStr") + "," + temp.id);
										} else {
											sp.putString("stkidDetailStr", temp.id);
										}
										editAddMove(allQty,goDownUpdateModle, godownUpdatePresenter.dialogHandleMultibit);
									}

									@Override
									public void failue() {}
								}
						);
						// Returns here so the edit is applied only from the dialog callbacks,
						// after the shelf has been checked or changed.
						return;
				}
			}
			editAddMove(allQty,goDownUpdateModle, godownUpdatePresenter.dialogHandleMultibit);
		}
	}

	@Override
	public void lookPic(GoDownUpdateModle goDownUpdateModle) {
		// A product with no default image opens the camera under request code 299. One with an
		// image opens the viewer under 198, so the two results can be told apart.
		if(StringUtil.isEmpty(goDownUpdateModle.defaultimage)){
			Intent intent=new Intent(this,PhotographActivity.class);
			intent.putExtra("peiId",goDownUpdateModle.prodid);
			intent.putExtra("biaoTi",goDownUpdateModle.prodname);
			startActivityForResult(intent,299);
		}else {
			Intent intent=new Intent(this,ImageDisposeActivity.class);
			intent.putExtra("peiId",goDownUpdateModle.prodid);
			intent.putExtra("pagXianShi","1");
			startActivityForResult(intent,198);
		}
	}

}
