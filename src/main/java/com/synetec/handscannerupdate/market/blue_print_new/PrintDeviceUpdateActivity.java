/*
 * Lets the user choose network or Bluetooth printing and saves that choice in SharedPreferences,
 * where the print screens read it. The connect button picks a path from the radio buttons: the
 * network option goes to saveWifi, which marks the entered host as selected in the stored JSON
 * list. Otherwise connect saves the address and opens a connection on a worker thread, using TSC
 * or ESC commands. Both paths split the input at its last colon into host and port, and both
 * return RESULT_OK only on success.
 */
package com.synetec.handscannerupdate.market.blue_print_new;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.SharedPreferencesHelper;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscannerupdate.market.blue_print_new.util.DeviceConnFactoryManager;
import com.synetec.handscannerupdate.market.blue_print_new.util.PrinterCommand;
import com.synetec.handscannerupdate.mymodle.WifiPrintModle;
import com.synetec.wmshelper.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Printer setup for the print paths: either a network printer, kept selected in the setting
 * "WIFILIST", or the Bluetooth printer, whose connection goes into slot {@link #id} and whose name
 * the print screens show. The choice is the setting "ISWIFIORBILLS" ("WIFI" or "BLUE"). The
 * Bluetooth printer is reached at the address kept in "BLUEPRINTADDR" (host:port).
 */
public class PrintDeviceUpdateActivity extends BaseActivity {
    /**
     * The connection slot the print paths use.
     */
    public static int id = 0;
    /**
     * Name of the connected printer, empty while none is connected.
     */
    public static String buleName = "";

    EditText et_printAddr;
    RadioButton rb_tsc, rb_wifi;
    SharedPreferencesHelper sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_device_update);
        sp = new SharedPreferencesHelper(this);
        ((TextView) findViewById(com.synetec.common.R.id.title)).setText("打印机设置");
        et_printAddr = (EditText) findViewById(R.id.et_printAddr);
        rb_tsc = (RadioButton) findViewById(R.id.rb_tsc);
        rb_wifi = (RadioButton) findViewById(R.id.rb_wifi);
        // Only the network option is restored from settings; "BLUE" or any other value leaves
        // rb_wifi unchecked.
        rb_wifi.setChecked(StringUtil.isSame(sp.getString("ISWIFIORBILLS"), "WIFI"));
        et_printAddr.setText(sp.getString("BLUEPRINTADDR"));
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_connect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String addr = et_printAddr.getText().toString().trim();
                if (rb_wifi.isChecked()) {
                    saveWifi(addr);
                } else {
                    connect(addr, rb_tsc.isChecked() ? PrinterCommand.TSC : PrinterCommand.ESC);
                }
            }
        });
    }

    /**
     * Makes the network printer at addr the selected one of the saved list.
     */
    void saveWifi(String addr) {
        int colon = addr.lastIndexOf(':');
        // A colon at -1 (none) or 0 (empty host) is rejected, as is a port that fails
        // StringUtil.isMatches; nothing is saved in those cases.
        if (colon <= 0 || !StringUtil.isMatches(addr.substring(colon + 1))) {
            ToastUtil.showToast(this, "请输入打印机地址（主机:端口）");
            return;
        }
        List<WifiPrintModle> list = new ArrayList<>();
        if (!StringUtil.isEmpty(sp.getString("WIFILIST"))) {
            list = new Gson().fromJson(sp.getString("WIFILIST"), new TypeToken<List<WifiPrintModle>>() {
            }.getType());
        }
        WifiPrintModle printer = null;
        // Every entry's flag is rewritten, so earlier selections are cleared; if several entries
        // share the host, the last one becomes printer and gets the port.
        for (WifiPrintModle modle : list) {
            modle.isSelect = StringUtil.isSame(modle.ip, addr.substring(0, colon));
            if (modle.isSelect) {
                printer = modle;
            }
        }
        // An unknown host is appended, with the full input as its display name.
        if (printer == null) {
            printer = new WifiPrintModle();
            printer.name = addr;
            printer.ip = addr.substring(0, colon);
            printer.isSelect = true;
            list.add(printer);
        }
        // The port is overwritten on an existing entry too, so entering a known host with a new
        // port updates it.
        printer.port = addr.substring(colon + 1);
        sp.putString("WIFILIST", new Gson().toJson(list));
        sp.putString("ISWIFIORBILLS", "WIFI");
        setResult(RESULT_OK);
        finish();
    }

    void connect(final String addr, final PrinterCommand command) {
        final int colon = addr.lastIndexOf(':');
        // Only the colon position is checked here. A non-numeric port makes parseInt throw on the
        // worker thread, which lands in the catch and shows the failure toast.
        if (colon <= 0) {
            ToastUtil.showToast(this, "请输入打印机地址（主机:端口）");
            return;
        }
        // Settings are written before the attempt, so a failed connect still leaves BLUE mode and
        // the address saved.
        sp.putString("BLUEPRINTADDR", addr);
        sp.putString("ISWIFIORBILLS", "BLUE");
        showLoadDialog();
        // The port opens off the UI thread. The outcome is copied into a final local so the UI
        // runnable can read it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                try {
                    new DeviceConnFactoryManager(addr.substring(0, colon), Integer.parseInt(addr.substring(colon + 1)), command).openPort(id);
                    ok = true;
                } catch (Exception e) {
                    ok = false;
                }
                final boolean connected = ok;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadDialog();
                        if (connected) {
                            // buleName is set only on success, on the UI thread, just before the
                            // screen closes.
                            buleName = addr;
                            ToastUtil.showToast(PrintDeviceUpdateActivity.this, "连接成功");
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtil.showToast(PrintDeviceUpdateActivity.this, "连接失败");
                        }
                    }
                });
            }
        }).start();
    }
}
