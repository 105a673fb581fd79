/*
 * Declares the typed view fields and the view model slot for the fragment_child_profile layout, a
 * child-information form. The form has name fields, a sex radio group, a birth date field, three
 * more text fields and a delete button. The subclass finds each view in the inflated tree and
 * passes them all to the constructor in a fixed order. It then wires text watchers and a radio
 * listener to the view model set through setViewModel. The static inflate and bind overloads all
 * lead to ViewDataBinding.inflateInternal or ViewDataBinding.bind with the fragment_child_profile
 * layout id, using DataBindingUtil.getDefaultComponent() when no component is given.
 */
package com.syravan.androidclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syravan.androidclient.R;
import com.syravan.androidclient.familyprofile.data.models.ChildFragmentDataViewModel;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class FragmentChildProfileBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnBtnDeleteChild;

  @NonNull
  public final MaterialCardView cvChildInformation;

  /**
   * Typed edits reach the view model's onFirstNameChanged through a text watcher that the subclass
   * attaches; the last name field below feeds onLastNameChanged the same way.
   */
  @NonNull
  public final TextInputEditText edtChildFirstName;

  @NonNull
  public final TextInputEditText edtChildLastName;

  /**
   * The subclass attaches no listener to these three dialog fields.
   */
  @NonNull
  public final EditText etAlertDialogLengthOfPregnancy;

  @NonNull
  public final EditText etAlertDialogParentalConcerns;

  @NonNull
  public final EditText etAlertDialogRelationshipToChild;

  /**
   * The subclass forwards text changes in this field to the view model's onBirthdateChanged.
   */
  @NonNull
  public final EditText etDatePickerChildBirthDate;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout llChildBiologicalSex;

  @NonNull
  public final LinearLayout llChildBirthDate;

  @NonNull
  public final LinearLayout llChildLengthOfPregnancy;

  @NonNull
  public final LinearLayout llChildParentalConcerns;

  @NonNull
  public final LinearLayout llChildRelationshipToParent;

  /**
   * The subclass listens only on radioGrpChildBiologicalSex, not on these buttons; a check change
   * reaches onChildSexChanged with the group and the checked id.
   */
  @NonNull
  public final RadioButton radioBtnBoy;

  @NonNull
  public final RadioButton radioBtnGirl;

  @NonNull
  public final RadioGroup radioGrpChildBiologicalSex;

  @NonNull
  public final TextInputLayout tilChildBiologicalSex;

  @NonNull
  public final TextInputLayout tilChildBirthDate;

  @NonNull
  public final TextInputLayout tilChildFirstName;

  @NonNull
  public final TextInputLayout tilChildLastName;

  @NonNull
  public final TextView tvChildInformationLabel;

  @NonNull
  public final TextView tvLabelChildBiologicalSex;

  @NonNull
  public final TextView tvLabelChildBirthdate;

  @NonNull
  public final TextView tvLabelLengthOfPregnancy;

  @NonNull
  public final TextView tvLabelParentalConcerns;

  @NonNull
  public final TextView tvLabelRelationshipToChild;

  /**
   * Read and written only through getViewModel and the subclass's setViewModel, which also raises
   * property id 1 and schedules a rebind. While it is null, text and sex changes are dropped.
   */
  @Bindable
  protected ChildFragmentDataViewModel mViewModel;

  /**
   * Stores the 27 views handed over by the subclass. The argument order must match the subclass's
   * casts from its bindings array, or a field gets the wrong view or the cast fails.
   */
  protected FragmentChildProfileBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton btnBtnDeleteChild, MaterialCardView cvChildInformation,
      TextInputEditText edtChildFirstName, TextInputEditText edtChildLastName,
      EditText etAlertDialogLengthOfPregnancy, EditText etAlertDialogParentalConcerns,
      EditText etAlertDialogRelationshipToChild, EditText etDatePickerChildBirthDate,
      LinearLayout linearLayout, LinearLayout llChildBiologicalSex, LinearLayout llChildBirthDate,
      LinearLayout llChildLengthOfPregnancy, LinearLayout llChildParentalConcerns,
      LinearLayout llChildRelationshipToParent, RadioButton radioBtnBoy, RadioButton radioBtnGirl,
      RadioGroup radioGrpChildBiologicalSex, TextInputLayout tilChildBiologicalSex,
      TextInputLayout tilChildBirthDate, TextInputLayout tilChildFirstName,
      TextInputLayout tilChildLastName, TextView tvChildInformationLabel,
      TextView tvLabelChildBiologicalSex, TextView tvLabelChildBirthdate,
      TextView tvLabelLengthOfPregnancy, TextView tvLabelParentalConcerns,
      TextView tvLabelRelationshipToChild) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBtnDeleteChild = btnBtnDeleteChild;
    this.cvChildInformation = cvChildInformation;
    this.edtChildFirstName = edtChildFirstName;
    this.edtChildLastName = edtChildLastName;
    this.etAlertDialogLengthOfPregnancy = etAlertDialogLengthOfPregnancy;
    this.etAlertDialogParentalConcerns = etAlertDialogParentalConcerns;
    this.etAlertDialogRelationshipToChild = etAlertDialogRelationshipToChild;
    this.etDatePickerChildBirthDate = etDatePickerChildBirthDate;
    this.linearLayout = linearLayout;
    this.llChildBiologicalSex = llChildBiologicalSex;
    this.llChildBirthDate = llChildBirthDate;
    this.llChildLengthOfPregnancy = llChildLengthOfPregnancy;
    this.llChildParentalConcerns = llChildParentalConcerns;
    this.llChildRelationshipToParent = llChildRelationshipToParent;
    this.radioBtnBoy = radioBtnBoy;
    this.radioBtnGirl = radioBtnGirl;
    this.radioGrpChildBiologicalSex = radioGrpChildBiologicalSex;
    this.tilChildBiologicalSex = tilChildBiologicalSex;
    this.tilChildBirthDate = tilChildBirthDate;
    this.tilChildFirstName = tilChildFirstName;
    this.tilChildLastName = tilChildLastName;
    this.tvChildInformationLabel = tvChildInformationLabel;
    this.tvLabelChildBiologicalSex = tvLabelChildBiologicalSex;
    this.tvLabelChildBirthdate = tvLabelChildBirthdate;
    this.tvLabelLengthOfPregnancy = tvLabelLengthOfPregnancy;
    this.tvLabelParentalConcerns = tvLabelParentalConcerns;
    this.tvLabelRelationshipToChild = tvLabelRelationshipToChild;
  }

  /**
   * The subclass implements this: it stores the model, marks it dirty and requests a rebind so
   * that the radio listener is rebuilt.
   */
  public abstract void setViewModel(@Nullable ChildFragmentDataViewModel viewModel);

  @Nullable
  public ChildFragmentDataViewModel getViewModel() {
    // Returns null until setViewModel is called with a model.
    return mViewModel;
  }

  @NonNull
  public static FragmentChildProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentChildProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true and a non-null root, the inflated view is added to root; otherwise
    // root only supplies layout parameters, if it is given.
    return ViewDataBinding.<FragmentChildProfileBinding>inflateInternal(inflater, R.layout.fragment_child_profile, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentChildProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentChildProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the root view gets no layout parameters from a container and is not
    // attached.
    return ViewDataBinding.<FragmentChildProfileBinding>inflateInternal(inflater, R.layout.fragment_child_profile, null, false, component);
  }

  public static FragmentChildProfileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentChildProfileBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes that view is the root of a fragment_child_profile layout.
    return (FragmentChildProfileBinding)bind(component, view, R.layout.fragment_child_profile);
  }
}
