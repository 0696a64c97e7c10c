/*
 * Screen that binds its views and then loads a web page from the server into a WebView.
 */
package com.rentania.frame.Android.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.rentania.frame.Android.base.BaseActivity;
import com.rentania.frame.Internet.user_config.Config;
import com.rentania.frame.Net.ActionKey;
import com.rentania.frame.R;

public class AboutUdActivity extends BaseActivity {
    private String TAG = "web";
    private WebView mAboutWv;

    @Override
    protected int loadLayout() {
        return R.layout.activity_about_ud;
    }

    @Override
    protected void initTitleBar() {
        initTitle("关于365快递");
    }

    @Override
    protected void init() {
        F();
        showData();

    }

    private void showData() {
        //让webView支持JavaScript
        WebSettings webSettings = mAboutWv.getSettings();
        // JavaScript and file access are switched on for the loaded page.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        // Config.BASE_URL is used as a String.format pattern, and ActionKey.ABOUT fills its
        // placeholder to form the page address.
        mAboutWv.loadUrl(String.format(Config.BASE_URL, ActionKey.ABOUT));
        // The client only forwards progress changes to the base class, so this screen shows no
        // loading progress.
        mAboutWv.setWebChromeClient(new webChromeClient());
    }

    @Override
    protected void onClickSet(int viewId) {

    }


    /**
     * 继承WebChromeClient 监听进度变化
     */
    private class webChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

}
