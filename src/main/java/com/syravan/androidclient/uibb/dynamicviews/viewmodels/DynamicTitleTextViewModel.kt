/*
 * Declares a DynamicBlockViewModel typed to DynamicTitleTextModel. Its injected disposable
 * container and two repositories pass unchanged to the base class constructor, in the same order.
 */
package com.syravan.androidclient.uibb.dynamicviews.viewmodels

import com.syravan.androidclient.cognoacore.SyravanRepository
import com.syravan.androidclient.cognoacore.uibb.DynamicContentRepository
import com.syravan.androidclient.cognoamodels.uibb.network.ValidateRequestModel
import com.syravan.androidclient.cognoamodels.uibb.text.DynamicTitleTextModel
import com.syravan.androidclient.uibb.adapter.DynamicBlockViewModel

import io.reactivex.rxjava3.disposables.CompositeDisposable

import javax.inject.Inject

/**
 * The constructor parameters are not declared as val or var, so this class keeps no references of
 * its own and adds no state beyond the base class.
 */
class DynamicTitleTextViewModel @Inject constructor(
    compositeDisposable: CompositeDisposable,
    syravanRepository: SyravanRepository,
    dynamicContentRepository: DynamicContentRepository
) : DynamicBlockViewModel<DynamicTitleTextModel>(
    compositeDisposable,
    syravanRepository,
    dynamicContentRepository
)  {

    override fun buildServerValidationRequest(): ValidateRequestModel {
        TODO("Not yet implemented")
    }
}
