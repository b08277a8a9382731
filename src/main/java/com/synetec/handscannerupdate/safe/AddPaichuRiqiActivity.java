/*
 * Lets the user enter a name and a start and end date, then sends them to a web service as a new
 * close-time entry. Tapping either date field opens one shared date picker popup. isStartPag
 * records which field opened it, and the picker's callback SaveData writes the chosen date into
 * that field and broadcasts both dates locally. Saving checks that all three fields are filled
 * before sending the request. On success the screen shows a toast, sets a result and closes; on
 * failure it shows the server's message or a generic error.
 */
package com.synetec.handscannerupdate.safe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synetec.handscanner.http.ApiCaller2;
import com.synetec.handscanner.http.DefaultHttpCallback;
import com.synetec.handscanner.http.okhttp.ReturnValue;
import com.synetec.handscanner.model.Paramats;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscanner.util.LogFactory;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.basis.model.KeyModel;
import com.synetec.handscannerupdate.wheelview.DataPickerPopWindow;
import com.synetec.wmshelper.R;

import java.util.Calendar;

public class AddPaichuRiqiActivity extends BaseActivity implements View.OnClickListener, DataPickerPopWindow.PopDataPickerWindow{
    private TextView tv_addcangku_type;
    private EditText et_addcangku_name;//仓库名称
    private EditText et_addcangku_beizhu;
    private CheckBox cb_addcangku_qiyong;
    private KeyModel keymodel;
    private TextView tv_style_time_chuanJiantimeStart,tv_style_time_chuanJiantimeEnd;//传递时间
    private EditText et_paichu_riqi_name;
    DataPickerPopWindow dataPickerPopWindow;//时间控件

