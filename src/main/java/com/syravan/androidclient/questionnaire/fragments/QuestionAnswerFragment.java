/*
 * Shows one questionnaire question and turns the user's choice into an answer record for the
 * hosting activity. getInstance puts a parcelled QuestionAnswerContainer and a position into the
 * fragment arguments, and onCreate reads them back together with the current child profile.
 * onCreateView then inflates the layout, and initUI personalizes the prompt, loads the question
 * image and builds one radio button per answer choice, plus a numeric button for integer
 * questions. Each checked change becomes a PreviousAnswersModel sent to the
 * OnAnswerChoiceSelectedListener together with the position. The measured content height goes to
 * QuestionnaireActivity after the first layout pass and on every resume.
 */
package com.syravan.androidclient.questionnaire.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.syravan.androidclient.R;
import com.syravan.androidclient.core.analytics.SyravanAnalytics;
import com.syravan.androidclient.core.base.fragments.BaseFragment;
import com.syravan.androidclient.core.base.models.SyravanData;
import com.syravan.androidclient.core.base.models.Profile;
import com.syravan.androidclient.core.imageutils.PicassoImageUtils;
import com.syravan.androidclient.core.utils.Util;
import com.syravan.androidclient.logger.Clog;
import com.syravan.androidclient.questionnaire.QuestionnaireActivity;
import com.syravan.androidclient.questionnaire.customviews.AnswerChoiceRadioButton;
import com.syravan.androidclient.questionnaire.customviews.AnswerChoiceRadioGroup;
import com.syravan.androidclient.questionnaire.customviews.NumericAnswerChoiceRadioButton;
import com.syravan.androidclient.questionnaire.data.models.AnswerChoiceModel;
import com.syravan.androidclient.questionnaire.data.models.PreviousAnswersModel;
import com.syravan.androidclient.questionnaire.data.models.QuestionAnswerContainer;
import com.syravan.androidclient.questionnaire.data.models.QuestionsModel;
import com.syravan.androidclient.questionnaire.viewmodels.QuestionAnswerMainViewModel;

import java.util.List;

/**
 * This fragment class is hosted by the {@link QuestionnaireActivity}.
 * It handles a single question and delivers the question and its answer choices to the UI.
 */
public class QuestionAnswerFragment extends BaseFragment {

    /**
     * Bundle keys for the child's date of birth and age in months, written in onSaveInstanceState
     * and read in onCreate; unlike the two argument keys below, they are package-private.
     */
    static final String KEY_CHILD_DOB = "child_dob";
    static final String KEY_CHILD_AGE = "child_age";
    /**
     * Argument keys used only between getInstance and onCreate, to carry the parcelled question
     * data and its position.
     */
    private static final String KEY_CONTAINER_DATA = "question_answer_container";
    private static final String KEY_QUESTION_POSITION = "question_position";

    private View questionAnswerView;
    private AnswerChoiceRadioGroup answerRadioGroup;
    /**
     * Set in onAttach when the host implements the listener and cleared in onDetach; while it is
     * null, selections are logged instead of delivered.
     */
    private OnAnswerChoiceSelectedListener mAnswerListener;
    private QuestionAnswerContainer questionAnswerContainer;
    private Profile currentChildProfile;
    /**
     * The list the regular radio buttons are built from; a regular button's integer tag is its
     * index here, which is how a checked button is mapped back to its choice id.
     */
    private List<AnswerChoiceModel> mAnswerChoiceList;
    /**
     * Rebuilt on every selection by createAnswerPackage, so it holds only the most recent answer.
     */
    private PreviousAnswersModel answerPacket;
    private String questionPrompt;
    private String correctAnswerId;
    private String selectedAnswerId;
    /**
     * Restored with a default of -1 when the saved state lacks the key, otherwise derived from the
     * profile's date of birth; it seeds the numeric answer button.
     */
    private int currentChildAgeInMonths;
    private String currentChildDob;
    /**
     * Index given to getInstance and echoed back to the listener so the host knows which question
     * was answered; it falls back to 0 when there is no container argument.
     */
    private int currentQuestionPosition;
    private QuestionAnswerMainViewModel mainViewModel;
    /**
     * The container's measured height at inflation time, or 0 when the view is inflated without a
     * container.
     */
    private int mParentHeight;
    /**
     * True only when the container carried a correct answer id; it gates the matching of the
     * correct answer in setupRadioButtons.
     */
    private boolean isCorrectAnswerChoiceAvailable;
    private String questionExplanation;
    /**
     * These flags keep the info modal and the viewed analytics event to one occurrence per
     * fragment instance across view recreation; they are not saved to the bundle, so a recreated
     * instance starts with both false.
     */
    private boolean isQuestionInfoDialogShownOnce;
    private boolean isMixpanelEventQuestionViewedOnce;

