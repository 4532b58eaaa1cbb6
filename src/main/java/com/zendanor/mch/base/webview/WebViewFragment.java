/*
 * Fragment version of the same WebView screen: the URL comes from the fragment arguments, a ForJs
 * bridge is exposed as "myApp", and every file input on the page is served by the system image
 * chooser. The chrome client stores the page's pending callback, and onActivityResult delivers the
 * chosen Uri or Uris and then clears it. Links other than file: leave the WebView for an
 * ACTION_VIEW handler.
 */
package com.zendanor.mch.base.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meltafen.mvplibrary.base.BaseFragment;
import com.zendanor.mch.R;
import com.zendanor.mch.utils.ForJs;

public class WebViewFragment extends BaseFragment {

    /**
     * Only this request code is handled in onActivityResult; results for any other code are
     * ignored.
     */
    private final static int FILE_CHOOSER_RESULT_CODE = 9999;
    private String webUrl;
    private WebView webView;
    private ValueCallback<Uri> uploadFile;

    private ValueCallback<Uri[]> uploadFileAboveL;

    public WebViewFragment() {
    }

    /**
     * The URL goes into the arguments Bundle rather than a field, so it survives when the
     * framework recreates the fragment through the no-argument constructor.
     */
    public WebViewFragment(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        setArguments(args);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initData(Bundle savedInstanceState) {

        webView = rootView.findViewById(R.id.webView);
        // Expects arguments holding "url"; a fragment built with the no-argument constructor and
        // no arguments set gets null from getArguments().
        webUrl = getArguments().getString("url");

        //初始化组件
        WebSettings webSetting = webView.getSettings();
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        //启用支持javascript
        webSetting.setJavaScriptEnabled(true);

        // Unlike the activity version, the bridge receives the fragment's context and its hosting
        // activity as two separate values.
        webView.addJavascriptInterface(new ForJs(getContext(),getActivity()), "myApp");
        webView.setWebChromeClient(new WebChromeClient() {
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture){
                System.out.println("openFileChooser");
                WebViewFragment.this.uploadFile = uploadFile;
                openImageChooserActivity();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                WebViewFragment.this.uploadFile = uploadMsg;
                openImageChooserActivity();
            }

            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                WebViewFragment.this.uploadFile = uploadMsg;
                openImageChooserActivity();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                System.out.println("onShowFileChooser");
                WebViewFragment.this.uploadFileAboveL = filePathCallback;
                openImageChooserActivity();
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //站外链接交给浏览器，不带myApp接口
                if (url.startsWith("file:")) {
                    view.loadUrl(url);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                return true;
            }
        });

        //加载需要显示的网页
        webView.loadUrl(webUrl);
    }

    private void openImageChooserActivity() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    //Handling Data for File Chooser
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {

            // With no pending callback the pick is dropped. A cancel or null intent leaves result
            // null, which the single-Uri callback receives as no file.
            if (uploadFile == null && uploadFileAboveL == null) return;
            Uri result = null;
            if (intent != null && resultCode == Activity.RESULT_OK) {
                result = intent.getData();
            }
            if (uploadFileAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadFile != null) {
                uploadFile.onReceiveValue(result);
                uploadFile = null;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadFileAboveL == null) {
            return;
        }

        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK && intent != null) {
            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }
            if (dataString != null)
                results = new Uri[]{Uri.parse(dataString)};
        }

        uploadFileAboveL.onReceiveValue(results);
        uploadFileAboveL = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroyed only after the base class teardown has run.
        webView.destroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

}
