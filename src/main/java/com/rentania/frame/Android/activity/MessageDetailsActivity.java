/*
 * Shows one message's detail page in a WebView. The URL arrives as the url intent extra, read in
 * loadLayout, and showData turns on JavaScript and file access before loading it.
 */
package com.rentania.frame.Android.activity;

import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.rentania.frame.Android.base.BaseActivity;
import com.rentania.frame.R;

/**
 * 消息详情
 */

public class MessageDetailsActivity extends BaseActivity {
    private String TAG="detail";
    private WebView mMessageWv;
    private String contentUrl;

    @Override
    protected int loadLayout() {
        contentUrl=getIntent().getStringExtra("url");
        return R.layout.activity_message_details;
    }

    @Override
    protected void initTitleBar() {
        initTitle("消息中心");
    }

    @Override
    protected void init() {
        F();

        showData();
    }

    private void showData() {

        WebSettings webSettings = mMessageWv.getSettings();
        // 设置与Js交互的权限
        webSettings.setJavaScriptEnabled(true);
        // 允许访问文件
        webSettings.setAllowFileAccess(true);
        // Only http or https URLs load; a null value or any other scheme leaves the WebView blank.
        if (isWebUrl(contentUrl)) {
            mMessageWv.loadUrl(contentUrl);
        }
        mMessageWv.setWebChromeClient(new webChromeClient());
    }

    /**
     * Compares the scheme ignoring case, so HTTPS and https both pass. A string with no scheme
     * gives a null scheme and fails.
     */
    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    @Override
    protected void onClickSet(int viewId) {

    }

    private class webChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }
}
