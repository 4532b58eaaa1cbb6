/*
 * Base activity that inflates the subclass layout, binds views with ButterKnife, then calls
 * afterViews, and unbinds on destroy.
 */
package cn.brimetec.chat.kit;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 聊天界面基类：设置布局并绑定视图
 */
public abstract class WfcBaseActivity extends AppCompatActivity {
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentLayout());
        // Must follow setContentView, since binding looks up views in the inflated layout.
        unbinder = ButterKnife.bind(this);
        afterViews();
    }

    protected abstract int contentLayout();

    /**
     * 视图绑定之后调用
     */
    protected void afterViews() {
    }

    @Override
    protected void onDestroy() {
        // Releases the view references bound in onCreate.
        unbinder.unbind();
        super.onDestroy();
    }
}
