/*
 * Connects CreateConferenceActivity to its layout: it finds the title and description inputs, two
 * switches and the create button, stores them in the activity's fields, and routes text edits and
 * create taps to activity methods. The constructor does every lookup and wiring step, and unbind
 * undoes them. This class keeps its own references to each view it listens on and to each watcher,
 * so unbind can remove exactly the listeners that were added.
 */
package cn.brimetec.chat.kit.voip.conference;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.WfcBaseActivity_ViewBinding;
import cn.brimetec.chat.kit.widget.FixedTextInputEditText;

public class CreateConferenceActivity_ViewBinding extends WfcBaseActivity_ViewBinding {
  /**
   * Non-null while bound; unbind checks it and then sets it to null, so a second unbind throws
   * instead of repeating the cleanup.
   */
  private CreateConferenceActivity target;

  private View view7f090177;

  /**
   * The same watcher instance is kept because removeTextChangedListener only detaches the exact
   * object that was added.
   */
  private TextWatcher view7f090177TextWatcher;

  private View view7f09017a;

  private TextWatcher view7f09017aTextWatcher;

  private View view7f090131;

  /**
   * Binds against the window's decor view, so the activity's content must already be set or the
   * required lookups fail.
   */
  public CreateConferenceActivity_ViewBinding(CreateConferenceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CreateConferenceActivity_ViewBinding(final CreateConferenceActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws if the id is absent from source; the quoted text names the field and method in that
    // error.
    view = Utils.findRequiredView(source, R.id.conferenceTitleTextInputEditText, "field 'titleEditText' and method 'conferenceTitleChannelName'");
    target.titleEditText = Utils.castView(view, R.id.conferenceTitleTextInputEditText, "field 'titleEditText'", FixedTextInputEditText.class);
    view7f090177 = view;
    view7f090177TextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      // Only afterTextChanged forwards, and it passes the whole current text: typing a then b
      // calls conferenceTitleChannelName with a, then with ab.
      @Override
      public void afterTextChanged(Editable s) {
        target.conferenceTitleChannelName(s);
      }
    };
    ((TextView) view).addTextChangedListener(view7f090177TextWatcher);
    view = Utils.findRequiredView(source, R.id.conferenceDescTextInputEditText, "field 'descEditText' and method 'conferenceDescChannelName'");
    target.descEditText = Utils.castView(view, R.id.conferenceDescTextInputEditText, "field 'descEditText'", FixedTextInputEditText.class);
    view7f09017a = view;
    view7f09017aTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.conferenceDescChannelName(s);
      }
    };
    ((TextView) view).addTextChangedListener(view7f09017aTextWatcher);
    // The switches only fill fields and get no listeners, so unbind has nothing to detach from
    // them.
    target.audioOnlySwitch = Utils.findRequiredViewAsType(source, R.id.audioOnlySwitch, "field 'audioOnlySwitch'", Switch.class);
    target.audienceSwitch = Utils.findRequiredViewAsType(source, R.id.audienceSwitch, "field 'audienceSwitch'", Switch.class);
    view = Utils.findRequiredView(source, R.id.createConferenceBtn, "field 'createButton' and method 'onClickCreateBtn'");
    target.createButton = Utils.castView(view, R.id.createConferenceBtn, "field 'createButton'", Button.class);
    view7f090131 = view;
    // The debouncing listener drops taps that arrive before the main thread has handled the first
    // one, so a fast double tap runs onClickCreateBtn once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCreateBtn();
      }
    });
  }

  @Override
  public void unbind() {
    CreateConferenceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once the activity's fields are nulled, touching them after unbind throws
    // NullPointerException.
    target.titleEditText = null;
    target.descEditText = null;
    target.audioOnlySwitch = null;
    target.audienceSwitch = null;
    target.createButton = null;

    ((TextView) view7f090177).removeTextChangedListener(view7f090177TextWatcher);
    view7f090177TextWatcher = null;
    view7f090177 = null;
    ((TextView) view7f09017a).removeTextChangedListener(view7f09017aTextWatcher);
    view7f09017aTextWatcher = null;
    view7f09017a = null;
    view7f090131.setOnClickListener(null);
    view7f090131 = null;

    super.unbind();
  }
}
