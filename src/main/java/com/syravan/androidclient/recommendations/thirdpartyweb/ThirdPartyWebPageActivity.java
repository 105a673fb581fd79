/*
 * Shows a web page inside a WebView once a current-user lookup succeeds. onCreate registers a
 * listener on the current-user handler, and its success path calls initUI. initUI reads the target
 * address and a boolean flag from the launching Intent and wires up a WebViewClient and a
 * WebChromeClient. It then either loads the page with a plain GET or posts the signed-in user's
 * form-encoded details to it. Progress shows while a page loads and hides when it finishes or
 * fails, and back presses walk the WebView history before leaving the screen.
 */
package com.syravan.androidclient.recommendations.thirdpartyweb;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syravan.androidclient.R;
import com.syravan.androidclient.authentication.login.network.handlers.GetCurrentUserHandler;
import com.syravan.androidclient.core.base.activities.BaseActivity;
import com.syravan.androidclient.core.base.models.Submission;
import com.syravan.androidclient.core.base.models.User;
import com.syravan.androidclient.logger.Clog;
import com.syravan.androidclient.recommendations.RecommendationsActivity;

import cz.msebera.android.httpclient.util.EncodingUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

@Deprecated
public class ThirdPartyWebPageActivity extends BaseActivity {
    /**
     * Stays null until initUI runs, which happens only after the user lookup succeeds;
     * onBackPressed checks for null for that reason.
     */
    private WebView mWebView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_third_party_webpage);

        getCurrentUser();
    }

    /**
     * Only attaches the listener. Both outcomes hide progress first; success then builds the page,
     * and failure passes the status code and submission id to handleError.
     */
    private void getCurrentUser() {
        genCurrentUserHandler().setAsyncHttpHandlerListener(new GetCurrentUserHandler.GetCurrentUserHandlerListener() {
            @Override
            public void onSuccess(final int childCount, final int childAge, final Submission submission) {
                showProgress(false);
                initUI();
            }

            @Override
            public void onError(final int httpStatusCode, final String errorMessage,
                                final String submissionId) {
                showProgress(false);
                handleError(
                        ThirdPartyWebPageActivity.this, httpStatusCode, submissionId);
            }
        });
    }

    private void initUI() {
        showProgress(true);

        mWebView = (WebView) findViewById(R.id.web_view);
        String url;
        boolean isProfectum;
        final Bundle extras = getIntent().getExtras();

        // Without extras the page falls back to a fixed default address and the flag below reads
        // false; with extras the url value is used exactly as given.
        if (extras == null) {
            url = "https://www.webapp.example";
        }
        else {
            url = extras.getString("url");
        }

        isProfectum = extras != null && extras.getBoolean("isProfectum");

        WebViewClient client = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showProgress(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                showProgress(false);
                // Clears the WebView cache, disk files included, after every finished page, so
                // each later load fetches from the network again.
                view.clearCache(true);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                showProgress(false);
                Clog.e(true, "Web Error: " + description);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // The newer overload forwards to the older one so both error paths log and hide
                // progress the same way.
                onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (URLUtil.isNetworkUrl(url)) {
                    return false;
                } else if (url.startsWith("mailto:")) {
                    try {
                        Intent emailIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(emailIntent);
                    } catch (ActivityNotFoundException ex) {
                        Clog.e(ex, "No activity found to handle URL: " + url);
                    }
                } else if (url.startsWith("tel:")) {
                    try {
                        Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        startActivity(dialIntent);
                    } catch (ActivityNotFoundException ex) {
                        Clog.e(ex, "No activity found to handle URL: " + url);
                    }
                }
                return true;
            }
        };

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(client);

        WebChromeClient wvc = new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Returning false leaves alert handling to the WebView's default behaviour.
                return false;
            }
        };
        mWebView.setWebChromeClient(wvc);

        if (isProfectum) {
            final User user = mSyravanManager.getUser();

            String emailEncoded = null;
            String fNameEncoded = null;
            String lNameEncoded = null;

            try {
                emailEncoded = URLEncoder.encode(user.getEmail(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                Clog.e(e, getString(R.string.error_message_encoding_data));
                showAlertDialogAndClose(getString(R.string.error_message_encoding_data));
            }
            final StringBuilder data = new StringBuilder();

            // Names are sent only when both are present; if either is null, the body carries only
            // the email.
            if (user.getFirstName() != null && user.getLastName() != null) {
                try {
                    fNameEncoded = URLEncoder.encode(user.getFirstName(), "utf-8");
                    lNameEncoded = URLEncoder.encode(user.getLastName(), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    Clog.e(e, "Error in encoding the post data. ");
                    showAlertDialogAndClose("Error in encoding the data.");
                }

                data.append("first-name=").append(fNameEncoded)
                        .append("&last-name=").append(lNameEncoded)
                        .append("&email=").append(emailEncoded);
            } else {
                data.append("email=").append(emailEncoded);
            }

            mWebView.postUrl(url, EncodingUtils.getBytes(data.toString(), "BASE64"));
        } else {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView's page history. Only when there is none does it
        // leave, and it opens RecommendationsActivity first when this screen is the only one in
        // the task.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            if (isTaskRoot()) {
                //There is no activity to go back to
                startActivity(new Intent(this, RecommendationsActivity.class));
                finish();
            } else {
                super.onBackPressed();
            }
        }
    }
}
