/*
 * Click listener that opens a document location. A value ending in .pdf goes to PdfActivity as a
 * generic PDF, anything else goes to the activity's openWebURL, and an empty or null value only
 * logs an error.
 */
package com.syravan.androidclient.core.legaldocs;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.syravan.androidclient.core.base.activities.BaseActivity;
import com.syravan.androidclient.logger.Clog;

public class DocumentToViewClickListener implements View.OnClickListener {

    private final BaseActivity mBaseActivity;

    private final String mDocumentToView;

    public DocumentToViewClickListener(BaseActivity activity, String documentToView) {
        this.mBaseActivity = activity;
        this.mDocumentToView = documentToView;
    }

    @Override
    public void onClick(View view) {
        if(TextUtils.isEmpty(mDocumentToView)) {
            Clog.e("No document to open!");
            return;
        }

        // The suffix check is case-sensitive, so a name ending in .PDF takes the web branch.
        if(mDocumentToView.endsWith(".pdf")) {
            Intent openPdfIntent = new Intent(mBaseActivity, PdfActivity.class);
            // Keeps everything from the last slash on, slash included: for docs/legal/terms.pdf
            // the filename extra is /terms.pdf, which GetPdfHandler later uses as the saved file's
            // name.
            String filename = mDocumentToView.substring(mDocumentToView.lastIndexOf('/'));
            openPdfIntent.putExtra(PdfActivity.EXTRA_PDF_FILENAME, filename);
            openPdfIntent.putExtra(PdfActivity.EXTRA_PDF_TYPE, PdfActivity.PdfType.GENERIC);
            openPdfIntent.putExtra(PdfActivity.EXTRA_PDF_URL, mDocumentToView);
            mBaseActivity.startActivity(openPdfIntent);
        } else {
            mBaseActivity.openWebURL(mDocumentToView, true);
        }
    }

}
