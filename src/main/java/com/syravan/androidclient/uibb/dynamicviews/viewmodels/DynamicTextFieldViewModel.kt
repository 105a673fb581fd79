/*
 * Validates a DynamicTextFieldModel block and builds the request used for server-side checks of
 * its entered text. validateBlock turns the internal validators and the block's own validators
 * into deferred Singles, one for each, and runs them in order on an io thread. Phone-number checks
 * run locally, and "syravan_server" checks go through a SyravanServerValidator fed by
 * buildServerValidationRequest. While the chain runs, progressLiveData is raised, and
 * individualValidatorLiveData receives null for each pass or the first failure's message.
 */
package com.syravan.androidclient.uibb.dynamicviews.viewmodels

import android.telephony.PhoneNumberUtils
import android.text.TextUtils
import com.syravan.androidclient.cognoacore.SyravanRepository
import com.syravan.androidclient.cognoacore.uibb.DynamicContentRepository
import com.syravan.androidclient.cognoamodels.uibb.network.ValidateRequestModel
import com.syravan.androidclient.cognoamodels.uibb.text.DynamicTextFieldModel
import com.syravan.androidclient.cognoamodels.uibb.validators.ValidatorBlock
import com.syravan.androidclient.logger.Clog
import com.syravan.androidclient.uibb.adapter.DynamicBlockViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

/**
 * Open so subclasses can reuse the text-field validation flow. Phone numbers are checked locally,
 * and "syravan_server" validators are checked through the request built here.
 */
open class DynamicTextFieldViewModel @Inject constructor(
    compositeDisposable: CompositeDisposable,
    syravanRepository: SyravanRepository,
    dynamicContentRepository: DynamicContentRepository
) :
    DynamicBlockViewModel<DynamicTextFieldModel>(compositeDisposable, syravanRepository,dynamicContentRepository) {
    /**
     * Builds a single-entry map from the block id to the entered text. For example, id "phone"
     * with text "5551234567" gives {"phone": "5551234567"}.
     */
    override fun buildServerValidationRequest(): ValidateRequestModel {
        val map = HashMap<String, String>()
        val id = block.id
        val textValue = block.textValue

        // This check only logs and does not return. An empty but non-null id or text still goes
        // into the map.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(textValue)) {
            Clog.e(true, "Cannot buildServerValidationRequest() with a null or empty block id: $id, or text field value: $textValue!")
        }

        // The request maps the block id to the entered text
        try {
            // If id or text is null, the !! operator throws NullPointerException. The catch hands
            // that exception to handleNetworkError, and the request is returned with an empty map.
            map[id!!] = textValue!!
        } catch (e: Exception) {
            handleNetworkError(e)
        }

        return ValidateRequestModel(map)
    }

    override fun validateBlock() {
        super.validateBlock()

        val concatenatedValidatorList = internalValidators + block.validatorsList
        val rxValidatorList = mutableListOf<Single<ValidatorBlock>>()

        concatenatedValidatorList.forEach {
            val x = Single.create<ValidatorBlock> { emitter ->
                Clog.d("Validator type: ${it.type}")

                // A "syravan_server" entry is replaced by a SyravanServerValidator that keeps the
                // entry's type string, so the request is rebuilt from the current text each time
                // the chain runs.
                if(it.type == "syravan_server") {
                    val syravanServerValidation = SyravanServerValidator(buildServerValidationRequest())
                    syravanServerValidation.type = it.type

                    if(syravanServerValidation.validate(block)) {
                        emitter.onSuccess(syravanServerValidation)
                        Clog.d("Server Validation Passed")
                    } else {
                        emitter.onError(Throwable(syravanServerValidation.errorMessage))
                        Clog.d("Server Validation failed")
                    }
                } else if(it.type == "is_phone_number") {
                    // A valid number has exactly ten digits once formatting is stripped
                    val normalizedNumber = PhoneNumberUtils.normalizeNumber(block.textValue)
                    // normalizeNumber strips formatting characters. For example, "(555) 123-4567"
                    // becomes "5551234567" (10 characters, passes), while "1-555-123-4567" becomes
                    // "15551234567" (11 characters, fails).
                    Clog.d("validating: $normalizedNumber")

                    if(normalizedNumber.length == 10) {
                        emitter.onSuccess(it)
                        Clog.d("Validation Passed")
                    } else {
                        // This branch does not call the validator's validate method or use its
                        // errorMessage. The failure text is built from the raw, unnormalized
                        // input.
                        emitter.onError(Throwable("${block.textValue} is not a valid phone number."))
                        Clog.d("Validation failed")
                    }
                } else {

                    // Every other type relies on the validator's own validate method and
                    // errorMessage.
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

        // The progress flag is raised before subscribing. The success, error and completion
        // handlers lower it again.
        progressLiveData.postValue(true)

        mCompositeDisposable.add(
            Single.concat(rxValidatorList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    progressLiveData.postValue(false)
                    Clog.e("Validation passes: No Validation Error: ${it.errorMessage}")
                    individualValidatorLiveData.postValue(null)
                }, {
                    progressLiveData.postValue(false)
                    Clog.e("Validation Error: ${it.message}")
                    individualValidatorLiveData.postValue(it.message)
                }, {
                    progressLiveData.postValue(false)
                    if (rxValidatorList.isEmpty()) {
                        individualValidatorLiveData.postValue(null)
                    }
                })
        )
    }
}
