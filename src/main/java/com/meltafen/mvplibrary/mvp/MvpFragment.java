/*
 * Creates a presenter through createPresent before the view is built, attaches this fragment to
 * it, and detaches it in onDetach. Subclasses must also implement BaseView, since both calls cast
 * this.
 */
package com.meltafen.mvplibrary.mvp;

import android.os.Bundle;

import com.meltafen.mvplibrary.base.BaseFragment;
import com.meltafen.mvplibrary.base.BasePresenter;
import com.meltafen.mvplibrary.base.BaseView;

public abstract class MvpFragment<P extends BasePresenter> extends BaseFragment {
    protected P mPresent;

    protected abstract P createPresent();

    @Override
    public void initBeforeView(Bundle savedInstanceState) {
        mPresent = createPresent();
        mPresent.attach((BaseView) this);
    }

    @Override
    public void onDetach(){
        super.onDetach();
        if(mPresent!=null)
            mPresent.detach((BaseView) this);
    }

}
