package com.synetec.handscannerupdate.first;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.handscanner.JsInterface;
import com.synetec.handscanner.ui.BaseActivity;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmshelper.R;

/**
 * Shows the page given in the "http" extra under the "title" extra. The page can call the app
 * through JsInterface.
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_u_plain);
        ((TextView) findViewById(R.id.title)).setText(StringUtil.parseEmpty(getIntent().getStringExtra("title")));
        findViewById(R.id.rl_back).setOnClickListener(this);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsInterface(this), "android");
        webView.setWebViewClient(new WebViewClient());
        ((LinearLayout) findViewById(R.id.ly_content)).addView(webView,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        String url = getIntent().getStringExtra("http");
        if (!StringUtil.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
