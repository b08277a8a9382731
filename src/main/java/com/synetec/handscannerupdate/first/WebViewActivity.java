/*
 * Builds on PlainActivity. super.onCreate lays out the plain screen, then a WebView is added to
 * the first child of the content view and loads the http extra. The back button steps back through
 * the page history before it leaves the screen.
 */
package com.synetec.handscannerupdate.first;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.synetec.handscanner.JsInterface;
import com.synetec.handscanner.ui.PlainActivity;
import com.synetec.handscanner.util.StringUtil;
import com.synetec.wmshelper.R;

/**
 * Shows the page given in the "http" extra under the "title" extra. The page can call the app
 * through JsInterface.
 */
public class WebViewActivity extends PlainActivity implements View.OnClickListener {
    WebView webView;

    public WebViewActivity() {
        super("");
    }

    /**
     * Overrides the empty title given to super with the intent's title extra.
     */
    @Override
    protected String title() {
        return StringUtil.parseEmpty(getIntent().getStringExtra("title"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate, which must already have set the layout that holds
        // plain_back.
        findViewById(R.id.plain_back).setOnClickListener(this);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Pages reach JsInterface under the name android, which works only while JavaScript stays
        // enabled.
        webView.addJavascriptInterface(new JsInterface(this), "android");
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        ((LinearLayout) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0)).addView(webView,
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
