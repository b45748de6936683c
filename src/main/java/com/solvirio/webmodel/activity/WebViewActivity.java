/*
 * Hosts a web page: onCreate sets up the WebView and loads a fixed start page. isBaseHost routes
 * link clicks, loading same-site http(s) links in place and handing others to another app. The
 * back key walks page history first. A failed main-frame load lays an error view with a retry
 * callback over the WebView.
 */
package com.solvirio.webmodel.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvirio.webmodel.R;
import com.solvirio.webmodel.view.WebReceivedErrorView;

public class WebViewActivity extends Activity {

    WebView mWebView;
    /**
     * Host checked by isBaseHost; an exact match or any subdomain counts as same-site.
     */
    String baseHost = "www.demo.example";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_activity_web);
        mWebView = findViewById(R.id.mWebView);
        // Settings and the client are applied before loadUrl, so the first page already uses them.
        initWebView(mWebView);
        mWebView.loadUrl("https://www.demo.example/h5/");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is consumed only when history exists; otherwise it falls to the default back
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();// 返回前一个页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean isBaseHost(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (scheme == null || host == null) {
            return false;
        }
        if (!"https".equalsIgnoreCase(scheme) && !"http".equalsIgnoreCase(scheme)) {
            return false;
        }
        host = host.toLowerCase(java.util.Locale.ROOT);
        String base = baseHost.toLowerCase(java.util.Locale.ROOT);
        // The leading dot stops a host such as xwww.demo.example from matching by suffix alone.
        return host.equals(base) || host.endsWith("." + base);
    }

    private void initWebView(WebView mWebView) {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Mixed content is allowed only on API level 21 exactly; other versions keep the WebView
        // default.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        // 禁用网络缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 允许WEB应用访问文件
        webSettings.setAllowFileAccess(true);
        //允许一个文件系统URL去读其他文件系统URL
        webSettings.setAllowFileAccessFromFileURLs(true);
        //允许文件系统URL去读取其他域名下的内容
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);

        mWebView.setWebViewClient(new WebViewClient() {
            //如果不需要其他对点击链接事件的处理返回true，否则返回false
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isBaseHost(url)) {
                    mWebView.loadUrl(url);
                    return true;
                } else {
                    // Links to other sites, including custom schemes, go to whichever app handles
                    // ACTION_VIEW; returning true keeps the WebView on the current page either
                    // way.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // 没有应用能打开这个链接，留在当前页面
                    }
                    return true;
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // The child-count check keeps a repeated failure from stacking a second error
                // view.
                if (request.isForMainFrame() && mWebView.getChildCount() == 0) {
                    //说明没加载成功
                    mWebView.addView(new WebReceivedErrorView(mWebView.getContext(), new WebReceivedErrorView.OnCall() {
                        @Override
                        public void onRefresh() {
                            // Reload runs first, then the error view is removed so the page shows
                            // again; if the reload fails, onReceivedError adds a new one.
                            mWebView.reload();
                            mWebView.removeAllViews();
                        }
                    }));
                }
            }
        });
    }
}
