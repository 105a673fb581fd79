/*
 * Wraps the LegalDocument constructor as an RxJava Function so that one network model can be
 * mapped inside a stream, as the legal-documents repository does for the user guide.
 */
package com.syravan.androidclient.cognoacore.legaldocs.mapper;

import com.syravan.androidclient.cognoacore.legaldocs.models.LegalDocument;
import com.syravan.androidclient.cognoanetwork.legaldocs.models.LegalDocumentModel;

import io.reactivex.rxjava3.functions.Function;

import javax.inject.Inject;

public class SingleLegalDocMapper implements Function<LegalDocumentModel, LegalDocument> {
    @Inject
    public SingleLegalDocMapper() {
    }

    @Override
    public LegalDocument apply(LegalDocumentModel legalDocumentModel) throws Exception {
        return new LegalDocument(legalDocumentModel);
    }
}
