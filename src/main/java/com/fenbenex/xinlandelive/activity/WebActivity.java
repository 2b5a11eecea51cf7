/*
 * Loads a URL from the launching intent into a WebView with JavaScript enabled, and exposes this
 * activity to page scripts through the @JavascriptInterface methods at the end. A chrome client
 * drives the progress bar. A view client keeps link navigation inside the same WebView and copies
 * each finished page's title into the header. Back steps through the WebView history before
 * closing the screen, and onDestroy detaches and destroys the WebView.
 */
package com.fenbenex.xinlandelive.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.fenbenex.xinlandelive.R;

public class WebActivity extends BaseActivity {
    private WebView mWeb;
    private ProgressBar mProgressBar;
    private TextView mTxtTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_e54545), 0);
        // The header stays blank until onPageFinished sets the page title.
        mTxtTitle.setText("");
        String url = getIntent().getStringExtra("url");
        mWeb.getSettings().setJavaScriptEnabled(true);
        mWeb.getSettings().setUseWideViewPort(true);
        mWeb.getSettings().setLoadWithOverviewMode(true);
        mWeb.getSettings().setDomStorageEnabled(true);
        // The same object is registered under both names, so every @JavascriptInterface method
        // below can be reached as reg.x or risk.x.
        mWeb.addJavascriptInterface(this, "reg");
        mWeb.addJavascriptInterface(this, "risk");
        mWeb.getSettings().setSavePassword(false);
        mWeb.removeJavascriptInterface("searchBoxJavaBridge_");
        mWeb.removeJavascriptInterface("accessibility");
        mWeb.removeJavascriptInterface("accessibilityTraversal");
        mWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                mProgressBar.setProgress(newProgress);
                // Nothing makes the bar visible again, so after the first load reaches 100 it
                // stays hidden on later navigations.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.INVISIBLE);
                }
            }
        });
        mWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every link inside this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mTxtTitle.setText(view.getTitle());
            }
        });
        mWeb.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The action bar title is blanked on every resume, so only mTxtTitle shows a title.
        getSupportActionBar().setTitle("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its parent and its child views are removed before destroy
        // is called.
        if (mWeb != null) {
            ((ViewGroup) mWeb.getParent()).removeView(mWeb);
            mWeb.removeAllViews();
            mWeb.destroy();
        }
    }

    @Override
    public void bindViews() {
        mWeb = (WebView) findViewById(R.id.webview);
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
        mTxtTitle = (TextView) findViewById(R.id.text_title);
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page history; the screen closes only when there is nothing to go
        // back to.
        if (mWeb.canGoBack()) {
            mWeb.goBack();
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Called from page script on the WebView's bridge thread, not the UI thread, and opens
     * ShareActivity with a fixed logo image. The desc argument is put in the title extra and the
     * title argument in desc, so share(u, "A", "B") yields title "B" and desc "A".
     */
    @JavascriptInterface
    public void share(String url, String desc, String title) {
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("title", desc);
        String weChatLogo = "http://reg.invite-host.example/Content/img/invite/h5/reginvite.jpg";
        intent.putExtra("head_url", weChatLogo);
        intent.putExtra("url", url);
        intent.putExtra("desc", title);
        startActivity(intent);
        overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
    }

    /**
     * With auto_finish set, the outcome is reported only by setting the static PayActivity.ret to
     * 1, and the result string is not used. Otherwise the string goes to RiskResultActivity.
     * Either way this screen finishes.
     */
    @JavascriptInterface
    public void result(String result) {
        if (getIntent().getBooleanExtra("auto_finish",false)){
            PayActivity.ret = 1;
            finish();
        }else {
            Intent intent = new Intent(this, RiskResultActivity.class);
            intent.putExtra("result", result);
            startActivity(intent);
            finish();
        }
    }

    @JavascriptInterface
    public void commitSuccess(int status) {
        finish();
    }

}
