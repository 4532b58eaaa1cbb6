/*
 * Fragment base mirroring BaseActivity: onCreateView calls initBeforeView, inflates getLayoutId,
 * binds views to rootView, runs initData and returns the view. The bindings are released in
 * onDestroyView.
 */
package com.meltafen.mvplibrary.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.meltafen.mvplibrary.kit.KnifeKit;

import butterknife.Unbinder;

public abstract class BaseFragment extends Fragment implements UiCallBack {
    protected View rootView;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initBeforeView(savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = KnifeKit.bind(this, rootView);
        initData(savedInstanceState);
        return rootView;
    }

    @Override
    public void initBeforeView(Bundle savedInstanceState) {
    }

    @Override
    public void onDestroyView() {
        // Unbinds with the view, not the fragment, because the view can be recreated while the
        // fragment lives on.
        KnifeKit.unbind(unbinder);
        super.onDestroyView();
    }
}
