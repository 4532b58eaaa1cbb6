/*
 * Base activity for the MVP library. onCreate runs initBeforeView, inflates getLayoutId, binds
 * views through KnifeKit and then calls initData, giving subclasses hooks before and after view
 * setup. It also offers a lazily created, non-cancelable loading dialog, which is dismissed on
 * destroy along with the view unbinding.
 */
package com.meltafen.mvplibrary.base;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.meltafen.mvplibrary.kit.KnifeKit;

import butterknife.Unbinder;

public abstract class BaseActivity extends AppCompatActivity implements UiCallBack {
    private Unbinder unbinder;
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView; MvpActivity creates and attaches its presenter here.
        initBeforeView(savedInstanceState);
        setContentView(getLayoutId());
        unbinder = KnifeKit.bind(this);
        initData(savedInstanceState);
    }

    @Override
    public void initBeforeView(Bundle savedInstanceState) {
    }

    public void showLoadingDialog() {
        // Built once and reused on later show calls.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("加载中...");
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the window goes away.
        dismissLoadingDialog();
        KnifeKit.unbind(unbinder);
        super.onDestroy();
    }
}
