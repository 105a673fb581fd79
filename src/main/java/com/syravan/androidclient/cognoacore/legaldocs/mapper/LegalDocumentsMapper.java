/*
 * Converts a list of network legal-document models into a list of LegalDocument objects, one per
 * input element and in the same order, as an RxJava Function that can be passed to map.
 */
package com.syravan.androidclient.cognoacore.legaldocs.mapper;

import com.syravan.androidclient.cognoacore.legaldocs.models.LegalDocument;
import com.syravan.androidclient.cognoanetwork.legaldocs.models.LegalDocumentModel;

import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class LegalDocumentsMapper implements Function<List<LegalDocumentModel>, List<LegalDocument>> {

    @Inject
    public LegalDocumentsMapper() {
    }

    @Override
    public List<LegalDocument> apply(List<LegalDocumentModel> input) {
        ArrayList<LegalDocument> legalDocuments = new ArrayList<>();
        // An empty input gives an empty list, and each element goes through the LegalDocument
        // constructor, so an unrecognised icon or open-as string throws there.
        for (LegalDocumentModel legalDocumentModel : input) {
            legalDocuments.add(new LegalDocument(legalDocumentModel));
        }

        return legalDocuments;
    }
}
