/*
 * Shows a web page whose address arrives in the "url" intent extra. JavaScript is turned on after
 * three named JavaScript bridges are removed and password saving is switched off. Link clicks load
 * in the same WebView, and once a page finishes the action bar shows that page's title.
 */
package com.fenbenex.xinlandelive.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaeger.library.StatusBarUtil;
import com.fenbenex.xinlandelive.R;

/**
 * 加载条款网页的页面
 */
public class LiveTermActivity extends BaseActivity {

    private WebView mWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_term);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.color_e54545),0);

        // The title stays blank until onPageFinished replaces it with the page title.
        getSupportActionBar().setTitle("");

        mWeb.removeJavascriptInterface("searchBoxJavaBridge_");
        mWeb.removeJavascriptInterface("accessibility");
        mWeb.removeJavascriptInterface("accessibilityTraversal");
        mWeb.getSettings().setSavePassword(false);
        mWeb.getSettings().setJavaScriptEnabled(true);
        mWeb.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                // Returning true after loading the URL keeps navigation inside this WebView
                // instead of handing it to another app.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                getSupportActionBar().setTitle(view.getTitle());
            }
        });

        String url=getIntent().getStringExtra("url");
        mWeb.loadUrl(url);
    }

    @Override
    public void bindViews() {
        mWeb = (WebView) findViewById(R.id.webview);
    }
}
