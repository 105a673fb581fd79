/*
 * Backs a ViewPager2 with one ChildProfileFragment per child in the ChildProfileViewModel list,
 * and checks or clears one child's field errors. The list lives in the view model: the adapter
 * only reads it, and adding or removing a child happens there. Page IDs come from each
 * ChildInputData object's identity hash, so a page keeps its fragment when children are inserted
 * or removed before it. Validation writes flags onto the ChildInputData, then asks the view model
 * to post the list so observers redraw.
 */
package com.syravan.androidclient.familyprofile.adapters;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.syravan.androidclient.core.dynamicfields.ChildProfileDynamicFields;
import com.syravan.androidclient.core.dynamicfields.DynamicFields;
import com.syravan.androidclient.familyprofile.data.models.ChildInputData;
import com.syravan.androidclient.familyprofile.data.models.ChildProfileViewModel;
import com.syravan.androidclient.familyprofile.fragments.ChildProfileFragment;
import com.syravan.androidclient.logger.Clog;

import java.util.List;

public class ChildrenPagerAdapter extends FragmentStateAdapter {
    /**
     * Every count, ID and lookup here reads this list live, so a change to the list reaches the
     * pager only through the adapter's notify calls.
     */
    private final ChildProfileViewModel mChildProfileViewModel;
    private final ChildProfileDynamicFields mDynamicFields;

    public ChildrenPagerAdapter(
            @NonNull FragmentManager fm,
            @NonNull Lifecycle lifecycle,
            ChildProfileViewModel childProfileViewModel,
            ChildProfileDynamicFields dynamicFields) {
        super(fm, lifecycle);

        mChildProfileViewModel = childProfileViewModel;
        mDynamicFields = dynamicFields;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        Clog.d("createFragment, pos: " + position);

        // Passes the same ID that getItemId returns, so the fragment and the adapter agree on
        // which child the page holds.
        return ChildProfileFragment.newInstance(getItemId(position), mChildProfileViewModel.getChildAtPos(position), mDynamicFields);
    }

    @Override
    public int getItemCount() {
        return mChildProfileViewModel.getChildInputDataList().size();
    }

    /**
     * ChildInputData does not override hashCode, so this is the identity hash. Editing a child's
     * fields keeps its ID, while a removed child's ID vanishes and FragmentStateAdapter can drop
     * that page's saved state.
     */
    @Override
    public long getItemId(int position) {
        //  Using a unique ID for each fragment instead of positions since we have
        //  fragments that can be added/removed at any position
        return mChildProfileViewModel.getChildInputDataList().get(position).hashCode();
    }

    @Override
    public boolean containsItem(long itemId) {
        // Must accept exactly the IDs getItemId returns; the view model scans its list comparing
        // each child's hashCode to this value.
        return mChildProfileViewModel.childListContainsChild(itemId);
    }

    /**
     * Reverse of getItemId by linear scan; returns -1 when no child in the list has the ID, for
     * example once that child was removed.
     */
    public int getItemPositionFromId(long itemId) {
        List<ChildInputData> childInputDataList = mChildProfileViewModel.getChildInputDataList();

        for (int i = 0; i < childInputDataList.size(); i++) {
            if (childInputDataList.get(i).hashCode() == itemId) {
                return i;
            }
        }

        return -1;
    }

    public boolean validateFields(int pos) {
        Clog.d("validateFields, position: " + pos);
        boolean valid = true;
        ChildInputData child = mChildProfileViewModel.getChildAtPos(pos);

        // Each flag is reset to true before its check, so an error fixed since the last call
        // clears. All four checks run with no early return, so every bad field is flagged at once,
        // and TextUtils.isEmpty counts null as empty. Example: a REQUIRED first name that is null,
        // plus an empty last name that is not REQUIRED, gives false with only firstNameValid
        // false.
        child.firstNameValid = true;
        if (mDynamicFields.getChildFirstNameFieldState().equals(DynamicFields.State.REQUIRED.toString()) &&
                TextUtils.isEmpty(child.getEdtChildFirstName())) {
            valid = false;
            child.firstNameValid = false;
        }

        child.lastNameValid = true;
        if (mDynamicFields.getChildLastNameFieldState().equals(DynamicFields.State.REQUIRED.toString()) &&
                TextUtils.isEmpty(child.getEdtChildLastName())) {
            valid = false;
            child.lastNameValid = false;
        }

        child.biologicalSexValid = true;
        if (mDynamicFields.getChildBiologicalSexFieldState().equals(DynamicFields.State.REQUIRED.toString()) &&
                TextUtils.isEmpty(child.getChildBiologicalSex())) {
            valid = false;
            child.biologicalSexValid = false;
        }

        child.birthDateValid = true;
        if (mDynamicFields.getChildDateOfBirthFieldState().equals(DynamicFields.State.REQUIRED.toString()) &&
                TextUtils.isEmpty(child.getChildBirthDate())) {
            valid = false;
            child.birthDateValid = false;
        }

        //  Force the live data to fire so it can update the UI
        mChildProfileViewModel.validationStatusChanged();

        return valid;
    }

    public void clearValidationStatus(int pos) {
        Clog.d("clear validation status, position: " + pos);
        ChildInputData child = mChildProfileViewModel.getChildAtPos(pos);

        child.firstNameValid = true;
        child.lastNameValid = true;
        child.biologicalSexValid = true;
        child.birthDateValid = true;

        mChildProfileViewModel.validationStatusChanged();
    }
}
