/*
 * Downloads a PDF and hands it to an external viewer app. onCreate reads the intent extras into
 * fields, then fetchPdfFile picks a request by PdfType: consent and submission PDFs go through the
 * API client with the auth token, and any other type is a plain GET on the given URL. A
 * GetPdfHandler saves the download under the passed filename and reports back. On success the
 * activity keeps the file, opens it through the FileProvider and finishes once a viewer accepts
 * it.
 */
package com.syravan.androidclient.core.legaldocs;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.syravan.androidclient.R;
import com.syravan.androidclient.core.analytics.SyravanAnalytics;
import com.syravan.androidclient.core.base.activities.BaseActivity;
import com.syravan.androidclient.core.legaldocs.handlers.GetPdfHandler;
import com.syravan.androidclient.logger.Clog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.io.File;

public class PdfActivity extends BaseActivity {

    public final static String EXTRA_TITLE = "document_title";
    public final static String EXTRA_PDF_URL = "pdf_url";
    public final static String EXTRA_PDF_FILENAME = "pdf_filename";
    public final static String EXTRA_PDF_TYPE = "pdf_type";
    /**
     * Selects the download path in fetchPdfFile: CONSENT ignores the URL, SUBMISSION passes it to
     * the API client, and GENERIC falls to the default branch that fetches it directly.
     */
    public enum PdfType{
        CONSENT,
        GENERIC,
        SUBMISSION
    }
    private String mPdfUrl;
    private String mPdfFilename;
    private String mDocumentTitle;
    private PdfType mPdfType;
    private File mPdfFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);

        getBundleData();
        fetchPdfFile();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the toolbar's home/up item, and selecting it just closes this
        // screen.
        if (android.R.id.home == item.getItemId()) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void getBundleData() {
        Bundle extras = getIntent().getExtras();
        // Without extras every field stays null. fetchPdfFile still runs after this returns, and
        // its switch on a null mPdfType throws, which lands in its catch.
        if(null == extras) {
            showAlertDialogAndClose("Tried to open a PDF without any identifying info.");
            return;
        }

        mPdfUrl = extras.getString(EXTRA_PDF_URL);
        mPdfFilename = extras.getString(EXTRA_PDF_FILENAME);
        // The type arrives as a Serializable enum, so the untyped get plus a cast recovers it. A
        // missing key gives null.
        mPdfType = (PdfType)extras.get(EXTRA_PDF_TYPE);
        mDocumentTitle = extras.getString(EXTRA_TITLE);
    }

    private void setupToolbar(String title) {
        Toolbar toolbar = (Toolbar)findViewById(R.id.pdf_document_toolbar);

        // With no title the toolbar is hidden and never becomes the support action bar.
        if(TextUtils.isEmpty(title)) {
            toolbar.setVisibility(View.GONE);
            return;
        }

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setElevation(1f);
        actionBar.setTitle(title);
    }

    private void initUI() {
        setupToolbar(mDocumentTitle);

        // Hand the downloaded file to an external PDF viewer through the FileProvider
        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        // The authority must match a FileProvider this app declares, and the file must lie inside
        // one of its configured paths, or getUriForFile throws IllegalArgumentException.
        Uri photoUri = FileProvider.getUriForFile(this,getPackageName() + ".provider",mPdfFile);
        pdfIntent.setDataAndType(photoUri, "application/pdf");
        // Lets the receiving viewer read the content URI without holding storage permissions of
        // its own.
        pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        if(mPdfType == PdfType.SUBMISSION) {
            SyravanAnalytics.trackExportToPdf(mMixpanel, "");
        }

        try {
            startActivity(pdfIntent);
            finish();
        } catch (ActivityNotFoundException e) {
            // With no viewer installed the screen stays to show why, and closes on OK.
            new AlertDialog.Builder(this, R.style.SyravanDialogTheme)
                    .setTitle(R.string.no_application_found)
                    .setMessage(R.string.download_from_store)
                    .setPositiveButton(R.string.ok, (dialogInterface, i) -> finish())
                    .show();
        }
    }

    private void fetchPdfFile() {
        // The handler gets the target filename up front and renames the downloaded file to it.
        GetPdfHandler getPdfHandler = new GetPdfHandler(this, mPdfFilename);
        getPdfHandler.setAsyncHttpHandlerListener(new GetPdfHandler.GetPdfHandlerListener() {
            @Override
            public void onSuccess(File file) {
                Clog.d("PDF downloaded into file " + file.getAbsolutePath());
                mPdfFile = file;

                if(mPdfType == PdfType.SUBMISSION) {
                    SyravanAnalytics.trackExportToPdf(mMixpanel, "");
                }

                // initUI runs only here, after mPdfFile is set, because building the content URI
                // needs the file.
                initUI();
                showProgress(false);
            }

            @Override
            public void onError(int statusCode, String errorCode, String errorMsg) {
                // GetPdfHandler passes empty strings for both codes, so only the status code
                // carries information here.
                handleError(PdfActivity.this, statusCode, errorCode);
            }
        });

        try {
            // Progress is shown before the request starts and is hidden only in the success
            // callback.
            showProgress(true);
            switch(mPdfType) {
                case CONSENT:
                    mApiClient.getSignedConsentPDF(mSyravanManager.getAuthToken(), getPdfHandler);
                    break;

                case SUBMISSION:
                    mApiClient.getSubmissionPDF(mSyravanManager.getAuthToken(), mPdfUrl, getPdfHandler);
                    break;

                default:
                    getPDF(mPdfUrl, getPdfHandler);
                    break;
            }
        } catch (Exception e) {
            Clog.e(e, "Error calling Get PDF API: ");
            showAlertDialogAndClose("Error calling Get PDF API: " +  getString(R.string.server_error));
        }
    }

    private void getPDF(String url, AsyncHttpResponseHandler handler) {
        // Asks the server for PDF content, using a new client for each call.
        Header[] headers = new Header[2];
        headers[0] = new BasicHeader("Content-Type", "application/json");
        headers[1] = new BasicHeader("Accept", "application/pdf");

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(this, url, headers, null, handler);
    }

}
