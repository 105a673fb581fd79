/*
 * Runs an adaptive questionnaire in a ViewPager that grows by one question page per answer. After
 * the current user is checked, a first batch is fetched, parsed into question containers, stored
 * in the questions cache and popped one at a time into the display list that backs the page
 * adapter. Answers are kept per page position; while the cache lasts the next question is shown
 * locally, otherwise all answers so far are posted for another batch. An empty batch leads either
 * to a yes/no confirmation page or to a finished request whose redirect, or else the results
 * screen, ends the activity.
 */
package com.syravan.androidclient.questionnaire;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.syravan.androidclient.R;
import com.syravan.androidclient.authentication.login.network.handlers.GetCurrentUserHandler;
import com.syravan.androidclient.core.analytics.SyravanAnalytics;
import com.syravan.androidclient.core.base.activities.BaseActivity;
import com.syravan.androidclient.core.base.models.Submission;
import com.syravan.androidclient.core.utils.BuildConfigUtils;
import com.syravan.androidclient.core.utils.SyravanSnackbar;
import com.syravan.androidclient.databinding.ActivityAssessmentQuestionsBinding;
import com.syravan.androidclient.logger.Clog;
import com.syravan.androidclient.questionnaire.adapters.QuestionAnswerPageAdapter;
import com.syravan.androidclient.questionnaire.customviews.AnswerChoiceRadioGroup;
import com.syravan.androidclient.questionnaire.data.cache.QuestionsCache;
import com.syravan.androidclient.questionnaire.data.cache.QuestionsCacheImpl;
import com.syravan.androidclient.questionnaire.data.mapper.CachedQuestionMapper;
import com.syravan.androidclient.questionnaire.data.models.PreviousAnswersModel;
import com.syravan.androidclient.questionnaire.data.models.QuestionAnswerContainer;
import com.syravan.androidclient.questionnaire.data.models.QuestionnaireRequest;
import com.syravan.androidclient.questionnaire.data.models.QuestionnaireResponse;
import com.syravan.androidclient.questionnaire.data.models.QuestionsModel;
import com.syravan.androidclient.questionnaire.data.network.QuestionnaireApiServiceFactory;
import com.syravan.androidclient.questionnaire.fragments.QuestionAnswerFragment;
import com.syravan.androidclient.questionnaire.viewmodels.QuestionAnswerMainViewModel;
import com.syravan.androidclient.questionnaireutils.assessmentresults.AssessmentResultsActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the fragments' answer listener, so each page reports its selected answer, with its
 * pager position, through onAnswerSelected.
 */
public class QuestionnaireActivity extends BaseActivity implements QuestionAnswerFragment.OnAnswerChoiceSelectedListener {

  //============================================================================================
  // Constants
  //============================================================================================

  public static final String PARAM_QUESTIONNAIRE_TITLE = "title";
  /**
   * Intent extra keys read in handleAnyIntent; a missing title falls back to a string resource,
   * while a missing or empty type ends in an error and logout.
   */
  public static final String PARAM_QUESTIONNAIRE_TYPE = "type";

  public static final String GENERAL_QUESTIONNAIRE_TITLE = "General Assessment";
  public static final String AUTISM_QUESTIONNAIRE_TITLE = "Assessment";

  //============================================================================================
  // Private Variables
  //============================================================================================

  private ActivityAssessmentQuestionsBinding mBinding;
  /**
   * Filled from each parsed batch via addAllQuestionsReversed and drained one question per answer
   * via popNextFirstQuestion; isCacheExpired decides when a new batch must be requested.
   */
  private QuestionsCache questionsCache; //Holds the questions that will be fetched from backend
  /**
   * The adapter is given this same list, so pages change by adding to or removing from it and then
   * calling notifyDataSetChanged.
   */
  private List<QuestionAnswerContainer> mDisplayAdapterList; //Holds the questions that will be displayed
  /**
   * Keyed by pager position; LinkedHashMap keeps first-insertion order, so re-answering a page
   * replaces its value without moving it, and the values are sent to the server in that order.
   */
  private Map<Integer, PreviousAnswersModel> mPreviousAnswersMap; //Holds the previous questions answered & displayed
  private String mAuthToken;
  private CachedQuestionMapper mapper;
  /**
   * Set once the second page appears, so the swipe hint is shown only once per activity.
   */
  private boolean mSwipeSnackbarDisplayed; //Determines if swipe snackbar needs to be displayed
  private QuestionAnswerMainViewModel mainViewModel; //ViewModel for the QuestionAnswer Feature
  /**
   * Sent as the assessment type in every request and in the analytics events; stays null if the
   * intent carried no extras.
   */
  private String questionnaireType; //Holds the current questionnaire type

