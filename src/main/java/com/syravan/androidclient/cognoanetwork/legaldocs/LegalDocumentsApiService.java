package com.syravan.androidclient.cognoanetwork.legaldocs;

import com.syravan.androidclient.cognoanetwork.legaldocs.models.LegalDocumentModel;

import io.reactivex.rxjava3.core.Single;

import retrofit2.http.GET;

/**
 * Retrofit interface for legal documents. The path is relative to the configured base URL.
 */
public interface LegalDocumentsApiService {

    /**
     * Get the User Guide Legal Document
     * @return {@link LegalDocumentModel} containing a model of the User Guide.
     */
    @GET("api/v3/legal_documents/user_manual")
    Single<LegalDocumentModel> requestUserGuide();
}
