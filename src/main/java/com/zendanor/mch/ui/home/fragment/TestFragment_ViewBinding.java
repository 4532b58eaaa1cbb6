/*
 * Binds TestFragment.webView to a view in the fragment's inflated layout and clears it again on
 * unbind, following ButterKnife's Unbinder contract.
 */
package com.zendanor.mch.ui.home.fragment;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendanor.mch.R;

public class TestFragment_ViewBinding implements Unbinder {
    private TestFragment target;

    public TestFragment_ViewBinding(TestFragment target, View source) {
        this.target = target;

        // Throws if R.id.webview is absent from source or is not a WebView, naming the field in
        // the message.
        target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
        TestFragment target = this.target;
        // A second unbind fails here because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
    }
}
