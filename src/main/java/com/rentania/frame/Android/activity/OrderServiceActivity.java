/*
 * Shows the order agreement as a web page loaded into a WebView, with JavaScript and file access
 * turned on.
 */
package com.rentania.frame.Android.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.rentania.frame.Android.base.BaseActivity;
import com.rentania.frame.Internet.user_config.Config;
import com.rentania.frame.Net.ActionKey;
import com.rentania.frame.R;

/**
 * 点乐会下单协议
 */
public class OrderServiceActivity extends BaseActivity {
    private WebView mServiceWv;

    private String TAG = "order";
    @Override
    protected int loadLayout() {
        return R.layout.activity_order_service;
    }

    @Override
    protected void initTitleBar() {
        initTitle("点乐会下单协议");
    }

    @Override
    protected void init() {
        F();
        showData();
    }

    private void showData() {
        WebSettings webSettings = mServiceWv.getSettings();
        webSettings.setJavaScriptEnabled(true);//启用js
        webSettings.setAllowFileAccess(true);//允许访问内部资源
        // Config.BASE_URL is used as a format pattern, and ActionKey.ORDER_SERVICE is filled into
        // it to build the page address.
        mServiceWv.loadUrl(String.format(Config.BASE_URL, ActionKey.ORDER_SERVICE));
        mServiceWv.setWebChromeClient(new webChromeClient());
    }

    /**
     * Empty because this screen registers no clickable views.
     */
    @Override
    protected void onClickSet(int id) {

    }

    /**
     * Only forwards progress to the default WebChromeClient, so page loading behaves as it would
     * without it.
     */
    private class webChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }
}