    /**
     * Records which date field opened the picker: 1 means start and 2 means end. SaveData treats
     * any value other than 1 as the end field, including the initial 0.
     */
    int isStartPag;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_u_add_paichu_riqi);
	    findViewById(R.id.rl_back).setOnClickListener(this);
        ((TextView)findViewById(com.synetec.common.R.id.title)).setText("新增日期");
	    TextView title_sure =findViewById(R.id.title_sure);
	    title_sure.setOnClickListener(this);
	    title_sure.setVisibility(View.VISIBLE);
	    findViewById(R.id.img_search).setVisibility(View.INVISIBLE);
	    tv_style_time_chuanJiantimeStart = findViewById(R.id.tv_style_time_chuanJiantimeStart);//传递时间(开始时间)
	    tv_style_time_chuanJiantimeEnd = findViewById(R.id.tv_style_time_chuanJiantimeEnd);//传递时间(结束时间)
        tv_style_time_chuanJiantimeStart.setOnClickListener(this);
        tv_style_time_chuanJiantimeEnd.setOnClickListener(this);

	    et_paichu_riqi_name = findViewById(R.id.et_paichu_riqi_name);

    }

    /**
     * 保存
     */
    private void addCloseTime(){
	    // The request carries the service method name and the tenant id of the logged-in user. It
	    // is built before validation, so an early return simply drops it.
	    Paramats pt = new Paramats("ElectricFenceAction.AddCloseTime",mUser.rentid);
	    // The checks run in the order name, start, end and stop at the first empty field, so only
	    // one toast shows. Whitespace-only text passes, because nothing trims it.
	    if (et_paichu_riqi_name.getText().toString().equals("")){
		    ToastUtil.showToast("请补充完名称信息");
		    return;
	    }else if (tv_style_time_chuanJiantimeStart.getText().toString().equals("")){
		    ToastUtil.showToast("请补充完日期起始时间信息");
		    return;
	    }else if (tv_style_time_chuanJiantimeEnd.getText().toString().equals("")){
		    ToastUtil.showToast("请补充完日期结束时间信息");
		    return;
	    }

	    pt.setParameter("name",et_paichu_riqi_name.getText().toString());//名称
	    pt.setParameter("begin_date",tv_style_time_chuanJiantimeStart.getText().toString());//开始
	    pt.setParameter("end_date",tv_style_time_chuanJiantimeEnd.getText().toString());//结束


	    // Sends the request; AddCloseTimeListener handles the reply and closes the screen on
	    // success.
	    new ApiCaller2(new AddCloseTimeListener(this)).entrace("https://dc.service.example/appservice.asmx/",pt,this,false);
    }

    @Override
    public void onClick(View v) {
	    switch (v.getId()){
		    case R.id.rl_back:
                finish();
			    break;
		    case R.id.title_sure://             保存

                addCloseTime();
			    break;
		    case R.id.tv_style_time_chuanJiantimeStart:
			    // This must be set before the popup is shown, because SaveData reads it to choose
			    // which field gets the date.
			    isStartPag=1;

               final Calendar instance = Calendar.getInstance();
                final int days = instance.get(Calendar.DAY_OF_MONTH);//日
                final int month = instance.get(Calendar.MONTH);//示从0开始代表一月
                final int year = instance.get(Calendar.YEAR);
                // The popup is created only on the first tap, with today's date, and then reused
                // by both fields, so the constructor is not called again on later taps.
                // Calendar.MONTH is zero-based, so March gives 2.
                if (dataPickerPopWindow == null) {
                    dataPickerPopWindow = new DataPickerPopWindow(this, year, month, days, 1900, "选择日期");
                    dataPickerPopWindow.setOnBirthdayListener(this);
                }
                // Dims the activity to 40% opacity while the popup is open; the dismiss listener
                // set next restores full opacity.
                dataPickerPopWindow.backgroundAlpha(this, 0.4f);
                dataPickerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        dataPickerPopWindow.backgroundAlpha(AddPaichuRiqiActivity.this, 1f);
                    }
                });
                dataPickerPopWindow.showAtLocation(tv_style_time_chuanJiantimeStart, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			    break;
		    case R.id.tv_style_time_chuanJiantimeEnd:
			    isStartPag=2;//时间控件 传递结束时间
			    final Calendar instance1 = Calendar.getInstance();
                final int days1 = instance1.get(Calendar.DAY_OF_MONTH);//日
                final int month1 = instance1.get(Calendar.MONTH);//示从0开始代表一月
                final int year1 = instance1.get(Calendar.YEAR);
                // Uses the same one-time creation as the start field, so whichever field is tapped
                // first creates the shared popup.
                if (dataPickerPopWindow == null) {
                    dataPickerPopWindow = new DataPickerPopWindow(this, year1, month1, days1, 1900, "选择日期");
                    dataPickerPopWindow.setOnBirthdayListener(this);
                }
                dataPickerPopWindow.backgroundAlpha(this, 0.4f);
                dataPickerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        dataPickerPopWindow.backgroundAlpha(AddPaichuRiqiActivity.this, 1f);
                    }
                });
                dataPickerPopWindow.showAtLocation(tv_style_time_chuanJiantimeStart, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			    break;
		    default:
			    break;
	    }

    }
    @Override
    public void SaveData(String birthday) {
        if (isStartPag == 1) {
            tv_style_time_chuanJiantimeStart.setText(birthday);
        } else {
            tv_style_time_chuanJiantimeEnd.setText(birthday);
        }
        // Sends the text of both fields after every pick, not only on save, so one of them may
        // still be empty. It goes to any local receiver registered for this action, with pag set
        // to "1".
        Intent intent = new Intent("jason.broadcast.Time");   //广播标志，可以自定义，并要与要接受的界面中注册的广播标志一致
        intent.putExtra("timeStart", tv_style_time_chuanJiantimeStart.getText().toString());       //参数1是key，para是要传的参数
        intent.putExtra("timeEnd", tv_style_time_chuanJiantimeEnd.getText().toString());
        intent.putExtra("pag", "1");    //参数1只是key，para是要传的参数
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent); //发送广播
	}


    /**
     * Callback for the save request. As an inner class, it calls setResult and finish on the
     * activity directly.
     */
    private class AddCloseTimeListener extends DefaultHttpCallback {

	    public AddCloseTimeListener(Context context) {
		    super(context);
	    }

	    @Override
	    public void onResponseSuccess(String result) {
		    LogFactory.createLog().i(result);
		    ReturnValue rv = GsonUtil.getPerson(result, ReturnValue.class);
		    ToastUtil.showToast("保存成功");
            Intent data = new Intent();
            setResult(RESULT_CANCELED, data);
		    finish();
	    }

	    @Override
	    public void onResponseFailed(String result) {
		    // If GsonUtil gives no ReturnValue, the generic server-error string is shown;
		    // otherwise the toast shows the server's Message.
		    ReturnValue mRV = GsonUtil.getPerson(result, ReturnValue.class);
		    if(mRV!=null){
			    ToastUtil.showToast(AddPaichuRiqiActivity.this, mRV.Message);
		    }else{
			    ToastUtil.showToast(AddPaichuRiqiActivity.this, getString(R.string.server_error));
		    }
	    }
    }
}
