/*
 * Connects RegisterFragment to its layout. It looks up fifteen views by id, stores them in the
 * fragment's fields, hooks a text watcher that calls enableRegisterButton on each of the seven
 * inputs, and hooks the register button to postRegister. Each hooked view and its listener are
 * kept in fields of this object, so unbind can detach exactly those listeners and drop the
 * references. ButterKnife.bind in the fragment constructs it. unbind may run only once, and
 * afterwards the fragment's view fields are null.
 */
package com.alverex.app.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alverex.app.R;

public class RegisterFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is what makes a second unbind throw.
   */
  private RegisterFragment target;

  /**
   * Each input is held with its watcher, because removeTextChangedListener needs the same watcher
   * instance that was added.
   */
  private View view2131296475;
  private TextWatcher view2131296475TextWatcher;
  private View view2131296477;
  private TextWatcher view2131296477TextWatcher;
  private View view2131296476;
  private TextWatcher view2131296476TextWatcher;
  private View view2131296470;
  private TextWatcher view2131296470TextWatcher;
  private View view2131296471;
  private TextWatcher view2131296471TextWatcher;
  private View view2131296473;
  private TextWatcher view2131296473TextWatcher;
  private View view2131296469;
  private TextWatcher view2131296469TextWatcher;
  /**
   * Holds the button only so unbind can clear its click listener.
   */
  private View view2131296273;

  /**
   * Must run on the main thread; source is the fragment's inflated root view.
   */
  @UiThread
  public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
    this.target = target;

    // Reused for each lookup that also receives a listener.
    View view;
    // Throws if the id is missing or the view is not a TextInputLayout; the quoted text names the
    // field in that exception's message.
    target.til_mail_fr_register = Utils.findRequiredViewAsType(source, R.id.til_mail_fr_register, "field 'til_mail_fr_register'", TextInputLayout.class);
    // Looked up as a plain View first, because the same view is both stored in a field and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.ed_mail_fr_register, "field 'ed_mail_fr_register' and method 'enableRegisterButton'");
    // castView checks the type and uses the description in its error if the view is not an
    // EditText.
    target.ed_mail_fr_register = Utils.castView(view, R.id.ed_mail_fr_register, "field 'ed_mail_fr_register'", EditText.class);
    // Kept so unbind can still reach this view after the fragment's field is cleared.
    view2131296475 = view;
    // Only onTextChanged does work. It fires on every change, including text set from code.
    view2131296475TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Runs the fragment's full seven-field check, not a check of this field alone.
        target.enableRegisterButton();
      }

      // Required by TextWatcher; it does nothing, and neither does afterTextChanged.
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296475TextWatcher);
    // Username follows the same lookup, cast, store and watch sequence, with its own watcher
    // instance.
    target.til_username_fr_register = Utils.findRequiredViewAsType(source, R.id.til_username_fr_register, "field 'til_username_fr_register'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.ed_username_fr_register, "field 'ed_username_fr_register' and method 'enableRegisterButton'");
    target.ed_username_fr_register = Utils.castView(view, R.id.ed_username_fr_register, "field 'ed_username_fr_register'", EditText.class);
    view2131296477 = view;
    view2131296477TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.enableRegisterButton();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296477TextWatcher);
    // The password input follows the same pattern, and its edits also re-run the seven-field
    // check.
    target.til_password_fr_register = Utils.findRequiredViewAsType(source, R.id.til_password_fr_register, "field 'til_password_fr_register'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.ed_password_fr_register, "field 'ed_password_fr_register' and method 'enableRegisterButton'");
    target.ed_password_fr_register = Utils.castView(view, R.id.ed_password_fr_register, "field 'ed_password_fr_register'", EditText.class);
    view2131296476 = view;
    view2131296476TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.enableRegisterButton();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296476TextWatcher);
    // Confirm-password gets the same kind of watcher, so it counts toward enabling the button.
    target.til_confirm_password_fr_register = Utils.findRequiredViewAsType(source, R.id.til_confirm_password_fr_register, "field 'til_confirm_password_fr_register'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.ed_confirm_password_fr_register, "field 'ed_confirm_password_fr_register' and method 'enableRegisterButton'");
    target.ed_confirm_password_fr_register = Utils.castView(view, R.id.ed_confirm_password_fr_register, "field 'ed_confirm_password_fr_register'", EditText.class);
    view2131296470 = view;
    view2131296470TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.enableRegisterButton();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296470TextWatcher);
    // First name follows the same pattern.
    target.til_firstname_fr_register = Utils.findRequiredViewAsType(source, R.id.til_firstname_fr_register, "field 'til_firstname_fr_register'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.ed_firstname_fr_register, "field 'ed_firstname_fr_register' and method 'enableRegisterButton'");
    target.ed_firstname_fr_register = Utils.castView(view, R.id.ed_firstname_fr_register, "field 'ed_firstname_fr_register'", EditText.class);
    view2131296471 = view;
    view2131296471TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.enableRegisterButton();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296471TextWatcher);
    // Last name follows the same pattern.
    target.til_lastname_fr_register = Utils.findRequiredViewAsType(source, R.id.til_lastname_fr_register, "field 'til_lastname_fr_register'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.ed_lastname_fr_register, "field 'ed_lastname_fr_register' and method 'enableRegisterButton'");
    target.ed_lastname_fr_register = Utils.castView(view, R.id.ed_lastname_fr_register, "field 'ed_lastname_fr_register'", EditText.class);
    view2131296473 = view;
    view2131296473TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.enableRegisterButton();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296473TextWatcher);
    // Besides typing, the fragment's date picker sets this text, and that setText also fires this
    // watcher.
    target.til_birthday_fr_register = Utils.findRequiredViewAsType(source, R.id.til_birthday_fr_register, "field 'til_birthday_fr_register'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.ed_birthday_fr_register, "field 'ed_birthday_fr_register' and method 'enableRegisterButton'");
    target.ed_birthday_fr_register = Utils.castView(view, R.id.ed_birthday_fr_register, "field 'ed_birthday_fr_register'", EditText.class);
    view2131296469 = view;
    view2131296469TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.enableRegisterButton();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296469TextWatcher);
    // The button has no TextInputLayout; its description names postRegister, the method that its
    // click runs.
    view = Utils.findRequiredView(source, R.id.acb_register_fr_register, "field 'acb_register_fr_register' and method 'postRegister'");
    target.acb_register_fr_register = Utils.castView(view, R.id.acb_register_fr_register, "field 'acb_register_fr_register'", AppCompatButton.class);
    view2131296273 = view;
    // DebouncingOnClickListener drops clicks that arrive before the re-enable runnable, posted on
    // the first click, has run, so a quick double tap calls postRegister once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.postRegister();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local before the field is cleared, so the fragment's fields can still be nulled
    // below.
    RegisterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's fields are cleared first and the listeners after. Any later access to these
    // fields in the fragment throws NullPointerException, so it must not touch them once unbind
    // has run.
    target.til_mail_fr_register = null;
    target.ed_mail_fr_register = null;
    target.til_username_fr_register = null;
    target.ed_username_fr_register = null;
    target.til_password_fr_register = null;
    target.ed_password_fr_register = null;
    target.til_confirm_password_fr_register = null;
    target.ed_confirm_password_fr_register = null;
    target.til_firstname_fr_register = null;
    target.ed_firstname_fr_register = null;
    target.til_lastname_fr_register = null;
    target.ed_lastname_fr_register = null;
    target.til_birthday_fr_register = null;
    target.ed_birthday_fr_register = null;
    target.acb_register_fr_register = null;

    ((TextView) view2131296475).removeTextChangedListener(view2131296475TextWatcher);
    // Dropped only after the watcher above is detached, so the view no longer calls
    // enableRegisterButton.
    view2131296475TextWatcher = null;
    view2131296475 = null;
    ((TextView) view2131296477).removeTextChangedListener(view2131296477TextWatcher);
    // Same detach-then-drop order for username.
    view2131296477TextWatcher = null;
    view2131296477 = null;
    ((TextView) view2131296476).removeTextChangedListener(view2131296476TextWatcher);
    // Same order for password.
    view2131296476TextWatcher = null;
    view2131296476 = null;
    ((TextView) view2131296470).removeTextChangedListener(view2131296470TextWatcher);
    // Same order for confirm-password.
    view2131296470TextWatcher = null;
    view2131296470 = null;
    ((TextView) view2131296471).removeTextChangedListener(view2131296471TextWatcher);
    // Same order for first name.
    view2131296471TextWatcher = null;
    view2131296471 = null;
    ((TextView) view2131296473).removeTextChangedListener(view2131296473TextWatcher);
    // Same order for last name.
    view2131296473TextWatcher = null;
    view2131296473 = null;
    ((TextView) view2131296469).removeTextChangedListener(view2131296469TextWatcher);
    // Same order for birthday, which is the last watched input.
    view2131296469TextWatcher = null;
    view2131296469 = null;

    // Clearing the click listener stops any further taps from reaching postRegister.
    view2131296273.setOnClickListener(null);
    view2131296273 = null;
  }
}
