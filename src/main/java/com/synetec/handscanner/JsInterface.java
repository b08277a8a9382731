/*
 * Lets scripts in a WebView start a payment screen: payment parses the JSON string into a
 * PaymentBean and opens PaymentActivity for a result with request code 1.
 */
package com.synetec.handscanner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.synetec.handscanner.mymodel.PaymentBean;
import com.synetec.handscanner.util.GsonUtil;
import com.synetec.handscannerupdate.market.PaymentActivity;

import java.io.Serializable;

public class JsInterface {
    private Context context;

    public JsInterface(Context context) {
        this.context = context;
    }

    /**
     * The context must be an Activity, because it is cast to one to start PaymentActivity for a
     * result.
     */
    @JavascriptInterface
    public void payment(String jsonStr) {
        Intent intent = new Intent(context, PaymentActivity.class);
        intent.putExtra("DATA_KEY", (Serializable) GsonUtil.getPerson(jsonStr, PaymentBean.class));
        ((Activity) context).startActivityForResult(intent, 1);
    }
}
