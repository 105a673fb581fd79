/*
 * Download handler that receives a PDF as a file, renames it within its directory to the name
 * given at construction, and forwards the outcome to a single listener. The listener must be set
 * before the request finishes, because a null listener means both results are dropped after
 * logging.
 */
package com.syravan.androidclient.core.legaldocs.handlers;

import android.content.Context;

import com.syravan.androidclient.logger.Clog;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;

public class GetPdfHandler extends FileAsyncHttpResponseHandler {

    private GetPdfHandlerListener getPdfHandlerListener;
    private String mNewFileName;

    public GetPdfHandler(Context context, String filename) {
        super(context);
        mNewFileName = filename;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, File file) {
        Clog.i("Download PDF file success.");

        String parentDir = file.getParent();
        // The new name is resolved against the downloaded file's own parent directory, so the file
        // stays beside where it was written.
        File newFile = new File(parentDir, mNewFileName);
        file.renameTo(newFile);

        if (getPdfHandlerListener != null) {
            getPdfHandlerListener.onSuccess(newFile);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
        Clog.e("Download PDF file failed.");

        // Every failure reaches the listener; errorCode and errorMsg are always empty strings.
        if (getPdfHandlerListener != null) {
            getPdfHandlerListener.onError(statusCode, "", "");
        }
    }

    public void setAsyncHttpHandlerListener(GetPdfHandlerListener getPdfHandlerListener) {
        this.getPdfHandlerListener = getPdfHandlerListener;
    }

    public interface GetPdfHandlerListener {

        /**
         * Parameters are positional: the second receives what PdfActivity treats as an error code,
         * and the third receives a message.
         */
        void onError(int statusCode, String errorMsg, String message);

        void onSuccess(File file);
    }

}
