/*
 * Shows a block as a labeled pair of large radio buttons, writes the user's choice back into the
 * block, and restyles the buttons when validation reports an error. setupView must run before
 * bind, because bind and the background helper read the lateinit views and context that it
 * assigns. bind puts the block on the view model, builds the label, pre-checks any stored value
 * and attaches the change listener. User selections go into viewModel.block.selectedValue, so a
 * later bind of the same block checks that value again. Validation results arrive through
 * updateValidationState, which swaps the button backgrounds and the error text.
 */
package com.syravan.androidclient.uibb.dynamicviews.viewholders

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.syravan.androidclient.R
import com.syravan.androidclient.cognoamodels.uibb.Block
import com.syravan.androidclient.cognoamodels.uibb.button.radiobutton.DynamicLargeRadioGroupModel
import com.syravan.androidclient.injection.component.DynamicViewHolderComponent
import com.syravan.androidclient.logger.Clog
import com.syravan.androidclient.uibb.adapter.DynamicBlockViewHolder
import com.syravan.androidclient.uibb.dynamicviews.viewmodels.DynamicLargeRadioGroupViewModel
import com.google.android.material.radiobutton.MaterialRadioButton

class DynamicLargeRadioGroupViewHolder(itemView: View) : DynamicBlockViewHolder<DynamicLargeRadioGroupModel,
                                                         DynamicLargeRadioGroupViewModel>(itemView) {

    lateinit var context: Context

    lateinit var labelText: TextView

    lateinit var largeRadioGroup: RadioGroup

    lateinit var largeRadioButtonStart: MaterialRadioButton

    lateinit var largeRadioButtonEnd: MaterialRadioButton

    lateinit var largeRadioGroupErrorText: TextView

    /**
     * Stays false until the first bind finishes, so only later binds call updateValidationStatus.
     */
    var validateContent = false

    /**
     * Get Reference to the View.
     * View Exists.
     * No reference to Block.
     * @param view root view of the view Holder.
     */
    override fun setupView(view: View) {
        // The item view's context is used for strings, colors, dimensions and drawables in bind
        // and updateRadioButtonBackgrounds.
        context = itemView.context
        labelText = view.findViewById(R.id.tv_dynamic_large_radio_button_label)

        largeRadioGroupErrorText = view.findViewById(R.id.tv_dynamic_large_radio_button_group)
        largeRadioGroup = view.findViewById(R.id.rg_dynamic_large_radio_button_group)
        largeRadioButtonStart = view.findViewById(R.id.rb_dynamic_large_radio_button_start)
        largeRadioButtonEnd = view.findViewById(R.id.rb_dynamic_large_radio_button_end)
    }

    /**
     * Block reference is set to the ViewModel, cast to its
     * corresponding subtype.
     * @param block View will be initialized with this Block.
     */
    override fun bind(block: Block) {
        // The cast throws ClassCastException if a block of another type is passed.
        viewModel.block = block as DynamicLargeRadioGroupModel
        val label: String? = viewModel.block.label
        val dynamicRadioButtonModels = viewModel.block.buttons

        // Only the first and last models are shown, and first() throws on an empty list. With one
        // model, both buttons show it.
        val startButtonModel = dynamicRadioButtonModels.first()
        val endButtonModel = dynamicRadioButtonModels.last()

        if (label == null) {
            labelText.visibility = View.GONE
        } else {
            if (viewModel.block.required) {
                labelText.text = label
            } else {
                // The two leading spaces keep the suffix apart from the label. Both spans start at
                // label.length, so for a label "Name" they cover index 4 up to 4 plus the suffix
                // length, and the label itself keeps its normal style.
                val optionalLabel = "  " + context.getString(R.string.dynamic_field_optional_label)
                val spannableLabel = SpannableString(label + optionalLabel)

                val labelLength: Int = label.length

                val optionalTextColor = ContextCompat.getColor(context, R.color.optional_label_text_color)

                // SPAN_EXCLUSIVE_EXCLUSIVE means text later inserted at either edge of the suffix
                // does not take on its color.
                spannableLabel.setSpan(
                    ForegroundColorSpan(optionalTextColor),
                    labelLength,
                    labelLength + optionalLabel.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                val optionalLabelTextSize = context.resources.getDimensionPixelSize(R.dimen.uibb_optional_label_text_size)

                spannableLabel.setSpan(
                    AbsoluteSizeSpan(optionalLabelTextSize),
                    labelLength,
                    labelLength + optionalLabel.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                labelText.text = spannableLabel
            }
        }

        largeRadioButtonStart.text = startButtonModel.label
        // The tag holds the option value. It is matched during pre-selection and cast back to
        // String when saving.
        largeRadioButtonStart.tag = startButtonModel.value
        largeRadioButtonEnd.text = endButtonModel.label
        largeRadioButtonEnd.tag = endButtonModel.value

        // Pre-select value, if an initial value was set.
        val initialSelectedValue = viewModel.block.selectedValue
        Clog.d("Pre-selected value $initialSelectedValue")

        if (initialSelectedValue != null) {
            // when compares with equals against each tag. A stored value that matches neither tag
            // leaves both buttons as they were.
            when(initialSelectedValue) {
                largeRadioButtonStart.tag -> {
                    largeRadioButtonStart.isChecked = true
                }
                largeRadioButtonEnd.tag -> {
                    largeRadioButtonEnd.isChecked = true
                }
            }
        }

        // The listener is attached after pre-selection, so on the first bind the initial check
        // does not trigger a save.
        largeRadioGroup.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                // Any change of selection clears the error styling by passing null, which is
                // treated as no error.
                updateRadioButtonBackgrounds(null)
                dismissSoftKeyboardOnFocus(largeRadioGroup)
                // checkedId identifies the newly checked button, and its id decides which tag is
                // saved.
                val radioButton: MaterialRadioButton = group.findViewById(checkedId)
                when(radioButton.id) {
                    R.id.rb_dynamic_large_radio_button_end -> {
                        saveUserSelectedValue(largeRadioButtonEnd.tag as String)
                    }

                    R.id.rb_dynamic_large_radio_button_start -> {
                        saveUserSelectedValue(largeRadioButtonStart.tag as String)
                    }
                }
            }
        })

        // Skip validation on the first bind.
        if(validateContent) {
            updateValidationStatus()
        }

        // From now on, rebinding this holder runs validation.
        validateContent = true

    }

    /**
     * Called on each Content Validation.
     * @param errorMessage null in case of no error.
     */
    override fun updateValidationState(errorMessage: String?) {
        Clog.d("Validation Error Message: $errorMessage")

        // Validation errors are only shown through the button backgrounds and the error text view.
        updateRadioButtonBackgrounds(errorMessage)
    }

    /**
     * Maps the selected choice with the block.
     * @param selectedValue of the user.
     */
    private fun saveUserSelectedValue(selectedValue: String) {
        // Storing the value on the block keeps the choice across rebinds, because bind reads
        // selectedValue again.
        viewModel.block.selectedValue = selectedValue
        Clog.d("User selected value $selectedValue")
    }

    override fun injectDependencies(viewHolderComponent: DynamicViewHolderComponent) {
        viewHolderComponent.inject(this)
    }

    private fun updateRadioButtonBackgrounds(errorMessage: String?) {
        // A null message and an empty message both restore the normal selector and clear the error
        // text.
        if (errorMessage == null || errorMessage.isEmpty()) {
            largeRadioButtonStart.background = ContextCompat.getDrawable(context, R.drawable.dynamic_large_radio_button_selector)
            largeRadioButtonEnd.background = ContextCompat.getDrawable(context, R.drawable.dynamic_large_radio_button_selector)
            largeRadioGroupErrorText.text = null
        } else {
            // Both buttons get the error drawable, because the error applies to the whole group.
            largeRadioButtonStart.background = ContextCompat.getDrawable(context, R.drawable.dynamic_large_radio_button_error)
            largeRadioButtonEnd.background = ContextCompat.getDrawable(context, R.drawable.dynamic_large_radio_button_error)
            largeRadioGroupErrorText.text = errorMessage
        }
    }
}
