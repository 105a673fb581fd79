package com.syravan.androidclient.uibb.dynamicviews.viewholders

import android.content.res.ColorStateList
import android.telephony.PhoneNumberFormattingTextWatcher
import android.telephony.PhoneNumberUtils
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.syravan.androidclient.R
import com.syravan.androidclient.cognoamodels.uibb.Block
import com.syravan.androidclient.cognoamodels.uibb.text.DynamicTextFieldModel
import com.syravan.androidclient.injection.component.DynamicViewHolderComponent
import com.syravan.androidclient.logger.Clog
import com.syravan.androidclient.uibb.adapter.DynamicBlockViewHolder
import com.syravan.androidclient.uibb.dynamicviews.viewmodels.DynamicTextFieldViewModel
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.util.Locale

class DynamicTextFieldViewHolder(itemView: View) :
    DynamicBlockViewHolder<DynamicTextFieldModel, DynamicTextFieldViewModel>(itemView),
    TextWatcher, TextView.OnEditorActionListener {

    /**
     * False until the first onContentUpdated call, so binding a block never shows a validation
     * error before the model has been applied once; every later update then validates.
     */
    var validateContent: Boolean = false
    lateinit var textInputLayout: TextInputLayout
    lateinit var editText: TextInputEditText
    lateinit var optionalLabel: TextView
    lateinit var loadingDrawable: CircularProgressDrawable
    private var phoneWatcher: PhoneNumberFormattingTextWatcher? = null
    private lateinit var defaultTextColors: ColorStateList

    init {
        Clog.d("TextField (re)created")
    }


    override fun setupView(view: View) {
        Clog.d("setupView")

        textInputLayout = view.findViewById(R.id.til_dynamic_text_field)
        editText = view.findViewById(R.id.edt_dynamic_text_field)
        optionalLabel = view.findViewById(R.id.tv_dynamic_text_optional_label)
        defaultTextColors = editText.textColors

        // Create the loading spinner for when data is loading
        loadingDrawable =
            CircularProgressDrawable(textInputLayout.context)
        loadingDrawable.setStyle(CircularProgressDrawable.DEFAULT)
        // The end icon starts activated so a custom drawable set later is shown right away.
        textInputLayout.setEndIconActivated(true)
    }

    override fun setupObservers() {
        Clog.d("SetupObservers")
        super.setupObservers()
        // call the super method, then add the extras
        viewModel.blockLiveData.observe(this, Observer {
            this.onContentUpdated(it)
        })
        viewModel.progressLiveData.observe(this, Observer {
            this.onProgressUpdated(it)
        })
    }

    override fun afterTextChanged(s: Editable?) {
        // Every edit is mirrored into the block. When the phone watcher is present, this includes
        // the formatting characters it inserts.
        viewModel.block.textValue = s.toString()
    }

    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {
    }

    override fun injectDependencies(viewHolderComponent: DynamicViewHolderComponent) {
        viewHolderComponent.inject(this)
    }

    /*
        This function handles any of the keyboard type actions (Enter, Next, etc) from the
        virtual keyboard. This allows for the keyboard "Done" button to behave the same as
        clicking the 'Next' button on the layout
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        Clog.d("editor action\nview: $v, actionId: $actionId")
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            Clog.d("action = DONE, invoke Action from button with id: ${v?.tag}")
            // The tag holds nextButtonId and is only set when IME_ACTION_DONE is chosen, so the
            // cast applies to a string button id. Returning false when no action is found lets the
            // keyboard handle the event itself.
            return mainViewModel.getActionFromBlockId(v?.tag as String)?.let {
                mainViewModel.performAction(it)
                true
            } ?: false
        } else {
            // we did not trigger any action, keyboard event shouldn't be gobbled
            return false
        }
    }

    override fun bind(block: Block) {

        // assign the incoming block to the ViewModel
        viewModel.block = block as DynamicTextFieldModel

        // Get data from the viewModel's block and load it up into the views
        val textContent = viewModel.block.textValue
        // This setText runs before this holder is added as a watcher, so loading the stored value
        // does not write back into the block through afterTextChanged.
        editText.removeTextChangedListener(this)
        phoneWatcher?.let { editText.removeTextChangedListener(it) }
        phoneWatcher = null
        editText.setText(textContent)

        // Add the listener to the EditText
        editText.addTextChangedListener(this)

        // If this is a phone number text filed, then format it as such
        if ("us_10_digit_phone_number" == viewModel.block.textFieldFormatter) {
            Clog.d("add phone number watcher")
            phoneWatcher = PhoneNumberFormattingTextWatcher("US").also {
                editText.addTextChangedListener(it)
            }
            // Format any text that has already been loaded
            if (textContent != null)
                // The phone watcher and this holder are both attached here, so the formatted text
                // is stored back into the block's textValue. For example, ten digits become the
                // US grouped form, such as (555) 123-4567.
                editText.setText(
                    PhoneNumberUtils.formatNumber(
                        textContent,
                        "US"
                    )
                )
        }

        //Add in the focus handling of the edit text
        editText.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                Clog.d("${viewModel.block.id} got focus")
            } else {
                Clog.d("${viewModel.block.id} lost focus")
                // Validation runs only when the field loses focus, not on each keystroke.
                viewModel.validateBlock()
            }
        }

        // Add the keyboard action magic -
        // if the nextButtonId is not set, use ActionNext as the icon on the keyboard and
        // make no effort to link the field to a button
        if (viewModel.block.nextButtonId.isNullOrBlank()) {
            editText.imeOptions = EditorInfo.IME_ACTION_NEXT
        } else {
            // the keyboard's Done action should invoke the next button's action
            editText.imeOptions = EditorInfo.IME_ACTION_DONE
            // The button id is kept on the view so onEditorAction can find the action without
            // holding a reference to the block.
            editText.tag = viewModel.block.nextButtonId

        }
        // add the editor action listener to this editText
        editText.setOnEditorActionListener(this)

        // apply the current content right away
        onContentUpdated(viewModel.block)

    }

    //Handle changes in the models content
    fun onContentUpdated(data: Block) {
        // Update the hint when it changes
        textInputLayout.hint = viewModel.block.textLabel

        editText.inputType = viewModel.block.inputTypeFromContentType

        // If the block is required, then hide the "optional" label
        if (viewModel.block.required) {
            optionalLabel.visibility = View.INVISIBLE
        } else {
            optionalLabel.visibility = View.VISIBLE
        }

        // if this field is not editable, change to read only style
        if (!viewModel.block.isTextFieldEditable) {
            textInputLayout.setEndIconDrawable(R.drawable.ic_readonly_24dp)
            textInputLayout.endIconMode = TextInputLayout.END_ICON_CUSTOM
            // These read-only settings are undone below when the field is editable.
            textInputLayout.setEndIconTintList(
                ContextCompat.getColorStateList(itemView.context, R.color.read_only_icon_color))
            editText.apply {
                isEnabled = false
                isFocusable = false
                isClickable = false
                setTextColor(ContextCompat.getColor(itemView.context, R.color.hint_text))
            }
        } else {
            if (viewModel.progressLiveData.value != true)
                textInputLayout.endIconMode = TextInputLayout.END_ICON_NONE
            editText.apply {
                isEnabled = true
                isFocusable = true
                isFocusableInTouchMode = true
                isClickable = true
                setTextColor(defaultTextColors)
            }
        }

        //Validate the content if its been set before
        if (validateContent)
            updateValidationStatus()
        // After the first call, which comes from bind, later LiveData updates validate the field.
        validateContent = true // set the flag so content is validated next time
    }


    // Handle changes in progress status
    fun onProgressUpdated(state: Boolean) {
        // Show the loading spinner while in progress, otherwise no end icon
        if (state) {
            // The spinner replaces any read-only end icon. Turning progress off clears the end
            // icon entirely.
            textInputLayout.endIconDrawable = loadingDrawable
            textInputLayout.endIconMode = TextInputLayout.END_ICON_CUSTOM
            loadingDrawable.start()
        } else {
            textInputLayout.endIconMode = TextInputLayout.END_ICON_NONE
            // Stopping the drawable ends its animation while it is no longer shown.
            loadingDrawable.stop()
        }
    }

    // Method to update the view's validation state
    override fun updateValidationState(errorMessage: String?) {
        Clog.d("Validation Error Message: $errorMessage")
        textInputLayout.error = errorMessage
    }

}
