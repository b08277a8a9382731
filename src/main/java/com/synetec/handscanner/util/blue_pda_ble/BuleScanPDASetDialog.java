/*
 * One shared instance stores what screens hand it: the activity and view from onSetBleScanClick,
 * the BuleBLEDatas listener, and the last state given to setBleImage. Each setter only replaces
 * its own stored value, which stays until the next call.
 */
package com.synetec.handscanner.util.blue_pda_ble;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the Bluetooth (BLE) scanner settings of the PDA, a device service: no Bluetooth
 * scanner is paired here. It keeps the screen that listens for Bluetooth scans and its listener,
 * and the connection state the screen last reported (1 connected, -1 failed), so the screens run
 * as with no scanner connected; their own broadcast scanner is unaffected.
 */
public class BuleScanPDASetDialog {

    private static BuleScanPDASetDialog instance;

    private Activity activity;
    private View rootView;
    private BuleBLEDatas buleBLEDatas;
    /**
     * 0 until setBleImage is first called.
     */
    private int bleState;

    /** 蓝牙扫描枪的回调：扫到码、连上、连接失败。 */
    public interface BuleBLEDatas {
        void bleSucessBarcode(String value, String barcodePIDStr, String pkNums, String originalCode);

        void bleSucess();

        void failue();
    }

    /**
     * Created lazily under a lock, so all screens share one instance and its stored values.
     */
    public static synchronized BuleScanPDASetDialog getInstence() {
        if (instance == null) {
            instance = new BuleScanPDASetDialog();
        }
        return instance;
    }

    /** 由这个界面接收蓝牙扫描。 */
    public void onSetBleScanClick(Activity activity, View view) {
        this.activity = activity;
        this.rootView = view;
    }

    /** 设置（null 为取消）接收扫码结果的回调。 */
    public void setBuleBLEDatas(BuleBLEDatas buleBLEDatas) {
        this.buleBLEDatas = buleBLEDatas;
    }

    /** 记下连接状态：1 已连上，-1 失败。 */
    public void setBleImage(int state) {
        this.bleState = state;
    }
}
