package com.syravan.androidclient.cognoacore.legaldocs;

import com.syravan.androidclient.cognoacore.legaldocs.mapper.SingleLegalDocMapper;
import com.syravan.androidclient.cognoacore.legaldocs.models.LegalDocument;
import com.syravan.androidclient.cognoanetwork.CogNet;
import com.syravan.androidclient.cognoanetwork.legaldocs.LegalDocumentsApiService;

import io.reactivex.rxjava3.core.Single;

public class LegalDocumentsRepository {

    private final CogNet cogNet;
    private final SingleLegalDocMapper singleLegalDocMapper;

    public LegalDocumentsRepository(CogNet cogNet, SingleLegalDocMapper singleLegalDocMapper) {
        this.cogNet = cogNet;
        this.singleLegalDocMapper = singleLegalDocMapper;
    }

    /**
     * Builds a fresh service for the given auth token on every call, then maps the single response
     * into a LegalDocument. Network and mapping errors reach the subscriber as an onError.
     */
    public Single<LegalDocument> getUserGuide(String authToken) {
        return cogNet.provideService(authToken, LegalDocumentsApiService.class)
                .requestUserGuide()
                .map(singleLegalDocMapper);
    }
}
