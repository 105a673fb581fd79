/*
 * Lists the questions of a single group. It takes the group id and name from the launching Intent
 * and filters the manager's group feed list down to the entries with that id. initUI runs first so
 * the RecyclerView and its layout manager exist before init attaches the adapter. A progress
 * indicator is shown from initUI until the adapter is set. A missing group id closes the activity
 * without building the list.
 */
package com.syravan.androidclient.expertadvice.advicedetails;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syravan.androidclient.R;
import com.syravan.androidclient.core.base.activities.ToolbarActivity;
import com.syravan.androidclient.expertadvice.advicedetails.adapters.GroupFeedAdapter;
import com.syravan.androidclient.expertadvice.advicedetails.models.GroupFeed;
import com.syravan.androidclient.expertadvice.advicedetails.models.ViewHeader;
import com.syravan.androidclient.logger.Clog;

import java.util.ArrayList;
import java.util.List;

public class GroupSingleFeedActivity extends ToolbarActivity {

    // ui
    private RecyclerView mGroupFeedRV;

    // data
    private int mGroupId;
    private String mGroupName;
    private List<GroupFeed> mGroupSingleFeedList = new ArrayList<>();

    // activity lifecycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_single_feed);
        initUI();
        init();
    }

    // init

    private void initUI() {
        showProgress(true);
        mGroupFeedRV = (RecyclerView) this.findViewById(R.id.group_question_list);
        mGroupFeedRV.setHasFixedSize(true);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        mGroupFeedRV.setLayoutManager(llm);
    }

    private void init() {
        Intent intent = getIntent();
        // -1 is the fallback when the "group_id" extra is absent, and the check below treats it as
        // the signal to finish.
        mGroupId = intent.getIntExtra("group_id", -1);
        mGroupName = intent.getStringExtra("group_name");

        if (mGroupId == -1) {
            Clog.e("Error getting group Id.");
            finish();
        } else {
            // The list is rebuilt from the manager's data only when the id is valid; otherwise it
            // keeps its initial empty value.
            mGroupSingleFeedList = genSingleGroupList();
            setGroupFeedAdapter();
            showProgress(false);
        }
    }

    private List<GroupFeed> genSingleGroupList() {
        Clog.d("group single feed activity is used in Advice CONFIRMED");
        List<GroupFeed> groupFeedList = mSyravanManager.getGroupFeedList();
        List<GroupFeed> list = new ArrayList<>();
        // Keeps the manager list's order and adds every feed whose group id matches, one entry per
        // question. No match yields an empty list, so the adapter shows only its header.
        for(GroupFeed feed: groupFeedList) {
            if(feed.getId() == mGroupId)
                list.add(feed);
        }
        return list;
    }

    private void setGroupFeedAdapter() {
        GroupFeedAdapter adapter = new GroupFeedAdapter(this, genHeader(), mGroupSingleFeedList, mMixpanel);
        mGroupFeedRV.setAdapter(adapter);
    }

    private ViewHeader genHeader() {
        ViewHeader viewHeader = new ViewHeader();
        // E.g. a group name "Sleep" gives header text "Sleep " followed by the advice_group_title
        // string.
        viewHeader.setHeaderText(mGroupName + " " + getString(R.string.advice_group_title));
        return viewHeader;
    }
}
