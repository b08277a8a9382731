/*
 * Lets the user keep a list of network label printers, add one through a dialog and mark one as
 * selected. The list is stored as JSON in shared preferences under "WIFILIST_TSC", loaded once in
 * onCreate and rewritten in full after every add or selection. The adapter holds the same list
 * object that the dialog and item-click handlers change, so each change is followed by
 * notifyDataSetChanged and then a save. Loading must finish before the view is built, because
 * loading can replace the list object the adapter is given.
 */
package com.synetec.handscannerupdate.market.print.tsc_30;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.market.adapt.WifiAdapter;
import com.synetec.handscannerupdate.mymodle.WifiPrintModle;
import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.List;

public class TSCPrintDeviceActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Starts empty; initDatas may swap in a parsed list, and after that this same reference is
     * shared with the adapter.
     */
    List<WifiPrintModle> wifis = new ArrayList<WifiPrintModle>();

    WifiAdapter wifiAdapter;
    ListView lv;
    SharedPreferencesHelper sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tscprint_device);
        sp = new SharedPreferencesHelper(this);
        // initDatas runs first because it may assign a new list to wifis; if initView ran first,
        // the adapter would keep the old empty list and never show the stored printers.
        initDatas();
        initView();
    }

    public void initView() {
        findViewById(R.id.rl_search).setVisibility(View.GONE);
        TextView title = (TextView) findViewById(com.synetec.common.R.id.title);
        title.setText("打印机设置");
        lv = (ListView) findViewById(R.id.lv);
        lv.setOnItemClickListener(this);
        wifiAdapter = new WifiAdapter(this, wifis);
        wifiAdapter.getTopParamt(2);
        lv.setAdapter(wifiAdapter);

        findViewById(R.id.tv_addWifiPrint).setOnClickListener(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_addWifiPrint) {
            showAddWifiDialog();
        } else if (id == R.id.rl_back) {
            finish();
        }
    }

    /**
     * 初始化数据
     */
    public void initDatas() {
        // When nothing is stored the empty initial list is kept, so a first launch shows no
        // printers.
        if (!"".equals(sp.getString("WIFILIST_TSC"))) {
            wifis.clear();
            // The anonymous TypeToken subclass keeps the generic type List<WifiPrintModle>, which
            // Gson needs to build WifiPrintModle elements instead of untyped maps.
            wifis = new Gson().fromJson(sp.getString("WIFILIST_TSC"), new TypeToken<List<WifiPrintModle>>() {
            }.getType());
        }
    }

    /**
     * 无线Wifi 添加
     */
    public void showAddWifiDialog() {
        final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_u_add_wifi, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(inflate);
        // The dialog is shown only while the activity is not closing, so no window is attached to
        // a finishing screen.
        if (!dialog.isShowing() && !this.isFinishing()) {
            dialog.show();
        }
        lisnerItemWifi(inflate, dialog);

        // The width is set after show so the dialog ends up at 90% of the display width; for a
        // 1080-pixel display, 1080 * 0.9 = 972.0, cast to 972.
        Display d = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (d.getWidth() * 0.9);
        dialog.getWindow().setAttributes(params);
    }

    /**
     * Wires the dialog's fields and buttons. Checks run in order: name, ip, port, font. The first
     * empty field shows a toast and leaves the dialog open; a passing entry is appended, shown,
     * and the whole list is saved.
     */
    public void lisnerItemWifi(View view, final Dialog dialog) {
        final EditText et_name = (EditText) view.findViewById(R.id.et_name);
        final EditText et_ip = (EditText) view.findViewById(R.id.et_ip);
        final EditText et_port = (EditText) view.findViewById(R.id.et_port);
        final EditText et_font = (EditText) view.findViewById(R.id.et_font);
        LinearLayout lr_font = (LinearLayout) view.findViewById(R.id.lr_font);
        lr_font.setVisibility(View.VISIBLE);
        // The port is fixed at 9100 and cannot be edited, so the port check only fails if this
        // preset is removed.
        et_port.setText("9100");
        et_port.setTextColor(getResources().getColor(R.color.huise));
        et_port.setEnabled(false);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isEmpty(et_name.getText().toString())) {
                    ToastUtil.showToast("打印机名字不能为空哦");
                    return;
                }
                if (StringUtil.isEmpty(et_ip.getText().toString())) {
                    ToastUtil.showToast("打印机ip不能为空哦");
                    return;
                }
                if (StringUtil.isEmpty(et_port.getText().toString())) {
                    ToastUtil.showToast("打印机端口不能为空哦");
                    return;
                }
                if (StringUtil.isEmpty(et_font.getText().toString())) {
                    ToastUtil.showToast("打印机字形名称不能为空哦");
                    return;
                }
                // Duplicates are detected by ip alone, so two entries may share a name but not an
                // address.
                for (int i = 0; i < wifis.size(); i++) {
                    if (StringUtil.isSame(wifis.get(i).ip, et_ip.getText().toString())) {
                        ToastUtil.showToast("列表已经存在此ip地址了哦");
                        return;
                    }
                }
                WifiPrintModle modle = new WifiPrintModle();
                modle.name = StringUtil.parseEmpty(et_name.getText().toString());
                modle.ip = StringUtil.parseEmpty(et_ip.getText().toString());
                modle.port = StringUtil.parseEmpty(et_port.getText().toString());
                modle.fontName = StringUtil.parseEmpty(et_font.getText().toString());
                wifis.add(modle);
                wifiAdapter.notifyDataSetChanged();
                dialog.dismiss();

                // The whole list, isSelect flags included, is written over the same key, so the
                // stored JSON matches the list in memory.
                String s = new Gson().toJson(wifis);
                sp.putString("WIFILIST_TSC", s);
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Keeps one selection: the tapped row becomes true and every other row false; with three
        // rows, tapping position 1 gives false, true, false, which is then saved.
        if (parent == lv) {
            for (int i = 0; i < wifis.size(); i++) {
                if (i == position) {
                    wifis.get(i).isSelect = true;
                } else {
                    wifis.get(i).isSelect = false;
                }
            }
            wifiAdapter.notifyDataSetChanged();
            String s = new Gson().toJson(wifis);
            sp.putString("WIFILIST_TSC", s);
        }
    }
}
