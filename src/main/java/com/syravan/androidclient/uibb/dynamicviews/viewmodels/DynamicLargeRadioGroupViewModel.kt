/*
 * Binds DynamicLargeRadioGroupModel blocks to the shared DynamicBlockViewModel base. The composite
 * disposable and both repositories arrive through constructor injection and are passed unchanged
 * to the base constructor. buildServerValidationRequest is its only member, so validation and
 * state handling come from the base class.
 */
package com.syravan.androidclient.uibb.dynamicviews.viewmodels

import com.syravan.androidclient.cognoacore.SyravanRepository
import com.syravan.androidclient.cognoacore.uibb.DynamicContentRepository
import com.syravan.androidclient.cognoamodels.uibb.button.radiobutton.DynamicLargeRadioGroupModel
import com.syravan.androidclient.cognoamodels.uibb.network.ValidateRequestModel
import com.syravan.androidclient.uibb.adapter.DynamicBlockViewModel
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject

class DynamicLargeRadioGroupViewModel @Inject constructor(
    compositeDisposable: CompositeDisposable,
    syravanRepository: SyravanRepository,
    dynamicContentRepository: DynamicContentRepository
) :
    DynamicBlockViewModel<DynamicLargeRadioGroupModel>(compositeDisposable, syravanRepository,dynamicContentRepository) {
    override fun buildServerValidationRequest(): ValidateRequestModel {
        TODO("Not yet implemented")
    }
}
