/*
 * Formats a chosen birth date as text and checks a DynamicBirthDateSelectorModel block against its
 * validators. validateBlock joins the internal validators with the block's own and wraps each one
 * in a deferred Single. It then runs them one after another off the main thread and reports each
 * result to individualValidatorLiveData on the main thread. The subscription is stored in the
 * inherited composite disposable, which therefore owns its lifetime.
 */
package com.syravan.androidclient.uibb.dynamicviews.viewmodels

import com.syravan.androidclient.cognoacore.SyravanRepository
import com.syravan.androidclient.cognoacore.uibb.DynamicContentRepository
import com.syravan.androidclient.cognoamodels.uibb.dateselector.DynamicBirthDateSelectorModel
import com.syravan.androidclient.cognoamodels.uibb.network.ValidateRequestModel
import com.syravan.androidclient.cognoamodels.uibb.validators.ValidatorBlock
import com.syravan.androidclient.logger.Clog
import com.syravan.androidclient.uibb.adapter.DynamicBlockViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject

class DynamicBirthDateSelectorViewModel @Inject constructor(
    compositeDisposable: CompositeDisposable,
    syravanRepository: SyravanRepository,
    dynamicContentRepository: DynamicContentRepository
) :
    DynamicBlockViewModel<DynamicBirthDateSelectorModel>(compositeDisposable, syravanRepository,dynamicContentRepository) {
    override fun buildServerValidationRequest(): ValidateRequestModel {
        TODO("Not yet implemented")
    }

    /**
     * Uses SimpleDateFormat with the device's default locale, so month and day names follow the
     * user's language. For example, the pattern "MM/dd/yyyy" with 3 March 1990 gives "03/03/1990".
     * A pattern SimpleDateFormat cannot parse makes the constructor throw
     * IllegalArgumentException.
     */
    fun formatSelectedDate(dateFormatPattern:String, selectedDate:Date):String
    {
        val sdf = SimpleDateFormat(dateFormatPattern, Locale.getDefault()).apply {  }
        return sdf.format(selectedDate)
    }









    override fun validateBlock() {
        super.validateBlock()

        // Internal validators come before the block's own, so they run first in the chain.
        val concatenatedValidatorList = internalValidators + block.validatorsList
        val rxValidatorList = mutableListOf<Single<ValidatorBlock>>()

        concatenatedValidatorList.forEach {
            // Single.create only stores this lambda, so no validator runs until the concatenated
            // chain is subscribed below.
            val x = Single.create<ValidatorBlock> { emitter ->
                Clog.d("Validator type: ${it.type}")

                // The "syravan_server" type is swapped for a SyravanServerValidator. It is built
                // from this class's buildServerValidationRequest() and keeps the original type
                // string.
                if(it.type == "syravan_server") {
                    val syravanServerValidation = SyravanServerValidator(buildServerValidationRequest())
                    syravanServerValidation.type = it.type

                    if(syravanServerValidation.validate(block)) {
                        emitter.onSuccess(syravanServerValidation)
                        Clog.d("Server Validation Passed")
                    } else {
                        // The validator's errorMessage becomes the Throwable message, and the
                        // error handler below posts that message.
                        emitter.onError(Throwable(syravanServerValidation.errorMessage))
                        Clog.d("Server Validation failed")
                    }
                } else {

                    if(it.validate(block)) {
                        emitter.onSuccess(it)
                        Clog.d("Validation Passed")
                    } else {
                        emitter.onError(Throwable(it.errorMessage))
                        Clog.d("Validation failed")
                    }

                }


            }
            rxValidatorList.add(x)
        }


        // Single.concat subscribes to each Single only after the previous one succeeds, and stops
        // at the first error. With three validators where the second fails, null is posted once,
        // then the second's message, and the third never runs. An empty list completes without
        // emitting, and no completion handler is given, so nothing is posted. Adding the
        // subscription to mCompositeDisposable means that disposing that container cancels a chain
        // still in progress.
        mCompositeDisposable.add(
            Single.concat(rxValidatorList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Clog.e("Validation passes: No Validation Error: ${it.errorMessage}")
                    individualValidatorLiveData.postValue(null)
                }, {
                    Clog.e("Validation Error: ${it.message}")
                    individualValidatorLiveData.postValue(it.message)
                })

        )

    }



}
