/*
 * Activity base that creates its presenter in initBeforeView, before the layout exists, and
 * attaches the activity as its view. It detaches the presenter after BaseActivity's destroy work.
 */
package com.meltafen.mvplibrary.mvp;

import android.os.Bundle;

import com.meltafen.mvplibrary.base.BaseActivity;
import com.meltafen.mvplibrary.base.BasePresenter;
import com.meltafen.mvplibrary.base.BaseView;

public abstract class MvpActivity<P extends BasePresenter> extends BaseActivity {
    protected P mPresent;

    protected abstract P createPresent();

    @Override
    public void initBeforeView(Bundle savedInstanceState) {
        mPresent = createPresent();
        // This cast requires the subclass to implement BaseView.
        mPresent.attach((BaseView) this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresent != null)
            mPresent.detach((BaseView) this);
    }
}
