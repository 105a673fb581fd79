/*
 * Binds generic Block models to the shared DynamicBlockViewModel base. It receives the composite
 * disposable and both repositories through constructor injection and passes them straight to the
 * base constructor. buildServerValidationRequest is the only member it declares, so all other
 * behaviour comes from the base class.
 */
package com.syravan.androidclient.uibb.dynamicviews.viewmodels

import com.syravan.androidclient.cognoacore.SyravanRepository
import com.syravan.androidclient.cognoacore.uibb.DynamicContentRepository
import com.syravan.androidclient.cognoamodels.uibb.Block
import com.syravan.androidclient.cognoamodels.uibb.network.ValidateRequestModel
import com.syravan.androidclient.uibb.adapter.DynamicBlockViewModel
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Stub view model for generic blocks
 */
class DynamicBlockStubViewModel @Inject constructor(
    compositeDisposable: CompositeDisposable,
    syravanRepository: SyravanRepository,
    dynamicContentRepository: DynamicContentRepository

) :
    DynamicBlockViewModel<Block>(compositeDisposable, syravanRepository, dynamicContentRepository) {
    override fun buildServerValidationRequest(): ValidateRequestModel {
        TODO("Not yet implemented")
    }
}
