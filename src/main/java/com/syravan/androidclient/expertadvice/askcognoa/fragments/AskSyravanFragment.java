/*
 * Embeds the ask-a-question form inside AdviceMainActivity. Submit tracks an analytics event and
 * sends the question, while cancel tracks a different event, clears the box and asks the host
 * through cancelQuestion to leave the form. submitQuestion starts the request with progress shown,
 * and the SaveUserQuestionHandler created for it reports the result in dialogs. On success, OK
 * only clears the text, so the user stays on the form. The host must be an AdviceMainActivity
 * because the cancel handler casts to it.
 */
package com.syravan.androidclient.expertadvice.askcognoa.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.syravan.androidclient.R;
import com.syravan.androidclient.core.analytics.SyravanAnalytics;
import com.syravan.androidclient.core.base.fragments.BaseFragment;
import com.syravan.androidclient.expertadvice.AdviceMainActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class AskSyravanFragment extends BaseFragment {
    private EditText mQuestion;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ask_syravan, container, false);

        mQuestion = view.findViewById(R.id.question);

        view.findViewById(R.id.submit_question).setOnClickListener(v -> {
                // The completed event is tracked before validation, so it is also recorded when
                // the question is blank and nothing is sent.
                SyravanAnalytics.trackExpertAdviceQuestionAskCompleted(mSyravanDataInstance.getMixpanel());
                submitQuestion();
        });

        view.findViewById(R.id.cancel_question).setOnClickListener(v -> {
                SyravanAnalytics.trackExpertAdviceQuestionAskCanceled(mSyravanDataInstance.getMixpanel());
                // The box is cleared first so the form starts empty if the host shows it again.
                mQuestion.setText("");
                ((AdviceMainActivity)mFragmentActivity).cancelQuestion();
        });

        return view;
    }

    /**
     * Same flow as AskSyravanActivity, but it builds a new handler per request and uses the
     * fragment's cached auth token.
     */
    private void submitQuestion() {
        try {
            String question = mQuestion.getText().toString().trim();
            // Input made only of spaces is empty after trim and is stopped with a blocking dialog,
            // before progress is shown or anything is sent.
            if (TextUtils.isEmpty(question.trim())) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
                        mFragmentActivity, R.style.SyravanDialogTheme);
                dialogBuilder.setTitle(R.string.question_text_blank_title)
                        .setMessage(getString(R.string.question_text_blank_message))
                        .setCancelable(false);
                dialogBuilder.setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss());
                dialogBuilder.show();
                return;
            }
            showProgress(true);
            // mFragmentActivity serves as the Context for the request, and the reply comes back
            // later on the handler created in this call.
            mApiClient.saveUserQuestion(mFragmentActivity,
                    mAuthToken, mSyravanDataInstance.getUser().getCurrentProfileId(),
                    question, new SaveUserQuestionHandler());
        } catch (Exception ex) {
            // Any exception thrown while reading the text or starting the request ends up here,
            // which hides progress and shows a generic save error.
            showProgress(false);
            showAlertDialog(getString(R.string.question_save_error));
        }
    }

    public class SaveUserQuestionHandler extends AsyncHttpResponseHandler {

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // A null body on success shows an invalid-data alert and leaves the form and its text
            // in place.
            if (responseBody == null) {
                showProgress(false);
                showAlertDialog(getString(R.string.invalid_data_from_server));
                return;
            }
            showProgress(false);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
                    mFragmentActivity, R.style.SyravanDialogTheme);
            dialogBuilder.setTitle(getString(R.string.question_title))
                    .setMessage(getString(R.string.question_message))
                    .setCancelable(false);

            // OK clears the question so the form is empty and ready for a new one.
            dialogBuilder.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                    // Clear the text
                    mQuestion.setText("");
                    dialog.dismiss();
            });
            dialogBuilder.show();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // Codes are checked in this order: 600, then 401 for the relogin prompt, then 500, 502
            // or 503, then any other code that has a body, then any other code without one.
            if (statusCode == 600) {
                showProgress(false);
                showAlertDialogAndClose(getString(R.string.network_unavailable_error));
            } else if (statusCode == 401) {
                showProgress(false);
                showReloginDialog();
            } else if (statusCode == 500 || statusCode == 502 || statusCode == 503) {
                showProgress(false);
                showAlertDialogAndClose(getString(R.string.server_error));
            } else if (responseBody != null) {
                try {
                    String responseStr = new String(responseBody, StandardCharsets.UTF_8);
                    JSONObject res = new JSONObject(responseStr);
                    Object value = res.get("message");
                    if (value != null && (value instanceof String)) {
                        showProgress(false);
                        showAlertDialogAndClose(value.toString());
                    }
                } catch (JSONException ex) {
                    showProgress(false);
                    showAlertDialogAndClose(getString(R.string.server_error));
                }
            } else {
                showProgress(false);
                showAlertDialogAndClose(getString(R.string.server_error));
            }
        }
    }
}
