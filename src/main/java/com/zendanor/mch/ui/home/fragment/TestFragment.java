/*
 * Shows a bundled web page in a WebView, opening the add product page in edit mode with fixed
 * query parameters.
 */
package com.zendanor.mch.ui.home.fragment;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;

import com.meltafen.mvplibrary.base.BaseFragment;
import com.zendanor.mch.R;
import com.zendanor.mch.utils.Content;

public class TestFragment extends BaseFragment {


    @BindView(R.id.webview)
    WebView webView;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_test;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Resolves to
        // file:android_asset/index.html#/pages/addProduct/addProduct?type=edit&pId=141, so the
        // page's hash router picks the route.
        webView.loadUrl(Content.WEB_URL + "/pages/addProduct/addProduct" + "?type=edit&pId=141");
        WebSettings webSettings = webView.getSettings();
        //如果访问的页面中要与Javascript交互
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
    }
}
