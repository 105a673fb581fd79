/*
 * Bundles a live care form with the dialog shown before it and the one shown after it. The getters
 * return the very instances given to the constructor, so values set on them later, as
 * GetLiveCareHandler does while parsing, can be read through this object.
 */
package com.syravan.androidclient.carenavigation.livecarecall.models;

import com.syravan.androidclient.carenavigation.main.models.CareNavDialog;

public class LiveCare {
    private LiveCareForm liveCareForm;
    private CareNavDialog liveCarePreModal;
    private CareNavDialog liveCarePostModal;

    public LiveCare(LiveCareForm liveCareForm, CareNavDialog liveCarePreModal, CareNavDialog liveCarePostModal) {
        this.liveCareForm = liveCareForm;
        this.liveCarePreModal = liveCarePreModal;
        this.liveCarePostModal = liveCarePostModal;
    }

    public LiveCareForm getLiveCareForm() {
        return liveCareForm;
    }

    public CareNavDialog getLiveCarePreModal() {
        return liveCarePreModal;
    }

    public CareNavDialog getLiveCarePostModal() {
        return liveCarePostModal;
    }
}