  /**
   * Null until the first batch has arrived; onBackPressed, clearCurrentAnswerChoice and
   * notifyContentHeight check this before touching pages.
   */
  private ViewPager questionnaireViewPager;
  private QuestionAnswerPageAdapter mQuestionAdapter;

  /**
   * Taken from the confirmation flag of the most recently parsed response; decides whether an
   * empty batch shows the confirmation page or finishes at once.
   */
  private boolean showFinalQuestionConfirmation;
  /**
   * True while the last display item is the confirmation page, so a changed earlier answer can
   * remove that page first.
   */
  private boolean isFinalQuestionAdded;

  //============================================================================================
  // Overridden Methods
  //============================================================================================

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // init must come first: handleAnyIntent uses the binding's toolbar, and getCurrentUser leads
    // to requests that read the token and cache built in init and the type read from the intent.
    init();
    handleAnyIntent(getIntent());
    getCurrentUser();
  }

  @Override
  public void onBackPressed() {

    // Before the first batch is shown there are no pages, so back behaves as usual.
    if (questionnaireViewPager == null) {
      super.onBackPressed();
      return;
    }

    final int currentPosition = questionnaireViewPager.getCurrentItem();

    // Back moves one page earlier; on the first page it only shows a hint and never leaves the
    // activity.
    if (currentPosition > 0)
      questionnaireViewPager.setCurrentItem(currentPosition - 1);
    else
      showSnackbar(questionnaireViewPager, getString(R.string.questionnaire_complete_action));
  }

  @Override
  protected void onDestroy() {
    // Hides any progress indicator still shown by a pending request before the activity goes away.
    showProgress(false);
    super.onDestroy();
  }

  //============================================================================================
  // Private Methods
  //============================================================================================

  private void init() {

    // Every creation starts from empty state; answers and pages are not restored from
    // savedInstanceState.
    mSwipeSnackbarDisplayed = false;
    questionsCache = new QuestionsCacheImpl();
    mapper = new CachedQuestionMapper();
    mDisplayAdapterList = new ArrayList<>();
    mPreviousAnswersMap = new LinkedHashMap<>();

    //Setup DataBinding
    mBinding = DataBindingUtil.setContentView(this, R.layout.activity_assessment_questions);
    mBinding.setLifecycleOwner(this);

    mAuthToken = mSyravanManager.getAuthToken();
    mainViewModel = ViewModelProviders.of(this).get(QuestionAnswerMainViewModel.class);
    // Initialised here; appendFinalQuestion later takes the confirmation page from this view
    // model.
    mainViewModel.init();
  }

  private void handleAnyIntent(Intent intent) {

    Bundle bundle = intent.getExtras();
    // Without extras nothing is set here: the toolbar gets no title, questionnaireType stays null,
    // and no error is raised at this point.
    if (bundle != null) {
      questionnaireType = bundle.getString(PARAM_QUESTIONNAIRE_TYPE, null);
      Clog.d("Questionnaire type in intent: " + questionnaireType);

      String questionnaireTitle = bundle.getString(PARAM_QUESTIONNAIRE_TITLE, getString(R.string.questionnaire_title));
      Clog.d("Questionnaire title in intent: " + questionnaireTitle);

      setSupportActionBar(mBinding.toolbarQuestionnaire);
      ActionBar actionBar = getSupportActionBar();
      if (actionBar == null) {
        Clog.w("Cannot add title to toolbar as the ActionBar reference was null!");
      } else {
        actionBar.setTitle(questionnaireTitle);
      }

      // A null or empty type leads to an error message and logout; onCreate still goes on to
      // getCurrentUser afterwards.
      if (TextUtils.isEmpty(questionnaireType)) {
        handleError(this, -1, getString(R.string.generic_error));
        logout();
      }
    }
  }

  protected void getCurrentUser() {

    // The listener decides what happens after the current-user lookup; questions are requested
    // only from its success branch.
    GetCurrentUserHandler handler = genCurrentUserHandler();
    handler.setAsyncHttpHandlerListener(new GetCurrentUserHandler.GetCurrentUserHandlerListener() {
      @Override
      public void onSuccess(int childCount, int childAge, Submission submission) {

        // A child count of 0 means there is no child profile. The user is asked to log in again,
        // and no questions are requested.
        if (childCount == 0) {
          showProgress(false);
          Clog.e("Error entering questionnaire: no profile.");
          showReloginDialog();
        } else {
          getInitialBatchOfQuestions();
        }
      }

      @Override
      public void onError(int statusCode, String errorCode, String errorMessage) {
        // A failed user lookup ends the flow here; no questions are requested.
        showProgress(false);
        handleError(QuestionnaireActivity.this, statusCode, errorMessage);
      }
    });
  }

  private void getInitialBatchOfQuestions() {

    // The first request carries no previous answers and is marked as not finished.
    final QuestionnaireRequest request = new QuestionnaireRequest();
    request.setAssessmentType(questionnaireType);
    request.setCurrentProfileId(getCurrentChildProfileIdForRequest());
    request.setQuestionnaireFinished(false);

    // Clears answers saved by any earlier run; later requests store this run's answers in their
    // place.
    mSyravanManager.resetSaveAssessmentQuestions();
    getInitialQuestionBatchForAssessment(mAuthToken, BuildConfigUtils.getClientIdForNetworkRequest(), request);
    SyravanAnalytics.trackQuestionnaireStartedWithParams(mMixpanel, questionnaireType);
  }

  private void setupQuestionListAdapter(List<QuestionAnswerContainer> displayAdapterList) {

    // The adapter is given the activity's display list; each later change to that list is followed
    // by notifyDataSetChanged.
    mQuestionAdapter = new QuestionAnswerPageAdapter(getSupportFragmentManager(),
            getLifecycle(), displayAdapterList);

    questionnaireViewPager = mBinding.vpQuestionnaire;
    questionnaireViewPager.setAdapter(mQuestionAdapter);
    // ViewPager keeps this many pages alive on each side of the current one, so earlier question
    // fragments are not destroyed while the user swipes back.
    questionnaireViewPager.setOffscreenPageLimit(60); //60 tries to make max # of pages in the adapter
    // The snackbar is attached to the pager, so the hints from appendNextQuestionToDisplay and
    // notifyContentHeight can only appear after this point.
    mSnackbar = new SyravanSnackbar(this, questionnaireViewPager);
  }

  //============================================================================================
  // Network Methods
  //============================================================================================

  /**
   * Makes an initial request to get the first batch of questions to display
   */
  public void getInitialQuestionBatchForAssessment(String authToken, String clientType, QuestionnaireRequest request) {
    showProgress(true);

    // The initial, next-batch and final calls all go through requestQuestions; only the request
    // body differs, chiefly the finished flag and the answers list.
    Call<ResponseBody> call = QuestionnaireApiServiceFactory.provideQuestionnaireService(authToken, clientType).requestQuestions(request);

    call.enqueue(new Callback<ResponseBody>() {
      @Override
      public void onResponse(Call<ResponseBody> inCall, Response<ResponseBody> inResponse) {
        showProgress(false);

        if (inResponse.isSuccessful()) {
          List<QuestionAnswerContainer> list = parseQuestionnaireResponse(inResponse);

          // A successful reply with no questions skips the questionnaire and opens the results
          // screen. The same happens when parsing fails, because the parser then returns null.
          if (list == null || list.isEmpty()) {
            fallbackToNextScreenWithoutRedirect();
          } else {
            // Only the first question is displayed; the rest of the batch stays in the cache for
            // later answers.
            questionsCache.addAllQuestionsReversed(list);
            mDisplayAdapterList.add(questionsCache.popNextFirstQuestion());
            setupQuestionListAdapter(mDisplayAdapterList);
          }
        } else {
          handleUnsuccessfulResponseRetrofit(inResponse);
        }
      }

      @Override
      public void onFailure(Call<ResponseBody> inCall, Throwable inThrowable) {
        showProgress(false);
        Clog.e("Failed to get questions of results");
        handleError(QuestionnaireActivity.this, -10, getString(R.string.error_message_failed_to_get_questions));
      }
    });
  }

  private List<QuestionAnswerContainer> parseQuestionnaireResponse(Response<ResponseBody> inResponse) {

    List<QuestionAnswerContainer> list = new ArrayList<>();
    Gson gson = new GsonBuilder().create();

    try {
      // Parse the response as a json object so the json can be passed to the model initializers.
      JsonObject jsonObject = gson.fromJson(inResponse.body().string(), JsonObject.class);

      QuestionnaireResponse questionnaireResponse = gson.fromJson(jsonObject, QuestionnaireResponse.class);
      // Side effect: the confirmation flag is stored on the activity on every successful parse,
      // the initial batch included.
      showFinalQuestionConfirmation = questionnaireResponse.isShowConfirmation();

      // If the reply has no questions member, getAsJsonArray yields null and the loop throws,
      // which the catch below turns into a null return.
      for (JsonElement jsonElement : jsonObject.getAsJsonArray("questions")) {
        QuestionsModel questionsModel = gson.fromJson(jsonElement, QuestionsModel.class);
        QuestionAnswerContainer container = mapper.mapToCached(questionsModel);
        // Each container also keeps the raw JSON of its own question.
        container.setQuestionDetailsJson(jsonElement.getAsJsonObject());
        list.add(container);
      }

    } catch (Exception exception) {
      // Any failure, from reading the body to mapping a question, drops the whole batch: the
      // current page's answer is cleared so it can be chosen again, the error is shown, and null
      // is returned instead of a partial list.
      Clog.logException(exception);
      clearCurrentAnswerChoice();
      handleError(QuestionnaireActivity.this, -10, getString(R.string.error_message_failed_to_get_questions));
      return null;
    }

    return list;
  }

  /**
   *
   * @return It will return a string representative of the current profile id
   */
  private String getCurrentChildProfileIdForRequest() {
    // Example: a profile id of 42 is sent as "42".
    return Integer.toString(mSyravanManager.getCurrentProfileId());
  }

  /**
   * Creates a request for the next batch of questions, including questionnaire type,
   * profile id and previous answers
   *
   * @param currentProfileId The current profile id of the request
   * @return A request to make
   */
  private QuestionnaireRequest createNextQuestionBatchRequest(String currentProfileId) {
    QuestionnaireRequest request = new QuestionnaireRequest();
    request.setAssessmentType(questionnaireType);
    request.setQuestionnaireFinished(false);
    request.setCurrentProfileId(currentProfileId);

    // Every answer given so far is sent, not just the newest, in map order; for example, answers
    // at positions 0, 1 and 2 go as three entries, and re-answering position 1 replaces its entry
    // in place.
    ArrayList<PreviousAnswersModel> previousAnswersModelList = new ArrayList<>(mPreviousAnswersMap.values());
    // The same list is also saved in the manager, replacing what getInitialBatchOfQuestions reset.
    mSyravanManager.setSavedAssessmentQuestions(previousAnswersModelList);
    request.setPreviousAnswersList(previousAnswersModelList);

    return request;
  }

  /**
   * Makes a request to get the next batch of questions to display
   */
  public void getNextQuestionBatchForAssessment(String authToken, String clientType, QuestionnaireRequest request) {
    showProgress(true);

    Call<ResponseBody> call = QuestionnaireApiServiceFactory.provideQuestionnaireService(authToken, clientType).requestQuestions(request);

    call.enqueue(new Callback<ResponseBody>() {
      @Override
      public void onResponse(Call<ResponseBody> inCall, Response<ResponseBody> inResponse) {
        showProgress(false);

        if (inResponse.isSuccessful()) {
          List<QuestionAnswerContainer> list = parseQuestionnaireResponse(inResponse);

          if (list == null) {
            // The parser has already reported the error and cleared the current answer.
          } else if (list.size() > 0) {
            // A non-empty batch refills the cache and shows its first question right away.
            questionsCache.addAllQuestionsReversed(list);
            appendNextQuestionToDisplay(questionsCache.popNextFirstQuestion());
          } else if (showFinalQuestionConfirmation) {
            appendFinalQuestion();
          } else {
            makeFinalRequestAndRedirect(mAuthToken, BuildConfigUtils.getClientIdForNetworkRequest(), createFinalRequest(getCurrentChildProfileIdForRequest()));
          }
        } else {
          // On an HTTP error the answer that triggered the request is removed and unchecked, so
          // the user must pick again to retry.
          clearCurrentAnswerChoice();
          handleUnsuccessfulResponseRetrofit(inResponse);
        }
      }

      @Override
      public void onFailure(Call<ResponseBody> inCall, Throwable inThrowable) {
        showProgress(false);
        Clog.e("Failed to get questions of results");
        clearCurrentAnswerChoice(); //Clears the radio group because the getNextQuestionBatch failed
        handleError(QuestionnaireActivity.this, -1, getString(R.string.error_message_failed_to_get_questions));
      }
    });
  }

  //============================================================================================
  // Callbacks
  //============================================================================================

  /**
   * Handles the selected question answer, so it either requests a fresh batch of questions
   * or grabs the next question from the cache
   *
   * @param currentPosition The current item position in the viewpager
   * @param selectedQuestionAnswerModel The question answer that was just selected
   */
  @Override
  public void onAnswerSelected(int currentPosition, PreviousAnswersModel selectedQuestionAnswerModel) {

    // The confirmation page reports itself with the question id final_question, compared ignoring
    // case, and its answer is never stored in the map.
    if (selectedQuestionAnswerModel.getPreviousQuestionID().equalsIgnoreCase("final_question")) {
      // Handling the final question response.
      if (selectedQuestionAnswerModel.getPreviousAnswer().equalsIgnoreCase("no")) {
        // Return to the previous question.
        questionnaireViewPager.setCurrentItem(currentPosition - 1, true);
      } else {
        // Go to the final results screen.
        makeFinalRequestAndRedirect(mAuthToken, BuildConfigUtils.getClientIdForNetworkRequest(), createFinalRequest(getCurrentChildProfileIdForRequest()));
      }
    } else if (mPreviousAnswersMap.get(currentPosition) != null && isFinalQuestionAdded) {
      // A changed earlier answer while the confirmation page is shown removes that page first, so
      // shouldMakeRequest can then append a question or fetch a batch after the real questions.
      removeFinalQuestionFromDisplay(currentPosition);
      mPreviousAnswersMap.put(currentPosition, selectedQuestionAnswerModel);
      shouldMakeRequest();
    } else if (mPreviousAnswersMap.get(currentPosition) != null) { //If the question has been answered previously
      // A changed answer with no confirmation page only replaces the stored value and moves
      // forward; the following pages and answers stay as they were, and no request is made.
      mPreviousAnswersMap.put(currentPosition, selectedQuestionAnswerModel);
      questionnaireViewPager.setCurrentItem(currentPosition + 1, true);
    } else {
      // A first answer on this page is stored, and the next question then comes from the cache or
      // the server.
      mPreviousAnswersMap.put(currentPosition, selectedQuestionAnswerModel);
      shouldMakeRequest();
    }
  }

  /**
   * Removes the answer of the question at the current position & also clears the
   * answer radio group of its selected answers
   */
  private void clearCurrentAnswerChoice() {

    // All three checks matter during the initial load, when there is no pager or adapter yet and
    // so no page to clear.
    if (questionnaireViewPager != null && mQuestionAdapter != null && mQuestionAdapter.getCurrentFragment() != null) {
      int currentQuestionPosition = questionnaireViewPager.getCurrentItem();
      mPreviousAnswersMap.remove(currentQuestionPosition); // Want to clear answer choice upon failed network call

      QuestionAnswerFragment currentQuestionFragment = mQuestionAdapter.getCurrentFragment();
      AnswerChoiceRadioGroup answerChoiceRadioGroup = currentQuestionFragment.getAnswerRadioGroup();
      // Unchecks the selected button's view and resets the group's checked id, so both the visuals
      // and the stored id show no selection.
      answerChoiceRadioGroup.setCheckedStateForView(answerChoiceRadioGroup.getCheckedId(), false);
      answerChoiceRadioGroup.setCheckedId(View.NO_ID);
    }
  }

  public void notifyContentHeight(int inPixels) {

    // Example: content of 1200 px in a pager measured at 1000 px adds the scroll hint; 900 px adds
    // nothing.
    if (questionnaireViewPager != null && inPixels >= questionnaireViewPager.getMeasuredHeight()) { //If content is longer than viewPager measured height
      mSnackbar.addSnackbarText(getString(R.string.snackbar_scroll));
    }
  }

  //============================================================================================
  // Helper Methods
  //============================================================================================

  /**
   * Adds the question to the list of displayable questions & it then notifies the adapter
   * that new data has been been added
   *
   * @param questionAnswerContainer The question answer container that will be displayed
   */
  private void appendNextQuestionToDisplay(QuestionAnswerContainer questionAnswerContainer) {

    if (mDisplayAdapterList != null) {
      mDisplayAdapterList.add(questionAnswerContainer);
    }

    mQuestionAdapter.notifyDataSetChanged();
    // The new question is always the last item, so its index is the list size minus one.
    int displayableQuestionPosition = mDisplayAdapterList.size() - 1;
    questionnaireViewPager.setCurrentItem(displayableQuestionPosition, true);

    // Example: when the second question is appended the index is 1, and the swipe hint is added,
    // once per activity.
    if (displayableQuestionPosition == 1 && !mSwipeSnackbarDisplayed) {
      mSwipeSnackbarDisplayed = true;
      mSnackbar.addSnackbarText(getString(R.string.snackbar_swipe));
    }
  }

  private void shouldMakeRequest() {
    // While the cache is not expired the next question comes from it with no network call;
    // otherwise all answers so far are posted to get the next batch.
    if (!questionsCache.isCacheExpired()) { //Do not send request
      appendNextQuestionToDisplay(questionsCache.popNextFirstQuestion());
    } else { //Make a replenishing request
      getNextQuestionBatchForAssessment(mAuthToken, BuildConfigUtils.getClientIdForNetworkRequest(), createNextQuestionBatchRequest(getCurrentChildProfileIdForRequest()));
    }
  }

  private void appendFinalQuestion() {
    // Set before the page is added, so onAnswerSelected can tell that the last page is the
    // confirmation page.
    isFinalQuestionAdded = true;
    QuestionAnswerContainer questionAnswerContainer = mainViewModel.getFinalQuestion();

    if (mDisplayAdapterList != null) {
      mDisplayAdapterList.add(questionAnswerContainer);
    }

    mQuestionAdapter.notifyDataSetChanged();
    // The pager jumps to the confirmation page only when the user is on the page just before it;
    // for example, with 6 items after the add it moves from 4 to 5, but a user who swiped back to
    // 2 stays there.
    if (questionnaireViewPager.getCurrentItem() == mDisplayAdapterList.size() - 2) {
      questionnaireViewPager.setCurrentItem(mDisplayAdapterList.size() - 1, true);
    }
  }

  private void removeFinalQuestionFromDisplay(int currentPosition) {
    // Removes the last item, which appendFinalQuestion added as the confirmation page.
    mDisplayAdapterList.remove(mDisplayAdapterList.size() - 1);
    isFinalQuestionAdded = false;
    mQuestionAdapter.notifyDataSetChanged();

    // Example: with 5 questions left after the removal, answering position 1 moves to 2, while
    // answering position 4, the last, stays put; shouldMakeRequest then appends the next question.
    if (currentPosition != mDisplayAdapterList.size() - 1) {
      questionnaireViewPager.setCurrentItem(currentPosition + 1, true);
    } else {
      questionnaireViewPager.setCurrentItem(currentPosition, true);
    }
  }

  private QuestionnaireRequest createFinalRequest(String currentProfileId) {
    QuestionnaireRequest request = new QuestionnaireRequest();
    request.setAssessmentType(questionnaireType);
    // Same body as a next-batch request except that the finished flag is true.
    request.setQuestionnaireFinished(true);
    request.setCurrentProfileId(currentProfileId);

    ArrayList<PreviousAnswersModel> previousAnswersModelList = new ArrayList<>(mPreviousAnswersMap.values());
    mSyravanManager.setSavedAssessmentQuestions(previousAnswersModelList);
    request.setPreviousAnswersList(previousAnswersModelList);

    return request;
  }

  private void makeFinalRequestAndRedirect(String authToken, String clientType, QuestionnaireRequest request) {
    // Created before the call and filled inside the callback; if parsing throws, it keeps the
    // values of a newly constructed response, and the redirect check below runs on those.
    QuestionnaireResponse questionnaireResponse = new QuestionnaireResponse();
    showProgress(true);

    Call<ResponseBody> call = QuestionnaireApiServiceFactory.provideQuestionnaireService(authToken, clientType).requestQuestions(request);

    call.enqueue(new Callback<ResponseBody>() {
      @Override
      public void onResponse(Call<ResponseBody> inCall, Response<ResponseBody> inResponse) {
        showProgress(false);

        if (inResponse.isSuccessful()) {
          Gson gson = new GsonBuilder().create();

          // Completion is tracked for any successful HTTP reply, before its body is parsed.
          SyravanAnalytics.trackQuestionnaireCompletedWithParams(mMixpanel, questionnaireType);

          try {
            QuestionnaireResponse tempResponse = gson.fromJson(inResponse.body().string(), QuestionnaireResponse.class);
            questionnaireResponse.setQuestionsList(tempResponse.getQuestionsList());
            questionnaireResponse.setRedirectUrl(tempResponse.getRedirectUrl());
            questionnaireResponse.setShowConfirmation(tempResponse.isShowConfirmation());
            showFinalQuestionConfirmation = questionnaireResponse.isShowConfirmation();

          } catch (Exception exception) {
            Clog.logException(exception);
            handleError(QuestionnaireActivity.this, -10, getString(R.string.error_message_failed_to_get_questions));
          }

          String redirectUrl = questionnaireResponse.getRedirectUrl();
          // With no redirect the results screen is opened directly; otherwise the returned
          // destination is followed.
          if (TextUtils.isEmpty(redirectUrl)) {
            Clog.logException(new Exception("Manual Routing Detected. Case: No redirect provided after questionnaire completion"));
            fallbackToNextScreenWithoutRedirect();
          } else {
            redirectToDestination(QuestionnaireActivity.this, redirectUrl);
          }
        } else {
          handleUnsuccessfulResponseRetrofit(inResponse);
        }
      }

      @Override
      public void onFailure(Call<ResponseBody> inCall, Throwable inThrowable) {
        showProgress(false);
        Clog.e("Failed to get questions of results");
        handleError(QuestionnaireActivity.this, -10, getString(R.string.error_message_failed_to_get_questions));
      }
    });
  }

  protected void fallbackToNextScreenWithoutRedirect() {

    Intent intent = new Intent(this, AssessmentResultsActivity.class);
    // NEW_TASK together with CLEAR_TASK clears the task, so back from the results screen cannot
    // return to the questionnaire; finish ends this activity as well.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    showProgress(false);
    startActivity(intent);
    finish();
  }

  //============================================================================================
  // Getters & Setters
  //============================================================================================

  public QuestionsCache getQuestionsCache() {
    // These getters return the activity's own objects, so changes a caller makes to them change
    // this activity's state.
    return questionsCache;
  }

  public QuestionAnswerPageAdapter getQuestionAnswerPageAdapter() {
    return mQuestionAdapter;
  }

  public List<QuestionAnswerContainer> getDisplayAdapterList() {
    return mDisplayAdapterList;
  }
}
