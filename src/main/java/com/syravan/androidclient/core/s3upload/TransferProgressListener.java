/*
 * Declares the callback through which upload status changes reach interested screens.
 */
package com.syravan.androidclient.core.s3upload;

import com.syravan.androidclient.core.s3upload.models.UploadData;

public interface TransferProgressListener
{
    void onProgressChanged(UploadData uploadData);
}
