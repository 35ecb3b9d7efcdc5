/*
 * Binds the views of the contest creation layout to fields of a ContestCreateFragment and forwards
 * their clicks and text edits to the fragment's methods. The constructor finds each view by id in
 * the given source view, stores it on the fragment and attaches any listener it needs. Views that
 * carry a listener are also kept in private fields so that unbind can detach them later. unbind
 * must come after construction and may run only once: it nulls the fragment's view fields, removes
 * every click listener and text watcher added here, and drops its own references. The name,
 * description, tags and end date fields all call enableRegisterButton on each text change, while
 * the image controls, end date, location and publish views respond to clicks.
 */
package com.alverex.app.contests.contest_create;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alverex.app.R;
import com.isseiaoki.simplecropview.CropImageView;

/**
 * Implements ButterKnife's Unbinder so that the holder of this binding can release the views and
 * listeners through a single unbind call.
 */
public class ContestCreateFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the bound views; unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  private ContestCreateFragment target;

  /**
   * Kept apart from the fragment's own field so that unbind can still reach the view to remove its
   * click listener after the fragment's fields have been nulled.
   */
  private View ivImageView;

  private View ivRotateLeftView;

  private View tvClearView;

  private View ivRotateRightView;

  private View etNameView;

  /**
   * The same watcher instance must be kept, because removeTextChangedListener only detaches the
   * exact object that was added.
   */
  private TextWatcher etNameTextWatcher;

  private View etDescriptionView;

  private TextWatcher etDescriptionTextWatcher;

  private View etTagsView;

  private TextWatcher etTagsTextWatcher;

  /**
   * This view gets both a click listener and a text watcher, so unbind has to remove both from it.
   */
  private View etEndDateView;

  private TextWatcher etEndDateTextWatcher;

  private View etLocationView;

  private View acbPublishView;

  /**
   * Annotated to run on the UI thread. Each required lookup throws, naming the field from its
   * description string, if the id is missing from source or the view has the wrong type, so a
   * layout lacking any of these ids cannot be bound at all.
   */
  @UiThread
  public ContestCreateFragment_ViewBinding(final ContestCreateFragment target, View source) {
    this.target = target;

    // Reused for every view that also needs a listener, holding it between the lookup, the cast
    // and the listener setup.
    View view;
    target.contest_create_srl = Utils.findRequiredViewAsType(source, R.id.contest_create_srl, "field 'contest_create_srl'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.contest_create_iv_image, "field 'contest_create_iv_image' and method 'uploadPhoto'");
    target.contest_create_iv_image = Utils.castView(view, R.id.contest_create_iv_image, "field 'contest_create_iv_image'", ImageView.class);
    ivImageView = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the next
    // main-loop pass, so a fast double tap calls uploadPhoto only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadPhoto();
      }
    });
    // The crop view gets no listener, so only the fragment field holds it, and unbind just nulls
    // that field.
    target.contest_create_civ_image = Utils.findRequiredViewAsType(source, R.id.contest_create_civ_image, "field 'contest_create_civ_image'", CropImageView.class);
    view = Utils.findRequiredView(source, R.id.contest_create_iv_rotate_left, "field 'contest_create_iv_rotate_left' and method 'rotateImageLeft'");
    target.contest_create_iv_rotate_left = Utils.castView(view, R.id.contest_create_iv_rotate_left, "field 'contest_create_iv_rotate_left'", ImageView.class);
    ivRotateLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rotateImageLeft();
      }
    });
    view = Utils.findRequiredView(source, R.id.contest_create_tv_clear, "field 'contest_create_tv_clear' and method 'clearImage'");
    target.contest_create_tv_clear = Utils.castView(view, R.id.contest_create_tv_clear, "field 'contest_create_tv_clear'", TextView.class);
    tvClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.contest_create_iv_rotate_right, "field 'contest_create_iv_rotate_right' and method 'rotateImageRight'");
    target.contest_create_iv_rotate_right = Utils.castView(view, R.id.contest_create_iv_rotate_right, "field 'contest_create_iv_rotate_right'", ImageView.class);
    ivRotateRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rotateImageRight();
      }
    });
    // TextInputLayout wrappers are plain field bindings with no listeners, so nothing about them
    // needs undoing beyond the null in unbind.
    target.contest_create_til_name = Utils.findRequiredViewAsType(source, R.id.contest_create_til_name, "field 'contest_create_til_name'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.contest_create_et_name, "field 'contest_create_et_name' and method 'enableRegisterButton'");
    target.contest_create_et_name = Utils.castView(view, R.id.contest_create_et_name, "field 'contest_create_et_name'", EditText.class);
    etNameView = view;
    // Only onTextChanged does any work: every insertion or deletion, including text set from code,
    // calls enableRegisterButton, so the button state follows the field as it changes.
    etNameTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(etNameTextWatcher);
    target.contest_create_til_description = Utils.findRequiredViewAsType(source, R.id.contest_create_til_description, "field 'contest_create_til_description'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.contest_create_et_description, "field 'contest_create_et_description' and method 'enableRegisterButton'");
    target.contest_create_et_description = Utils.castView(view, R.id.contest_create_et_description, "field 'contest_create_et_description'", EditText.class);
    etDescriptionView = view;
    etDescriptionTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(etDescriptionTextWatcher);
    target.contest_create_til_tags = Utils.findRequiredViewAsType(source, R.id.contest_create_til_tags, "field 'contest_create_til_tags'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.contest_create_et_tags, "field 'contest_create_et_tags' and method 'enableRegisterButton'");
    target.contest_create_et_tags = Utils.castView(view, R.id.contest_create_et_tags, "field 'contest_create_et_tags'", EditText.class);
    etTagsView = view;
    etTagsTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(etTagsTextWatcher);
    target.contest_create_til_end_date = Utils.findRequiredViewAsType(source, R.id.contest_create_til_end_date, "field 'contest_create_til_end_date'", TextInputLayout.class);
    // Both a click handler and a text watcher go on this field: a click opens showDatePicker, and
    // any text change, whether typed or set from code, reruns enableRegisterButton.
    view = Utils.findRequiredView(source, R.id.contest_create_et_end_date, "field 'contest_create_et_end_date', method 'showDatePicker', and method 'enableRegisterButton'");
    target.contest_create_et_end_date = Utils.castView(view, R.id.contest_create_et_end_date, "field 'contest_create_et_end_date'", EditText.class);
    etEndDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDatePicker();
      }
    });
    etEndDateTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(etEndDateTextWatcher);
    target.contest_create_til_location = Utils.findRequiredViewAsType(source, R.id.contest_create_til_location, "field 'contest_create_til_location'", TextInputLayout.class);
    // Location has only a click handler and no watcher, so changes to its text do not call
    // enableRegisterButton.
    view = Utils.findRequiredView(source, R.id.contest_create_et_location, "field 'contest_create_et_location' and method 'showMapPicker'");
    target.contest_create_et_location = Utils.castView(view, R.id.contest_create_et_location, "field 'contest_create_et_location'", EditText.class);
    etLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMapPicker();
      }
    });
    view = Utils.findRequiredView(source, R.id.contest_create_acb_publish, "field 'contest_create_acb_publish' and method 'postPublishContest'");
    target.contest_create_acb_publish = Utils.castView(view, R.id.contest_create_acb_publish, "field 'contest_create_acb_publish'", AppCompatButton.class);
    acbPublishView = view;
    // Publishing is debounced like the other clicks, so a quick double tap on the button calls
    // postPublishContest only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.postPublishContest();
      }
    });
  }

  /**
   * Calling this a second time throws IllegalStateException, because the first call left target
   * null.
   */
  @Override
  @CallSuper
  public void unbind() {
    ContestCreateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Cleared first, which marks the binding as released for the guard above.
    this.target = null;

    // Dropping the fragment's references to the views lets them be collected along with the
    // layout, even while the fragment instance lives on.
    target.contest_create_srl = null;
    target.contest_create_iv_image = null;
    target.contest_create_civ_image = null;
    target.contest_create_iv_rotate_left = null;
    target.contest_create_tv_clear = null;
    target.contest_create_iv_rotate_right = null;
    target.contest_create_til_name = null;
    target.contest_create_et_name = null;
    target.contest_create_til_description = null;
    target.contest_create_et_description = null;
    target.contest_create_til_tags = null;
    target.contest_create_et_tags = null;
    target.contest_create_til_end_date = null;
    target.contest_create_et_end_date = null;
    target.contest_create_til_location = null;
    target.contest_create_et_location = null;
    target.contest_create_acb_publish = null;

    // Listeners are removed through the private copies because the fragment's fields were just
    // nulled; clearing them also drops the anonymous listeners, which hold a reference to target.
    ivImageView.setOnClickListener(null);
    ivImageView = null;
    ivRotateLeftView.setOnClickListener(null);
    ivRotateLeftView = null;
    tvClearView.setOnClickListener(null);
    tvClearView = null;
    ivRotateRightView.setOnClickListener(null);
    ivRotateRightView = null;
    ((TextView) etNameView).removeTextChangedListener(etNameTextWatcher);
    etNameTextWatcher = null;
    etNameView = null;
    ((TextView) etDescriptionView).removeTextChangedListener(etDescriptionTextWatcher);
    etDescriptionTextWatcher = null;
    etDescriptionView = null;
    ((TextView) etTagsView).removeTextChangedListener(etTagsTextWatcher);
    etTagsTextWatcher = null;
    etTagsView = null;
    // The end date view needs both removals, since the constructor gave it a click listener and a
    // text watcher.
    etEndDateView.setOnClickListener(null);
    ((TextView) etEndDateView).removeTextChangedListener(etEndDateTextWatcher);
    etEndDateTextWatcher = null;
    etEndDateView = null;
    etLocationView.setOnClickListener(null);
    etLocationView = null;
    acbPublishView.setOnClickListener(null);
    acbPublishView = null;
  }
}