    public QuestionAnswerFragment() {
        // Required empty public constructor
    }

    /**
     * Data travels in the arguments rather than in constructor fields, so the framework can
     * recreate the fragment through the empty constructor and still find its question and
     * position.
     */
    public static QuestionAnswerFragment getInstance(int questionPosition, QuestionAnswerContainer questionAnswerContainerData) {
        QuestionAnswerFragment fragment = new QuestionAnswerFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_CONTAINER_DATA, questionAnswerContainerData);
        bundle.putInt(KEY_QUESTION_POSITION, questionPosition);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //If orientation change this prevents from losing the current age in months
        if (savedInstanceState != null) {
            currentChildDob = savedInstanceState.getString(KEY_CHILD_DOB, null);
            currentChildAgeInMonths = savedInstanceState.getInt(KEY_CHILD_AGE, -1);
        }
        initCurrentChildProfile();
        Bundle bundle = getArguments();
        if (bundle != null) {
            questionAnswerContainer = bundle.getParcelable(KEY_CONTAINER_DATA);
            currentQuestionPosition = bundle.getInt(KEY_QUESTION_POSITION);
        }
        // With no argument bundle or no parcel, the fragment uses a blank container at position 0,
        // so later code can read the container without null checks.
        if (questionAnswerContainer == null) {
            questionAnswerContainer = new QuestionAnswerContainer();
            currentQuestionPosition = 0;
        }
        // A previously chosen answer id carried in the container becomes the current selection.
        if(questionAnswerContainer.getSelectedAnswerId() != null){
            selectedAnswerId = questionAnswerContainer.getSelectedAnswerId();
        }

        // A non-null correct answer id makes setupRadioButtons tell the radio group which button
        // holds that answer.
        if(questionAnswerContainer.getCorrectAnswerId() != null){

            isCorrectAnswerChoiceAvailable = true;
            correctAnswerId = questionAnswerContainer.getCorrectAnswerId();
            Clog.d("correct answer id is: " + correctAnswerId);


        }

