// Stand-in for XUI (com.xuexiang.xui): TitleBar, a back button and a title (layout attribute tb_titleText).
package com.xuexiang.xui.widget.actionbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleBar extends LinearLayout {
    private final ImageView mLeft;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        mLeft = new ImageView(context);
        mLeft.setImageResource(getResources().getIdentifier("xui_ic_navigation_back_white", "drawable", context.getPackageName()));
        mLeft.setOnClickListener(v -> {
            if (getContext() instanceof Activity) ((Activity) getContext()).finish();
        });
        addView(mLeft);
        TextView title = new TextView(context);
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[]{getResources().getIdentifier("tb_titleText", "attr", context.getPackageName())});
        title.setText(a.getString(0));
        a.recycle();
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public TitleBar setLeftVisible(boolean visible) {
        mLeft.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }
}
