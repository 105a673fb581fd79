/*
 * Fetches advice groups from the API and parses the nested groups, questions and answers JSON into
 * Group objects. From these it derives two lists: a per-question feed stored in SyravanData and a
 * de-duplicated per-group list shown through AdviceGroupAdapter. onResume picks the path. Without
 * the hasFetchedQuestions flag it calls fetchGroups, and GetGroupsHandler parses the reply, caches
 * the groups, sets the flag and builds both lists. With the flag set, both lists are rebuilt from
 * the cached groups without a request. The API client, auth token, host activity and SyravanData
 * instance are inherited from BaseFragment.
 */
package com.syravan.androidclient.expertadvice.main.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syravan.androidclient.R;
import com.syravan.androidclient.core.base.fragments.BaseFragment;
import com.syravan.androidclient.core.utils.Util;
import com.syravan.androidclient.expertadvice.advicedetails.models.GroupFeed;
import com.syravan.androidclient.expertadvice.main.adapters.AdviceGroupAdapter;
import com.syravan.androidclient.expertadvice.main.models.Group;
import com.syravan.androidclient.expertadvice.main.models.GroupAnswer;
import com.syravan.androidclient.expertadvice.main.models.GroupQuestion;
import com.syravan.androidclient.logger.Clog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists advice groups, fetching them once and then reusing the copy held in SyravanData until this
 * fragment is destroyed.
 */
public class AdviceFragment extends BaseFragment {

