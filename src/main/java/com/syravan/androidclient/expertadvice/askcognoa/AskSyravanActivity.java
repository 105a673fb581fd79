/*
 * Lets the user type a question and send it through mApiClient.saveUserQuestion, then reports the
 * outcome in dialogs. onCreate inflates the layout, wires the submit and cancel buttons, then
 * creates the one SaveUserQuestionHandler that every submit reuses. A submit shows the progress
 * indicator, and the handler callbacks and the catch block hide it before showing a result. On
 * success a confirmation appears whose OK closes the screen. Failures show a message, a relogin
 * prompt or a close-on-dismiss alert.
 */
package com.syravan.androidclient.expertadvice.askcognoa;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.syravan.androidclient.R;
import com.syravan.androidclient.core.base.activities.ToolbarActivity;
import com.syravan.androidclient.core.utils.Util;
import com.syravan.androidclient.logger.Clog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class AskSyravanActivity extends ToolbarActivity {
    private SaveUserQuestionHandler mSaveUserQuestionHandler;
    private EditText mQuestion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_syravan);
        // initUI runs before init, but the handler is read only when submit is tapped, which
        // cannot happen before onCreate returns, so this order works.
        initUI();
        init();
    }

    private void initUI() {
        mQuestion = findViewById(R.id.question);

        findViewById(R.id.submit_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitQuestion();
            }
        });

        findViewById(R.id.cancel_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void submitQuestion() {
        try {
            String question = mQuestion.getText().toString().trim();
            // A question made only of spaces is empty after trim and is stopped here with a
            // blocking dialog, before any progress is shown or anything is sent.
            if (TextUtils.isEmpty(question.trim())) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
                        this, R.style.SyravanDialogTheme);
                dialogBuilder.setTitle(R.string.question_text_blank_title)
                        .setMessage(R.string.question_text_blank_message)
                        .setCancelable(false);
                dialogBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialogBuilder.show();
                return;
            }
            showProgress(true);
            // The request carries the stored auth token and the current profile id, and the reply
            // arrives later on mSaveUserQuestionHandler, not here.
            mApiClient.saveUserQuestion(getApplicationContext(),
                    mSyravanManager.getAuthToken(), mSyravanManager.getUser().getCurrentProfileId(),
                    question, mSaveUserQuestionHandler);
        } catch (Exception ex) {
            // Any exception thrown while reading the text or starting the request ends up here,
            // which hides the progress and shows a generic save error.
            showProgress(false);
            showAlertDialog(getString(R.string.question_save_error));
        }
    }

    private void init() {
        mSaveUserQuestionHandler = new SaveUserQuestionHandler();
    }

    public class SaveUserQuestionHandler extends AsyncHttpResponseHandler {

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            showProgress(false);
            // On success a null body is only logged, so no dialog appears and the screen stays
            // open.
            if (responseBody == null) {
                Clog.e("Save User Question success but response body is null.");
            } else {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
                        AskSyravanActivity.this, R.style.SyravanDialogTheme);
                dialogBuilder.setTitle(getString(R.string.question_title))
                        .setMessage(getString(R.string.question_message))
                        .setCancelable(false);

                // The dialog cannot be cancelled, so OK is the only way out, and it closes the
                // activity as well as the dialog.
                dialogBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });

                dialogBuilder.show();

            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // Status codes are checked in this order: 600, then 401 for the relogin prompt, then
            // 500, 502 or 503, then any other code that has a body, then any other code without
            // one.
            Util.logFailure("Save User Question failure.", statusCode, responseBody, error);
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
