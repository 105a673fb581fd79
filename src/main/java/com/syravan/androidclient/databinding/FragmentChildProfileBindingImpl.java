/*
 * Wires the fragment_child_profile form to a ChildFragmentDataViewModel: three text fields forward
 * each text change to the model, and the sex radio group forwards check changes. The constructor
 * pulls all views out of the inflated tree into a 28-slot array, creates three numbered text
 * callbacks and requests a full rebind. executeBindings attaches the text watchers only on a full
 * rebind, because the callbacks read mViewModel when they fire. It rebuilds the radio listener
 * whenever the view model changes as well. A two-bit dirty flag, guarded by synchronizing on this,
 * carries these requests from setViewModel and invalidateAll to executeBindings.
 */
package com.syravan.androidclient.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.syravan.androidclient.R;

/**
 * The numbered OnTextChanged callbacks built in the constructor receive this object as their
 * listener, and _internalCallbackOnTextChanged tells them apart by source id.
 */
public class FragmentChildProfileBindingImpl extends FragmentChildProfileBinding implements com.syravan.androidclient.generated.callback.OnTextChanged.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Only views without a listener or expression are listed here, in slots 5 to 27. Slots 1
        // to 4 (the two name fields, the radio group and the birth date field) are absent, and
        // they are the views whose tags the constructor clears.
        sViewsWithIds.put(R.id.linearLayout, 5);
        sViewsWithIds.put(R.id.tv_child_information_label, 6);
        sViewsWithIds.put(R.id.cv_child_information, 7);
        sViewsWithIds.put(R.id.til_child_first_name, 8);
        sViewsWithIds.put(R.id.til_child_last_name, 9);
        sViewsWithIds.put(R.id.ll_child_biological_sex, 10);
        sViewsWithIds.put(R.id.tv_label_child_biological_sex, 11);
        sViewsWithIds.put(R.id.radio_btn_boy, 12);
        sViewsWithIds.put(R.id.radio_btn_girl, 13);
        sViewsWithIds.put(R.id.til_child_biological_sex, 14);
        sViewsWithIds.put(R.id.ll_child_birth_date, 15);
        sViewsWithIds.put(R.id.tv_label_child_birthdate, 16);
        sViewsWithIds.put(R.id.til_child_birth_date, 17);
        sViewsWithIds.put(R.id.ll_child_length_of_pregnancy, 18);
        sViewsWithIds.put(R.id.tv_label_length_of_pregnancy, 19);
        sViewsWithIds.put(R.id.et_alert_dialog_length_of_pregnancy, 20);
        sViewsWithIds.put(R.id.ll_child_relationship_to_parent, 21);
        sViewsWithIds.put(R.id.tv_label_relationship_to_child, 22);
        sViewsWithIds.put(R.id.et_alert_dialog_relationship_to_child, 23);
        sViewsWithIds.put(R.id.ll_child_parental_concerns, 24);
        sViewsWithIds.put(R.id.tv_label_parental_concerns, 25);
        sViewsWithIds.put(R.id.et_alert_dialog_parental_concerns, 26);
        sViewsWithIds.put(R.id.btn_btn_delete_child, 27);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private OnCheckedChangeListenerImpl mViewModelOnChildSexChangedAndroidWidgetRadioGroupOnCheckedChangeListener;
    /**
     * These are text callbacks with source ids 2 (last name), 3 (birth date) and 1 (first name),
     * matching the cases in _internalCallbackOnTextChanged.
     */
    private final androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged mCallback2;
    private final androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged mCallback3;
    private final androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged mCallback1;

    public FragmentChildProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 28 slots: the root at slot 0 plus 27 child views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    private FragmentChildProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[27]
            , (com.google.android.material.card.MaterialCardView) bindings[7]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (android.widget.EditText) bindings[20]
            , (android.widget.EditText) bindings[26]
            , (android.widget.EditText) bindings[23]
            , (android.widget.EditText) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.RadioButton) bindings[12]
            , (android.widget.RadioButton) bindings[13]
            , (android.widget.RadioGroup) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[14]
            , (com.google.android.material.textfield.TextInputLayout) bindings[17]
            , (com.google.android.material.textfield.TextInputLayout) bindings[8]
            , (com.google.android.material.textfield.TextInputLayout) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[22]
            );
        // Clears the tags on the four bound views and on the root, which are the views not located
        // by id through sViewsWithIds.
        this.edtChildFirstName.setTag(null);
        this.edtChildLastName.setTag(null);
        this.etDatePickerChildBirthDate.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.radioGrpChildBiologicalSex.setTag(null);
        // Stores this binding on the root view so that a later lookup of the binding from that
        // view finds it.
        setRootTag(root);
        // listeners
        mCallback2 = new com.syravan.androidclient.generated.callback.OnTextChanged(this, 2);
        mCallback3 = new com.syravan.androidclient.generated.callback.OnTextChanged(this, 3);
        mCallback1 = new com.syravan.androidclient.generated.callback.OnTextChanged(this, 1);
        // Runs after the three callbacks are assigned, so the rebind it schedules sees non-null
        // watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only flag 1 (full rebind) and replaces whatever was pending; the next
                // executeBindings then reattaches the text watchers and recomputes the radio
                // listener.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the viewModel variable, the same id that setViewModel passes to
        // notifyPropertyChanged; any other id is refused and nothing is stored.
        if (1 == variableId) {
            setViewModel((com.syravan.androidclient.familyprofile.data.models.ChildFragmentDataViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.syravan.androidclient.familyprofile.data.models.ChildFragmentDataViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 0 alone triggers only the radio-listener branch of executeBindings; the text
            // watchers stay attached because they read mViewModel when the text changes.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, as the local field count of 0 passed to the
        // constructor shows, so there is nothing to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the flags under the lock, so a setViewModel call that races with
            // this pass sets a fresh flag for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.syravan.androidclient.familyprofile.data.models.ChildFragmentDataViewModel viewModel = mViewModel;
        android.widget.RadioGroup.OnCheckedChangeListener viewModelOnChildSexChangedAndroidWidgetRadioGroupOnCheckedChangeListener = null;
        // The mask 0x3 covers both a new view model and a full rebind. For example, after
        // setViewModel alone the flags are 0x1, so 0x1 & 0x3 is nonzero and this branch runs,
        // while 0x1 & 0x2 is zero and the text-watcher branch below is skipped. After
        // invalidateAll the flags are 0x2, and both branches run.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null view model the listener stays null, so the group is given a null
                // listener.
                if (viewModel != null) {
                    // read viewModel::onChildSexChanged
                    viewModelOnChildSexChangedAndroidWidgetRadioGroupOnCheckedChangeListener = (((mViewModelOnChildSexChangedAndroidWidgetRadioGroupOnCheckedChangeListener == null) ? (mViewModelOnChildSexChangedAndroidWidgetRadioGroupOnCheckedChangeListener = new OnCheckedChangeListenerImpl()) : mViewModelOnChildSexChangedAndroidWidgetRadioGroupOnCheckedChangeListener).setValue(viewModel));
                }
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // Attaches only an on-text-changed callback to each field; the before-change,
            // after-change and two-way listeners are passed as null.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtChildFirstName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)mCallback1, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtChildLastName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)mCallback2, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etDatePickerChildBirthDate, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)mCallback3, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)null);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.RadioGroupBindingAdapter.setListeners(this.radioGrpChildBiologicalSex, viewModelOnChildSexChangedAndroidWidgetRadioGroupOnCheckedChangeListener, (androidx.databinding.InverseBindingListener)null);
        }
    }
    /**
     * One instance is created lazily and reused across view model changes; setValue swaps the
     * target model in place.
     */
    public static class OnCheckedChangeListenerImpl implements android.widget.RadioGroup.OnCheckedChangeListener{
        private com.syravan.androidclient.familyprofile.data.models.ChildFragmentDataViewModel value;
        public OnCheckedChangeListenerImpl setValue(com.syravan.androidclient.familyprofile.data.models.ChildFragmentDataViewModel value) {
            this.value = value;
            // Returns null for a null model, so the caller ends up with no listener;
            // executeBindings only calls this with a non-null model.
            return value == null ? null : this;
        }
        @Override
        public void onCheckedChanged(android.widget.RadioGroup arg0, int arg1) {
            // Forwards the group and the checked id unchanged.
            this.value.onChildSexChanged(arg0, arg1);
        }
    }
    /**
     * Copies mViewModel to a local variable once, so the null check and the call see the same
     * reference even if setViewModel runs in between. callbackArg_0 is the field's current text,
     * and the start, before and count arguments are ignored.
     */
    public final void _internalCallbackOnTextChanged(int sourceId , CharSequence callbackArg_0, int callbackArg_1, int callbackArg_2, int callbackArg_3) {
        // localize variables for thread safety
        com.syravan.androidclient.familyprofile.data.models.ChildFragmentDataViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // A source id other than 1, 2 or 3 matches no case and does nothing, and for each known id
        // a null view model drops the change. For example, typing in the last name field fires
        // callback 2, which calls onLastNameChanged with the new text.
        switch(sourceId) {
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onLastNameChanged(callbackArg_0);
                }
                break;
            }
            case 3: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onBirthdateChanged(callbackArg_0);
                }
                break;
            }
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onFirstNameChanged(callbackArg_0);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): full rebind
    flag mapping end*/
}