    /**
     * Set in onCreateView; setAdviceGroupAdapter needs it, so the view must exist before onResume
     * or a response reaches that call.
     */
    private RecyclerView mAdviceRecyclerView;
    /**
     * Starts empty. onResume replaces it with the cached list, and after a fetch it is the same
     * object handed to SyravanData.
     */
    private List<Group> mGroupList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inf, ViewGroup parent, Bundle bundle) {
        View retView = inf.inflate(R.layout.fragment_advice, parent, false);

        mAdviceRecyclerView = retView.findViewById(R.id.advice_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mFragmentActivity);
        mAdviceRecyclerView.setLayoutManager(layoutManager);

        return retView;
    }

    /**
     * Only the start of the request is guarded here. An exception while issuing the call hides the
     * spinner and shows the server error, while errors in the reply reach GetGroupsHandler
     * instead.
     */
    private void fetchGroups() {
        try {
            showProgress(true);
            mApiClient.getGroups(mAuthToken, new GetGroupsHandler());

        } catch (Exception e) {
            showProgress(false);
            showAlertDialog(getString(R.string.server_error));
        }
    }

    /**
     * Replaces any previous adapter outright rather than updating it, so each call rebinds the
     * whole list.
     */
    private void setAdviceGroupAdapter(List<GroupFeed> groupFeedList) {
        AdviceGroupAdapter adapter = new AdviceGroupAdapter(mFragmentActivity, groupFeedList);
        mAdviceRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is set only after a full successful parse and is cleared in onDestroy, so
        // within one fragment lifetime later resumes reuse the cached groups instead of fetching.
        if (!mSyravanDataInstance.hasFetchedQuestions()) {
            fetchGroups();
        } else {
            // Both lists are rebuilt synchronously inside onResume, so the progress indicator is
            // shown and hidden within this one call.
            showProgress(true);
            mGroupList = mSyravanDataInstance.getGroupList();

            //regenerate group list
            genGroupFeedList();
            // genGroupFeedList must run before this, so the per-question feed in SyravanData
            // matches the groups shown.
            setAdviceGroupAdapter(genAdviceGroupList());
            showProgress(false);
        }
    }

    @Override
    public void onDestroy () {
        super.onDestroy();

        // Clearing the shared flag makes the next AdviceFragment fetch again instead of reusing
        // the groups still held in SyravanData.
        mSyravanDataInstance.setHasFetchedQuestions(false);
    }

    /**
     * Builds one entry per group for the adapter, with no question or answer fields, and resolves
     * both images from the group id.
     */
    private List<GroupFeed> genAdviceGroupList() {
        //created with set to filter dup items
        Set<GroupFeed> groupFeedSet = new TreeSet<>();

        for (Group group: mGroupList) {
            GroupFeed groupFeed = new GroupFeed();
            groupFeed.setId(group.getId());
            groupFeed.setName(group.getName());
            groupFeed.setMemberCount(group.getMemberCount());
            groupFeed.setIsSubscribed(group.getIsSubscribed());
            // The drawable name that Util derives from the group id is turned into a resource id
            // here, or 0 when no drawable has that name.
            groupFeed.setGroupImageResId(getImageResourceId(Util.assignGroupImageName(group.getId())));
            groupFeed.setImageResId(getImageResourceId(Util.assignAdviceImageName(group.getId())));
            groupFeedSet.add(groupFeed);
        }

        // TreeSet keeps entries in compareTo order and drops any that compareTo reports equal to
        // one already added, so GroupFeed's compareTo decides both row order and what counts as a
        // duplicate; the copy gives the adapter an indexable list.
        return new ArrayList<GroupFeed>(groupFeedSet);
    }

    /**
     * Resources.getIdentifier returns 0 when no drawable has that name; 0 is also returned, with
     * an error log, when the fragment has no parent activity.
     */
    public int getImageResourceId(String imageName) {
        if(mFragmentActivity == null) {
            Clog.e(true, "parent Activity is null");
            return 0;
        } else {
            String packageName = mFragmentActivity.getPackageName();
            return getResources().getIdentifier(imageName, "drawable", packageName);
        }
    }

    /**
     * Flattens groups into one entry per question, carrying only that question's first answer, and
     * stores the result in SyravanData. A question with no answer yet is left out.
     */
    private void genGroupFeedList() {
        // A fresh list on each call, so the copy in SyravanData is replaced rather than appended
        // to.
        List<GroupFeed> groupFeedList = new ArrayList<>();
        groupFeedList.clear();

        // Example: a group with three questions, one of them unanswered, adds two entries, each
        // carrying that group's id, name, member count and images.
        for (Group group : mGroupList) {
            for (GroupQuestion question : group.getQuestions()) {
                if (question.getAnswers().isEmpty()) {
                    continue;
                }
                GroupFeed groupFeed = new GroupFeed();
                groupFeed.setId(group.getId());
                groupFeed.setName(group.getName());
                groupFeed.setUrlName(group.getUrlName());
                groupFeed.setMemberCount(group.getMemberCount());
                groupFeed.setQuestionId(question.getId());
                groupFeed.setQuestionText(question.getText());
                groupFeed.setCreatedAt(question.getCreatedAt());
                // Only index 0 is read, and later answers are ignored; the emptiness check above
                // keeps get(0) in range.
                groupFeed.setAnswerId(question.getAnswers().get(0).getId());
                groupFeed.setAnswerText(question.getAnswers().get(0).getText());
                groupFeed.setGroupImageResId(getImageResourceId(Util.assignGroupImageName(group.getId())));
                groupFeed.setImageResId(getImageResourceId(Util.assignAdviceImageName(group.getId())));

                groupFeedList.add(groupFeed);
            }
        }
        mSyravanDataInstance.setGroupFeedList(groupFeedList);
    }

    /**
     * An inner, non-static class, so its callbacks can reach the fragment's lists, views, dialogs
     * and SyravanData directly.
     */
    public class GetGroupsHandler extends AsyncHttpResponseHandler {

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            //
            // SUCCESS: statusCode >= 200 && statusCode <= 299
            // We get questions
            //
            if (responseBody == null) {
                // A 2xx reply with no body cannot be parsed, so it ends with the invalid-data
                // alert and leaves the flag and the lists as they were.
                showProgress(false);
                showAlertDialog(getString(R.string.invalid_data_from_server));
                return;
            }

            try {
                String responseString = new String(responseBody, StandardCharsets.UTF_8);
                //serialize responseString
                JSONObject responseJson = new JSONObject(responseString);
                // From here, any missing key or wrong type throws JSONException and ends in the
                // invalid-data alert; the flag then stays false, so the next onResume fetches
                // again.
                JSONArray groupArray = responseJson.getJSONArray("groups");

                //clear group list
                mGroupList.clear();

                //parse JSON
                for (int i = 0; i < groupArray.length(); i++) {
                    //get group index
                    JSONObject groupJson = groupArray.getJSONObject(i);
                    Group group = new Group();
                    // Each group needs id, name, url_name, member_count, created_at, subscribed
                    // and a questions array; each question needs id, text, label, created_at and
                    // answers; each answer needs id, text and created_at.
                    group.setId(groupJson.getInt("id"));
                    group.setName(groupJson.getString("name"));
                    group.setUrlName(groupJson.getString("url_name"));
                    group.setMemberCount(groupJson.getInt("member_count"));
                    group.setCreatedAt(groupJson.getString("created_at"));
                    group.setIsSubscribed(groupJson.getBoolean("subscribed"));

                    //now get questions
                    JSONArray questionJsonArray = groupJson.getJSONArray("questions");

                    //parse questions
                    ArrayList<GroupQuestion> groupQuestionArrayList = new ArrayList<GroupQuestion>();
                    for (int j = 0; j < questionJsonArray.length(); j++) {
                        JSONObject questionObj = questionJsonArray.getJSONObject(j);

                        //instantiate group question
                        GroupQuestion groupQuestion = new GroupQuestion();
                        groupQuestion.setId(questionObj.getInt("id"));
                        groupQuestion.setText(questionObj.getString("text"));
                        groupQuestion.setLabel(questionObj.getString("label"));
                        groupQuestion.setCreatedAt(questionObj.getString("created_at"));

                        //now get sub Answers
                        JSONArray subAnswerJsonArray = questionObj.getJSONArray("answers");

                        //parse subAnswers
                        ArrayList<GroupAnswer> groupAnswerList = new ArrayList<GroupAnswer>();
                        for (int z = 0; z < subAnswerJsonArray.length(); z++) {
                            //get subAnswers index
                            JSONObject subAnswerObj = subAnswerJsonArray.getJSONObject(z);

                            //instantiate subAnswers
                            GroupAnswer groupAnswer = new GroupAnswer();
                            groupAnswer.setId(subAnswerObj.getInt("id"));
                            groupAnswer.setText(subAnswerObj.getString("text"));
                            groupAnswer.setCreatedAt(subAnswerObj.getString("created_at"));

                            //add to answer List
                            groupAnswerList.add(groupAnswer);
                        }
                        //set answerList
                        groupQuestion.setAnswers(groupAnswerList);

                        //add to question List
                        groupQuestionArrayList.add(groupQuestion);
                    }
                    //set group questions
                    group.setQuestions(groupQuestionArrayList);

                    //group added
                    mGroupList.add(group);
                }
                // The same list object is shared with SyravanData, so a later clear() here also
                // empties the cached copy.
                mSyravanDataInstance.setGroupList(mGroupList);
                // This is the only place that sets the flag, and it runs only after every group
                // parsed, so a failed parse never marks the cache as filled.
                mSyravanDataInstance.setHasFetchedQuestions(true);

                //generate advice list
                genGroupFeedList();

                // Same order as in onResume: the feed in SyravanData is rebuilt before the
                // per-group list is shown.
                setAdviceGroupAdapter(genAdviceGroupList());
                showProgress(false);

            } catch (JSONException e) {
                showProgress(false);
                showAlertDialog(getString(R.string.invalid_data_from_server));
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
            // Every failure is logged first. The checks below run in order, so the specific status
            // codes take precedence over any message in the body.
            Util.logFailure("Get Groups failure.", statusCode, responseBody, e);

            // network unavailable
            if (statusCode == 600) {
                showProgress(false);
                showAlertDialogAndClose(getString(R.string.network_unavailable_error));
                return;
            }

            // access denied
            if (statusCode == 401) {
                showProgress(false);
                showReloginDialog();
                return;
            }

            // A null body with any other status also ends here, since there is nothing to parse.
            if (statusCode == 500 ||
                    statusCode == 502 ||
                    statusCode == 503 ||
                    responseBody == null) {
                showProgress(false);
                showAlertDialogAndClose(getString(R.string.server_error));
                return;
            }

            try {
                // For other statuses, the body is read as JSON with a message string; for example,
                // {"message":"Group not found"} shows that text in the alert.
                String responseString = new String(responseBody, StandardCharsets.UTF_8);
                JSONObject responseJson = new JSONObject(responseString);

                // get() throws when "message" is absent, which falls into the generic error. A
                // non-string message also shows the generic error.
                Object messageField = responseJson.get("message");
                if (messageField instanceof  String) {
                    showProgress(false);
                    showAlertDialog(messageField.toString());
                } else {
                    showProgress(false);
                    showAlertDialog(getString(R.string.server_error));
                }
            } catch (JSONException je) {
                showProgress(false);
                showAlertDialog(getString(R.string.server_error));
            }
        }
    }
}
