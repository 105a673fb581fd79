/*
 * Base for RecyclerView holders that are their own LifecycleOwner. The constructor runs onCreate,
 * which builds a Dagger component from the application component and a module holding this holder.
 * It injects the view model, lifecycle registry and manager through the subclass, moves the
 * registry to CREATED, then sets up observers and the view. onStart, onStop and onDestroy are
 * driven from outside, for example by AdapterLifecycleObserver, and step the registry between
 * RESUMED, CREATED and DESTROYED. LiveData observed with this holder as owner therefore delivers
 * only while the holder is started. Validation errors flow from the view model's
 * individualValidatorLiveData into updateValidationState.
 */
package com.syravan.androidclient.uibb.adapter

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.CallSuper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.syravan.androidclient.SyravanApplication
import com.syravan.androidclient.cognoamodels.uibb.Block
import com.syravan.androidclient.cognoamodels.uibb.validators.ActionResponseValidator
import com.syravan.androidclient.core.base.SyravanManager
import com.syravan.androidclient.injection.component.DaggerDynamicViewHolderComponent
import com.syravan.androidclient.injection.component.DynamicViewHolderComponent
import com.syravan.androidclient.injection.module.DynamicViewHolderModule
import com.syravan.androidclient.uibb.DynamicContentViewModel
import javax.inject.Inject

abstract class DynamicBlockViewHolder<T : Block, VM : DynamicBlockViewModel<T>>(itemView: View) : RecyclerView.ViewHolder(itemView), LifecycleOwner {
    @Inject
    lateinit var viewModel: VM
    @Inject
    lateinit var lifecycleRegistry: LifecycleRegistry
    @Inject
    lateinit var syravanManager: SyravanManager

    /**
     * Not injected; it must be assigned before it is read, or an
     * UninitializedPropertyAccessException is thrown.
     */
    lateinit var mainViewModel: DynamicContentViewModel

    /**
     * Hides the soft keyboard for the window that holds the given view, with no extra flags.
     */
    fun dismissSoftKeyboardOnFocus(view: View) {
        (itemView.context.getSystemService(
                Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager?)?.apply {
            hideSoftInputFromWindow(
                    view.windowToken,
                    0
            )
        }
    }

    /**
     * This runs inside the base constructor, before subclass property initializers, so overrides
     * of injectDependencies, setupObservers and setupView must not rely on properties the subclass
     * initializes in their declarations.
     */
    init {
        onCreate()
    }


    override fun getLifecycle(): Lifecycle = lifecycleRegistry
    abstract fun bind(block: Block)

    protected fun onCreate(){
        // Injection must come first, because lifecycleRegistry and viewModel are lateinit and used
        // below.
        injectDependencies(buildViewHolderComponent())
        lifecycleRegistry.currentState = Lifecycle.State.INITIALIZED
        // At CREATED, observers added in setupObservers are registered but stay inactive until
        // onStart.
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
        setupObservers()
        setupView(itemView)
    }

    open fun onStart(){
        // Observers become active on reaching STARTED and receive the latest LiveData value.
        lifecycleRegistry.currentState = Lifecycle.State.STARTED
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED
    }

    fun onStop(){
        // Back at CREATED, LiveData stops delivering to this holder's observers.
        lifecycleRegistry.currentState =  Lifecycle.State.STARTED
        lifecycleRegistry.currentState =  Lifecycle.State.CREATED
    }

    fun onDestroy() {
        // At DESTROYED, LiveData removes the observers owned by this holder.
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
    }

    private fun buildViewHolderComponent(): DynamicViewHolderComponent {
        // The application context must be a SyravanApplication, or the cast throws
        // ClassCastException.
        return DaggerDynamicViewHolderComponent.builder()
                .syravanApplicationComponent((itemView.context.applicationContext as SyravanApplication).syravanApplicationComponent)
                .dynamicViewHolderModule(DynamicViewHolderModule(this))
                .build()
    }

    protected abstract fun injectDependencies(viewHolderComponent: DynamicViewHolderComponent)
    protected abstract fun setupView(view:View)
    open protected fun updateValidationState(errorMsg: String?) {}

    /**
     * Observes the individual validator LiveData and passes each posted error message
     * to updateValidationState( errorMsg ) so the UI can show it.
     */
    @CallSuper
    protected open fun setupObservers() {
        viewModel.individualValidatorLiveData.observe(this, Observer<String> {
            errorTxt ->
            updateValidationState(errorTxt)
        })
    }

    /**
     * Only the first validator is checked, and an empty list does nothing; when it is an
     * ActionResponseValidator, the pending validation is cancelled and its error message is
     * posted, reaching updateValidationState on the main thread.
     */
    protected fun updateValidationStatus(){
        with(viewModel.block.validatorsList){
            if (size > 0){
                val validator = this[0]
                if (validator is ActionResponseValidator) {
                    with(viewModel) {
                        cancelValidation()
                        individualValidatorLiveData.postValue(validator.errorMessage)
                    }
                }
            }
        }
    }

}
