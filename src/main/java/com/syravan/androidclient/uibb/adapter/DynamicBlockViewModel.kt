/*
 * Base view model for one dynamic block: it holds the block, its validators and the LiveData that
 * the row observes, and it can run a blocking server-side check. Subclasses call validateBlock,
 * which first makes sure a required check sits at the front of internalValidators. They also
 * supply the request body used by SyravanServerValidator, which sends it with the current auth
 * token through the repository. cancelValidation clears the shared disposables and hides progress.
 */
package com.syravan.androidclient.uibb.adapter

import androidx.lifecycle.MutableLiveData
import com.syravan.androidclient.cognoacore.SyravanRepository
import com.syravan.androidclient.cognoacore.uibb.DynamicContentRepository
import com.syravan.androidclient.cognoamodels.uibb.Block
import com.syravan.androidclient.cognoamodels.uibb.network.ValidateRequestModel
import com.syravan.androidclient.cognoamodels.uibb.validators.RequiredValidator
import com.syravan.androidclient.cognoamodels.uibb.validators.ValidatorBlock
import com.syravan.androidclient.logger.Clog
import com.syravan.androidclient.uibb.DynamicContentViewModel
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

abstract class DynamicBlockViewModel<T : Block>(
    compositeDisposable: CompositeDisposable,
    syravanRepository: SyravanRepository,
    val dynamicContentRepository: DynamicContentRepository
) : DynamicContentViewModel(compositeDisposable, syravanRepository, dynamicContentRepository) {


    /**
     * This must be assigned before validateBlock runs, because createInternalValidators reads
     * block.required.
     */
    lateinit var block: T
    var internalValidators = arrayListOf<ValidatorBlock>()

    val adapterLiveData = MutableLiveData<Int>()
    val blockLiveData = MutableLiveData<Block>()
    val progressLiveData = MutableLiveData<Boolean>()

    var individualValidatorLiveData = MutableLiveData<String>()

    private fun createInternalValidators() {
        // Checking for an existing "required" validator keeps repeated validateBlock calls from
        // adding a second one. When added, it goes in at index 0, so it is first in the list.
        if (getValidatorOfType(internalValidators, "required") == null) {
            if (block.required) {
                internalValidators.add(0, RequiredValidator())
            }
        }
    }

    open fun validateBlock() {
        createInternalValidators()
    }

    fun cancelValidation() {
        mCompositeDisposable.clear()
        progressLiveData.postValue(false)
    }

    abstract fun buildServerValidationRequest(): ValidateRequestModel

    inner class SyravanServerValidator(private val validationRequestModel: ValidateRequestModel) :
        ValidatorBlock() {

        init {
            this.type = "syravan_server"
        }

        /**
         * The calling thread waits until the request finishes. The result is true when no message
         * came back for this block.
         */
        override fun validate(block: Block): Boolean {
            val authToken = mSyravanManager.authToken
            this.errorMessage = sendBlockValidationRequest(authToken, validationRequestModel)
            Clog.i("Is Server error message null? : ${errorMessage} ${errorMessage.isNullOrEmpty()}")
            return errorMessage.isNullOrEmpty()
        }

        private fun sendBlockValidationRequest(
            authToken: String,
            requestModel: ValidateRequestModel
        ): String? {
            var errorMessage: String? = null
            dynamicContentRepository.validateDynamicBlock(authToken, requestModel)
                .subscribeOn(Schedulers.io())
                .blockingSubscribe({
                    Clog.d("Server Validation Successful")
                    errorMessage = null
                }, {
                    val syravanError = mSyravanRepository.castToNetworkError(it)
                    // A failure keeps only the message keyed by block.id. If the error has no
                    // entry for that id, the message stays null and validate returns true.
                    errorMessage = syravanError.getValidationErrors()?.get(block.id)
                    Clog.e("Server Error message code : ${syravanError.getStatusCode()}")
                })
            Clog.d("Server Error Message: ${errorMessage}")
            return errorMessage
        }
    }
}
