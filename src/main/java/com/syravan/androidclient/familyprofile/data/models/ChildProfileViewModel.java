/*
 * Keeps the list of children being entered, which the pager adapter and each form share, and the
 * concern checklist they choose from. setConcernsChecklist must be called before the concern
 * methods are used. Those methods translate between a child's stored concern IDs and boolean
 * arrays indexed in checklist order. Validation results reach the UI by posting the whole list to
 * a LiveData.
 */
package com.syravan.androidclient.familyprofile.data.models;

import androidx.lifecycle.MutableLiveData;

import com.syravan.androidclient.cognoacore.SyravanRepository;
import com.syravan.androidclient.core.analytics.SyravanAnalytics;
import com.syravan.androidclient.core.base.models.SyravanData;
import com.syravan.androidclient.core.base.viewmodels.BaseViewModel;
import com.syravan.androidclient.logger.Clog;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ChildProfileViewModel extends BaseViewModel {
    private List<ConcernChecklistModel> mConcernChecklistModelList;
    private List<ChildInputData> mChildInputDataList = new ArrayList<>();
    private MutableLiveData<List<ChildInputData>> mChildValidationLiveData = new MutableLiveData<>();

    @Inject
    public ChildProfileViewModel(CompositeDisposable disposable, SyravanRepository syravanRepository) {
        super(disposable, syravanRepository);

        // Seeds one empty child so the form starts with a single page.
        mChildInputDataList.add(new ChildInputData());
    }

    public MutableLiveData<List<ChildInputData>> getChildValidationLiveData() {
        return mChildValidationLiveData;
    }

    public void setConcernsChecklist(List<ConcernChecklistModel> concernChecklistModelList) {
        mConcernChecklistModelList = concernChecklistModelList;
    }

    /**
     * Returns null, not an empty array, when no checklist has been set; the texts follow checklist
     * order and line up index for index with getSelectedConcerns.
     */
    public String[] getConcernsAsStrings() {
        if (mConcernChecklistModelList == null) {
            Clog.e(true, "Concerns checklist is null");
            return null;
        }

        String[] concernsString = new String[mConcernChecklistModelList.size()];
        int index = 0;

        for (ConcernChecklistModel model : mConcernChecklistModelList) {
            concernsString[index++] = model.getConcernText();
        }

        return concernsString;
    }

    public boolean[] getSelectedConcerns(int pos) {
        if (mConcernChecklistModelList == null) {
            Clog.e(true, "Concerns checklist is null");
            return null;
        }

        boolean[] checked = new boolean[mConcernChecklistModelList.size()];
        ArrayList<Integer> concernIds = mChildInputDataList.get(pos).getConcernIds();

        if (concernIds == null) {
            return  checked;
        }

        // Example: checklist IDs 4, 7, 9 with stored IDs [7] give [false, true, false]; null
        // stored IDs give all false.
        int index = 0;
        for (ConcernChecklistModel model : mConcernChecklistModelList) {
            if (concernIds.contains(model.getConcernId())) {
                checked[index++] = true;
            } else {
                checked[index++] = false;
            }
        }

        return checked;
    }

    public void setSelectedConcerns(boolean[] selected, int pos) {
        // Inverse of getSelectedConcerns: index i of selected maps to checklist entry i, and the
        // new list replaces the child's old IDs. Example: [true, false, true] over IDs 4, 7, 9
        // stores [4, 9]. selected must be no longer than the checklist.
        int index = 0;
        ArrayList<Integer> concerns = new ArrayList<>();
        ChildInputData child = mChildInputDataList.get(pos);

        for (boolean isSelected : selected) {
            int concernId = mConcernChecklistModelList.get(index++).getConcernId();

            if (isSelected) {
                concerns.add(concernId);
            }
        }

        child.setConcernIds(concerns);
    }

    public List<ChildInputData> getChildInputDataList() {
        return mChildInputDataList;
    }

    public ChildInputData getChildAtPos(int pos) {
        return mChildInputDataList.get(pos);
    }

    public boolean childListContainsChild(long childId) {
        for (ChildInputData child : mChildInputDataList) {
            // Matches the identity-hash IDs that the pager adapter's getItemId hands out.
            if (child.hashCode() == childId) {
                return true;
            }
        }

        return false;
    }

    public void addNewChild(ChildInputData child) {
        // The analytics event fires for each child added here; the first child, seeded in the
        // constructor, sends none.
        SyravanAnalytics.trackProfileCreateChildStarted(SyravanData.getInstance().getMixpanel());
        mChildInputDataList.add(child);
    }

    public void removeChildAtPos(int pos) {
        mChildInputDataList.remove(pos);
    }

    public void validationStatusChanged() {
        // postValue hands this same list instance to observers on the main thread, and several
        // posts made before that runs arrive as one.
        mChildValidationLiveData.postValue(mChildInputDataList);
    }
}