        mAnswerChoiceList = questionAnswerContainer.getAnswerChoiceList();
    }

    /**
     * Only the child's date of birth and age are saved; the question data is rebuilt from the
     * fragment arguments on recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(KEY_CHILD_DOB, currentChildDob);
        outState.putInt(KEY_CHILD_AGE, currentChildAgeInMonths);
    }

    /**
     * Reports the current measured height again on every resume, because the layout listener in
     * onCreateView removes itself after its first call. It relies on onCreateView having set
     * questionAnswerView to a NestedScrollView with a first child.
     */
    @Override
    public void onResume() {
        super.onResume();
        NestedScrollView scrollView = (NestedScrollView) questionAnswerView;
        View view = scrollView.getChildAt(0);
        int childHeight = view.getMeasuredHeight();
        FragmentActivity activity = getActivity();
        if (activity instanceof QuestionnaireActivity) {
            ((QuestionnaireActivity)activity).notifyContentHeight(childHeight);
        }

    }

    /**
     * Uses the shared SyravanData instance when the base class has not supplied one, then takes
     * the current user profile and converts its date of birth to months. When the user or the
     * profile is missing, it logs and leaves the earlier date of birth and age untouched.
     */
    private void initCurrentChildProfile() {
        if(mSyravanDataInstance == null)
        {
            mSyravanDataInstance = SyravanData.getInstance();
        }
        if(mSyravanDataInstance.getUser() != null) {
            currentChildProfile = mSyravanDataInstance.getUser().getCurrentUserProfile();
            if(currentChildProfile == null)
            {
                Clog.e("Unable to get child profile.");
                return;
            }

            currentChildDob = currentChildProfile.getDateOfBirth();
            currentChildAgeInMonths = Util.parseChildAgeToNumberOfMonths(currentChildDob);
        } else {
            Clog.e("Unable to get child profile.");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initUI runs right after inflation and reads currentChildProfile and
        // questionAnswerContainer, so onCreate must already have set both.
        questionAnswerView = inflater.inflate(R.layout.fragment_question_answer, container, false);
        initUI(questionAnswerView);
        mParentHeight = 0;
        if (container != null) {
            mParentHeight = container.getMeasuredHeight();
        }

        NestedScrollView scrollView = (NestedScrollView) questionAnswerView;
        final View view = scrollView.getChildAt(0);
        if (view != null) {
            // Waits for the first layout pass, when the scroll child has a real measured height,
            // and reports that height to a QuestionnaireActivity host.
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    NestedScrollView woot = (NestedScrollView) questionAnswerView;

                    View view = woot.getChildAt(0);
                    int childHeight = view.getMeasuredHeight();
                    // Removing the listener inside its own callback stops later layout passes from
                    // sending the height again; onResume covers those later reports.
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    FragmentActivity activity = getActivity();
                    if (activity instanceof QuestionnaireActivity) {
                        ((QuestionnaireActivity)activity).notifyContentHeight(childHeight);
                    }
                }
            });
        }

        return questionAnswerView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host that implements the listener receives answers; with any other host the field
        // stays null.
        if (context instanceof OnAnswerChoiceSelectedListener) {
            mAnswerListener = (OnAnswerChoiceSelectedListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mAnswerListener = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model is scoped to this fragment, so each question page gets its own instance.
        mainViewModel = ViewModelProviders.of(this).get(QuestionAnswerMainViewModel.class);
    }

    private void initUI(View view) {
        //This is the image to be displayed directly above the questions
        ImageView questionImage = view.findViewById(R.id.iv_question_image);
        //TextView for questions
        TextView questionText = view.findViewById(R.id.tv_question_text);
        ImageButton infoButton = view.findViewById(R.id.iv_info_button);

        /*
        Personalizes the question string with the corresponding child profile information.
         */
        answerRadioGroup  = view.findViewById(R.id.rg_answer_choices);

        // The prompt is personalized once and stored, so the answer packet built later carries the
        // personalized text rather than the raw template.
        questionPrompt = Util.personalizedChildProfileString(currentChildProfile, questionAnswerContainer.getQuestionPrompt());
        questionExplanation = questionAnswerContainer.getQuestionExplanation();
        String questionAnswerType = questionAnswerContainer.getAnswerType();
        //Set question
        questionText.setText(Util.personalizedChildProfileString(currentChildProfile, questionPrompt) );
        // An exact match on this English sentence marks the closing confirmation step: the group
        // is flagged as final, and a bundled drawable replaces the question's own image.
        if(questionPrompt.equals("You've completed the questionnaire. Are you ready to submit your answers?")){
            answerRadioGroup.setIsFinalQuestion(true);
            PicassoImageUtils.loadQuestionListImagesLocally(questionImage.getContext(),
                    questionImage,
                    R.drawable.img_questionnaire_final_question,
                    "questionnaire_images",
                    R.drawable.img_placeholder_questionnaire,
                    R.drawable.img_error_default_questionnaire_activity);

        }else{
            PicassoImageUtils.loadQuestionListImages(questionImage.getContext(),
                    questionImage,
                    questionAnswerContainer.getQuestionImageId(),
                    "questionnaire_images",
                    R.drawable.img_placeholder_questionnaire,
                    R.drawable.img_error_default_questionnaire_activity);
        }
        // With no explanation text the info button is hidden, so its dialog never opens empty.
        if (TextUtils.isEmpty(questionExplanation)) {
            infoButton.setVisibility(View.GONE);
        } else {
            infoButton.setOnClickListener(questionInfoClickListener());
        }
        setupRadioButtons(questionAnswerType, answerRadioGroup, questionAnswerContainer);
        // Every checked change in the group goes through getCheckedAnswerId, which forwards the
        // answer to the host.
        answerRadioGroup.setOnCheckedChangeListener(getCheckedAnswerId());
        if(questionAnswerContainer.getQuestionInfoModal() != null) {
            if(!isQuestionInfoDialogShownOnce) {
                isQuestionInfoDialogShownOnce = true;
                showQuestionInfoDialogBox(questionAnswerContainer.getQuestionInfoModal());
            }
        }
        if(!isMixpanelEventQuestionViewedOnce){
            isMixpanelEventQuestionViewedOnce = true;
            SyravanAnalytics.trackQuestionnaireQuestionViewed(mSyravanDataInstance.getMixpanel(), questionAnswerContainer.getQuestionId());
        }
    }

    /**
     * Click listener for the info button at the top of the question. Creates an alert dialogue that explains the question in further
     * detail.
     */
    private View.OnClickListener questionInfoClickListener() {
        // Each tap logs an analytics event and builds a new dialog with the personalized
        // explanation; OK only cancels it.
        return (v) -> {
            SyravanAnalytics.trackQuestionnaireQuestionInfoViewed(mSyravanDataInstance.getMixpanel(),
                    questionAnswerContainer.getQuestionId());
            AlertDialog.Builder builder= new AlertDialog.Builder(v.getContext(), R.style.SyravanDialogTheme);
            builder.setPositiveButton(R.string.ok, (dialog, which) -> dialog.cancel());
            builder.setMessage(Util.personalizedChildProfileString(currentChildProfile, questionExplanation)).show();
        };
    }


    public AnswerChoiceRadioGroup getAnswerRadioGroup() {
        return answerRadioGroup;
    }

    /**
     * Decides the value sent upstream. The numeric button sends the tag of its answer text view,
     * an age in months, as a decimal string; for example, a tag of 18 is sent as "18". Any other
     * button's tag is an index into mAnswerChoiceList, and the choice id at that index is stored
     * in selectedAnswerId and sent.
     */
    private AnswerChoiceRadioGroup.OnCheckedChangeListener getCheckedAnswerId() {
        return (radioGroup, checkedView, checkedId) -> {

            AnswerChoiceRadioButton radioButton = (AnswerChoiceRadioButton) checkedView;
            if(radioButton instanceof NumericAnswerChoiceRadioButton) {
                NumericAnswerChoiceRadioButton numericAnswerChoiceRadioButton = (NumericAnswerChoiceRadioButton) radioButton;
                int ageInMonths = (int)numericAnswerChoiceRadioButton.getAnswerTextView().getTag();
                Clog.d("selected age in months from answerTextViewTag " + ageInMonths);
                deliverAnswerPacketToParent(String.valueOf(ageInMonths));
            }else {
                int tag = (int)radioButton.getTag();
                Clog.d("Get Checked AnswerId : "+ tag);
                Clog.d("Correct answer id from radio group: " + ((AnswerChoiceRadioGroup) radioGroup).getCorrectAnswerId());
                selectedAnswerId = mAnswerChoiceList.get(tag).getAnswerChoiceId();
                deliverAnswerPacketToParent(selectedAnswerId);
            }

        };
    }

    /**
     * Adds at most one numeric button first, when the answer type is "integer" in any letter case,
     * seeded with the question's numeric range and the child's age. It then appends one button per
     * non-null choice. An empty type only logs, and the listed choices are still built.
     */
    private void setupRadioButtons(String answerType, AnswerChoiceRadioGroup answerRadioGroup, QuestionAnswerContainer container) {
        List<AnswerChoiceModel> answerChoiceList = container.getAnswerChoiceList();
        if (TextUtils.isEmpty(answerType)) {
            Clog.e("Cannot set up numeric answer as no answer type was provided");
        } else if (answerType.equalsIgnoreCase("integer")) {
            Clog.i("answer type is integer, need to show the numeric view");
            NumericAnswerChoiceRadioButton numericAnswerChoiceRadioButton = new NumericAnswerChoiceRadioButton(getContext());
            numericAnswerChoiceRadioButton.setNumericRange(container.getNumericAgeRange());
            numericAnswerChoiceRadioButton.setChildAgeInMonths(currentChildAgeInMonths);
            numericAnswerChoiceRadioButton.bindView();
            answerRadioGroup.addView(numericAnswerChoiceRadioButton);
        }
        if (answerChoiceList != null) {
            for (int idx = 0; idx < answerChoiceList.size(); idx++) {
                AnswerChoiceModel answerChoice = answerChoiceList.get(idx);
                if (answerChoice != null) {
                    String answerIdText = answerChoice.getAnswerChoiceId();
                    String answerButtonText = answerChoice.getAnswerChoiceExplanation();
                    AnswerChoiceRadioButton answerRadioButton = new AnswerChoiceRadioButton(getContext());

                    //TODO: create interface for answerChoiceRadioGroup and give it "selectedAnswerId" instead of idx
                    answerRadioButton.setTag(idx);
                    answerRadioButton.setAnswerIdText(Util.personalizedChildProfileString(currentChildProfile, answerIdText));
                    answerRadioButton.setAnswerSubtext(Util.personalizedChildProfileString(currentChildProfile, answerButtonText));
                    //binds the text to the radio buton
                    answerRadioButton.bindView();

                    // If the answer id matches the correct answer id, the radio group is told which button holds
                    // the correct answer.
                    answerRadioGroup.addView(answerRadioButton);
                    // The comparison ignores case; the group receives both the matched button's
                    // view id and the correct answer id text.
                    if (isCorrectAnswerChoiceAvailable && answerChoice.getAnswerChoiceId().equalsIgnoreCase(correctAnswerId)) {
                        answerRadioGroup.setCorrectAnswerId( answerRadioButton.getId() );
                        answerRadioGroup.setCorrectAnswerText(correctAnswerId);
                        Clog.d("correctAnswerIdIdx: " + idx + "\n correctAnswerIdText: " + correctAnswerId + "\nradio button tag: " + answerRadioButton.getTag());
                    }


                } else {
                    Clog.d("Answer model for index " + idx + " is null");
                }
            }
        }
    }

    /**
     * Puts the question id, the chosen value, the personalized prompt and the question details
     * JSON into a new PreviousAnswersModel, which replaces answerPacket.
     */
    private void createAnswerPackage(String prevQuestionID, String prevAnswer) {
        answerPacket = new PreviousAnswersModel();
        answerPacket.setPreviousQuestionID(prevQuestionID);
        answerPacket.setPreviousAnswer(prevAnswer);
        answerPacket.setPreviousQuestionPrompt(questionPrompt);
        answerPacket.setPreviousQuestionDetails(questionAnswerContainer.getQuestionDetailsJson());
    }


    /**
     * Sends the packet with this fragment's question position; without an attached listener the
     * packet is still built, but only an error is logged.
     */
    private void deliverAnswerPacketToParent(String selectedAnswerId) {
        createAnswerPackage(questionAnswerContainer.getQuestionId(), selectedAnswerId);
        if (mAnswerListener == null) {
            Clog.e("Cannot " + this.getClass().getEnclosingMethod() + " as we don't have a listener to deliver to");
        }else {
            mAnswerListener.onAnswerSelected(currentQuestionPosition, answerPacket);
        }
    }


    /**
     * Called from initUI during onCreateView, while the fragment is attached to its host; the
     * title and body are personalized with the child profile, and the single button dismisses the
     * dialog.
     */
    private void showQuestionInfoDialogBox(QuestionsModel.QuestionInfoModal questionInfoModal) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(),R.style.SyravanDialogTheme);
        String questionInfoTitle = questionInfoModal.getQuestionInfoTitle();
        String questionInfoBody = questionInfoModal.getQuestionInfoBody();

        //Sets message
        builder.setTitle(Util.personalizedChildProfileString(currentChildProfile, questionInfoTitle))
                .setMessage(Util.personalizedChildProfileString(currentChildProfile, questionInfoBody))
                //The positive button dismisses the dialog
               .setPositiveButton(getString(R.string.got_it), (dialog, which) -> dialog.dismiss());
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Returns the list reference set in onCreate, whose indices are what the tags of the regular
     * radio buttons refer to.
     */
    public List<AnswerChoiceModel> getAnswerChoiceList()
    {

        return mAnswerChoiceList;
    }

    /**
     * The host activity implements this to receive each selection as a question position plus the
     * PreviousAnswersModel built for it.
     */
    public interface OnAnswerChoiceSelectedListener {
        void onAnswerSelected(int position, PreviousAnswersModel answerModel);
    }
}
