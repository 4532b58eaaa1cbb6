/*
 * Wires a SearchView to its own child views: stores the edit text and cancel view in its fields
 * and sends debounced cancel taps to onCancelClick. unbind clears the fields and the click
 * listener, and it may run only once.
 */
package cn.brimetec.chat.kit.widget;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.brimetec.chat.kit.R;

public class SearchView_ViewBinding implements Unbinder {
  private SearchView target;

  private View view7f0901b0;

  public SearchView_ViewBinding(SearchView target) {
    // Using target as source searches the view's own children, so they must already be inflated.
    this(target, target);
  }

  public SearchView_ViewBinding(final SearchView target, View source) {
    this.target = target;

    View view;
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'mEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.search_cancel, "field 'mCancelView' and method 'onCancelClick'");
    target.mCancelView = view;
    view7f0901b0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    SearchView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;
    target.mCancelView = null;

    view7f0901b0.setOnClickListener(null);
    view7f0901b0 = null;
  }
}
