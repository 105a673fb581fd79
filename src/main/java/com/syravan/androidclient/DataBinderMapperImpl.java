// Stands for the data-binding compiler's output for this app (not generated here: written by hand).
package com.syravan.androidclient;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.syravan.androidclient.databinding.ActivityAssessmentQuestionsBindingImpl;
import com.syravan.androidclient.databinding.FragmentChildProfileBindingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the bindings of the app's two bound layouts from the tag on the inflated root.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * These are the root tags the two layouts carry. Only the "_0" form is recognised, so
     * getLayoutId returns 0 for any other string.
     */
    private static final String TAG_ACTIVITY_ASSESSMENT_QUESTIONS = "layout/activity_assessment_questions_0";
    private static final String TAG_FRAGMENT_CHILD_PROFILE = "layout/fragment_child_profile_0";

    /**
     * Returns null for a layout that is not one of this app's bound layouts; throws when the
     * root's tag does not belong to the layout asked for.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
            int layoutId) {
        // This check comes before the tag is read, so a layout that is not one of the two gives
        // null even when its root has no tag.
        if (layoutId != R.layout.activity_assessment_questions
                && layoutId != R.layout.fragment_child_profile) {
            return null;
        }
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // The tag must map back to the id asked for. For example, a root tagged
        // "layout/fragment_child_profile_0" but asked for as activity_assessment_questions gets
        // the child profile id back, which does not match, so the exception names
        // activity_assessment_questions.
        if (getLayoutId(tag.toString()) != layoutId) {
            throw new IllegalArgumentException("The tag for "
                    + view.getResources().getResourceEntryName(layoutId)
                    + " is invalid. Received: " + tag);
        }
        if (layoutId == R.layout.activity_assessment_questions) {
            return new ActivityAssessmentQuestionsBindingImpl(bindingComponent, view);
        }
        // This is reached only for fragment_child_profile, since the first check let just the two
        // layouts through.
        return new FragmentChildProfileBindingImpl(bindingComponent, view);
    }

    @Override
    public int getLayoutId(String tag) {
        if (TAG_ACTIVITY_ASSESSMENT_QUESTIONS.equals(tag)) {
            return R.layout.activity_assessment_questions;
        }
        if (TAG_FRAGMENT_CHILD_PROFILE.equals(tag)) {
            return R.layout.fragment_child_profile;
        }
        // 0 is never a resource id, so an unknown tag never matches a real layout.
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        switch (id) {
            case BR._all:
                return "_all";
            case BR.viewModel:
                return "viewModel";
            default:
                // Ids other than 0 and 1 give null.
                return null;
        }
    }

    /** The adapters library's mapper, which MergedDataBinderMapper adds after this one. */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // A new list is built on each call, holding the one dependency.
        List<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
