// Stand-in for XUI (com.xuexiang.xui): MaterialEditText, validated against the layout attribute met_regexp.
package com.xuexiang.xui.widget.edittext.materialedittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class MaterialEditText extends AppCompatEditText {
    private final String mRegexp;

    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only met_regexp is read; XUI's other met_ attributes, such as floating labels, are
        // ignored here.
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[]{getResources().getIdentifier("met_regexp", "attr", context.getPackageName())});
        mRegexp = a.getString(0);
        a.recycle();
    }

    /**
     * 内容是否符合规则（没有规则时总是通过）
     */
    public boolean validate() {
        return mRegexp == null || getEditValue().matches(mRegexp);
    }

    public String getEditValue() {
        return getText() == null ? "" : getText().toString().trim();
    }
}
