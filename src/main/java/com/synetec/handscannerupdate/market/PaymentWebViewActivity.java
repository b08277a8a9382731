/*
 * Adapts the caller's intent for WebViewActivity by copying the TITLE_KEY and URL_KEY extras to
 * title and http.
 */
package com.synetec.handscannerupdate.market;

import android.os.Bundle;

import com.synetec.handscannerupdate.first.WebViewActivity;

/** Shows the page given in the "URL_KEY" extra under the "TITLE_KEY" extra, as WebViewActivity does. */
public class PaymentWebViewActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // WebViewActivity reads the title and the page under its own names.
        getIntent().putExtra("title", getIntent().getStringExtra("TITLE_KEY"))
                .putExtra("http", getIntent().getStringExtra("URL_KEY"));
        // Runs after the copy so the renamed extras are already on the intent; a missing key is
        // copied as null.
        super.onCreate(savedInstanceState);
    }
}
