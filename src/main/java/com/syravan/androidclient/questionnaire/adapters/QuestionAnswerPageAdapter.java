/*
 * Supplies a ViewPager with one QuestionAnswerFragment page per entry of the given list, and
 * remembers which fragment the pager has made primary so callers can reach the visible page. The
 * list is kept as the same reference the caller passed in, and getQuestionAnswerList hands back
 * that reference. Page ids come from each container's item id.
 */
package com.syravan.androidclient.questionnaire.adapters;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Lifecycle;

import com.syravan.androidclient.logger.Clog;
import com.syravan.androidclient.questionnaire.data.models.QuestionAnswerContainer;
import com.syravan.androidclient.questionnaire.fragments.QuestionAnswerFragment;

import java.util.List;

public class QuestionAnswerPageAdapter extends FragmentPagerAdapter {
    private final List<QuestionAnswerContainer> mQuestionAnswerList;
    /**
     * Null until the pager first calls setPrimaryItem, and null whenever the primary object is not
     * a QuestionAnswerFragment.
     */
    private QuestionAnswerFragment currentFragment;

    public QuestionAnswerPageAdapter(FragmentManager fragmentManager, Lifecycle lifecycle,
                                     List<QuestionAnswerContainer> questionAnswerList) {
        // With this behaviour flag only the primary page is moved to the resumed state, and
        // neighbouring pages stop at started.
        super(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mQuestionAnswerList = questionAnswerList;
    }

    public QuestionAnswerFragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public Fragment getItem(int position) {
        // The visible page is recorded in setPrimaryItem, because the pager also builds
        // neighbouring pages ahead of time.
        return QuestionAnswerFragment.getInstance(position, mQuestionAnswerList.get(position));
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        currentFragment = object instanceof QuestionAnswerFragment ? (QuestionAnswerFragment) object : null;
    }

    @Override
    public int getCount() {
        // An empty list gives zero pages, so getItem is never asked for a position.
        if (mQuestionAnswerList.size() > 0) return mQuestionAnswerList.size();

        return 0;
    }

    @Override
    public long getItemId(int position) {
        // A null list or a null entry is logged and mapped to id 0 rather than throwing.
        if (mQuestionAnswerList == null) {
            Clog.logException(new Exception("Question list is null"));
            return 0;
        }
        QuestionAnswerContainer containerItem = mQuestionAnswerList.get(position);
        if (containerItem == null){
            Clog.logException(new Exception("Could not find container at: " + position));
            return 0;
        }

        // FragmentPagerAdapter builds each fragment's tag from this id and reuses a fragment
        // already holding that tag instead of calling getItem, so ids should differ between pages.
        return containerItem.getItemId();
    }

    public List<QuestionAnswerContainer> getQuestionAnswerList() {
        return mQuestionAnswerList;
    }
}
