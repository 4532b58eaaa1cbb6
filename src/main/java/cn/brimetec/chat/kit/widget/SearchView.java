/*
 * Compound search box that inflates its layout into itself and binds child views with ButterKnife;
 * cancel clears the text.
 */
package cn.brimetec.chat.kit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import cn.brimetec.chat.kit.R;

/**
 * 搜索框：输入框和取消按钮，取消清空输入
 */
public class SearchView extends LinearLayout {
    EditText mEditText;
    View mCancelView;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaches the inflated layout to this LinearLayout.
        inflate(context, R.layout.search_view, this);
        // Must come after inflation, because binding looks up the child views.
        ButterKnife.bind(this);
    }

    void onCancelClick() {
        mEditText.setText("");
    }
}
