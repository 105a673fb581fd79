/*
 * Shows a birth-date field that cannot be typed into. Tapping it opens a date picker limited to
 * dates up to today, and picking a date opens a dialog that asks the user to confirm the resulting
 * age. bind stores the block in the view model, shows the label and the optional tag, shows either
 * the placeholder or the stored date, and then rebuilds the picker through
 * setupDateSelectorDialog. Only the confirm button writes the chosen date to selectedValue, as
 * yyyy-MM-dd; the neutral button reopens the picker. Losing focus, cancelling the picker and
 * confirming each call validateBlock, and updateValidationState shows the resulting message.
 */
package com.syravan.androidclient.uibb.dynamicviews.viewholders

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.text.InputType
import android.view.View
import android.widget.DatePicker
import android.widget.TextView
import com.syravan.androidclient.R
import com.syravan.androidclient.cognoamodels.uibb.Block
import com.syravan.androidclient.cognoamodels.uibb.dateselector.DynamicBirthDateSelectorModel
import com.syravan.androidclient.core.utils.Util
import com.syravan.androidclient.injection.component.DynamicViewHolderComponent
import com.syravan.androidclient.logger.Clog
import com.syravan.androidclient.uibb.adapter.DynamicBlockViewHolder
import com.syravan.androidclient.uibb.dynamicviews.viewmodels.DynamicBirthDateSelectorViewModel
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import org.joda.time.LocalDate
import org.joda.time.Period
import org.joda.time.PeriodType
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DynamicBirthDateSelectorViewHolder(itemView: View)
    : DynamicBlockViewHolder<DynamicBirthDateSelectorModel, DynamicBirthDateSelectorViewModel>(itemView) {

    private lateinit var context: Context
    private lateinit var dateSelectorEdt: TextInputEditText
    private lateinit var labelText: TextView
    private lateinit var optionalLabel: TextView
    private lateinit var dateSelectorTil: TextInputLayout
    private lateinit var datePickerDialog: DatePickerDialog
    /**
     * Set only in onDateSet, so confirmBirthDateDialog must run after a date has been picked or
     * this lateinit access throws.
     */
    private lateinit var selectedDate: Calendar


    /**
     * Validation status is skipped on the first bind and refreshed on every later bind.
     */
    var validateContent = false

    override fun injectDependencies(viewHolderComponent: DynamicViewHolderComponent) {
        viewHolderComponent.inject(this)
    }

    override fun setupView(view: View) {
        this.context = itemView.context
        labelText = view.findViewById(R.id.tv_label_dynamic_date_selector)
        optionalLabel = view.findViewById(R.id.tv_optional_label_dynamic_birth_date_selector)
        dateSelectorEdt = view.findViewById(R.id.edt_placeholder_dynamic_date_selector)
        dateSelectorTil = view.findViewById(R.id.til_dynamic_date_selector)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun bind(block: Block) {

        viewModel.block = block as DynamicBirthDateSelectorModel

        val label = viewModel.block.label
        val placeholder = viewModel.block.placeholder
        // Expected as yyyy-MM-dd, the same form that the confirm button stores.
        val selectedValue = viewModel.block.selectedValue

        // TYPE_NULL here and the null keyListener in setupDateSelectorDialog keep the field from
        // accepting typed input, so dates arrive only through the picker.
        dateSelectorEdt.inputType = InputType.TYPE_NULL

        if (null == label) {
            labelText.visibility = View.GONE;
        } else {
            labelText.text = label;
        }

        if (viewModel.block.required) {
            optionalLabel.visibility = View.GONE
        } else {
            optionalLabel.visibility = View.VISIBLE
        }


        if (null != placeholder) {
            dateSelectorEdt.setText(placeholder)
        }

        // When a stored value exists, its formatted text replaces the placeholder set just above;
        // a string that does not match yyyy-MM-dd makes SimpleDateFormat.parse throw a
        // ParseException.
        if (null != selectedValue) {

            val rawSelectedDate: Date? = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(selectedValue)

            if (null != rawSelectedDate) {
                dateSelectorEdt.setText(viewModel.formatSelectedDate("MMMM d, yyyy", rawSelectedDate))
            }
        }

        dateSelectorEdt.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(view: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    Clog.d("${viewModel.block.id} got focus")
                    dismissSoftKeyboardOnFocus(dateSelectorEdt)
                } else {
                    Clog.d("${viewModel.block.id} lost focus")
                    // Leaving the field runs validation, which can surface a required-field error
                    // without any date having been picked.
                    viewModel.validateBlock()
                }
            }
        }

        setupDateSelectorDialog()

        if (validateContent) {
            updateValidationStatus()
        }

        // Set after the check, so the first bind never shows a validation error and every later
        // bind refreshes it.
        validateContent = true

    }

    /**
     * A null message clears the error shown on the TextInputLayout.
     */
    override fun updateValidationState(errorMessage: String?) {
        dateSelectorTil.error = errorMessage
    }

    @SuppressLint("SetTextI18n")
    private fun setupDateSelectorDialog() {

        dateSelectorEdt.keyListener = null

        // Captured once per setup, so the picker reopens on that day at each click and the maximum
        // date stays fixed at this moment.
        val newCalendar = Calendar.getInstance()

        dateSelectorEdt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                datePickerDialog.datePicker.updateDate(newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH))
                datePickerDialog.show()
            }
        })

        val datePickerListener = object : DatePickerDialog.OnDateSetListener {
            // The picker's month is 0-based: choosing March gives month 2, which Calendar.set
            // takes as is, while Joda LocalDate needs 3, hence month + 1 below.
            override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {

                selectedDate = Calendar.getInstance()
                selectedDate.set(year, month, dayOfMonth)

                val calenderTime = selectedDate.time

                val format = "yyyy-MM-dd"
                // This yyyy-MM-dd string reaches the block only if the user confirms in the
                // following dialog.
                var formattedDate: String = viewModel.formatSelectedDate(format, calenderTime)

                val birthDateText = returnDaysSinceBirth(year, month + 1, dayOfMonth);
                confirmBirthDateDialog(formattedDate, birthDateText)

                Clog.d("DOB CID =>" + formattedDate)

            }

        }


        val year = newCalendar.get(Calendar.YEAR)
        val month = newCalendar.get(Calendar.MONTH)
        val day = newCalendar.get(Calendar.DAY_OF_MONTH)

        // A new dialog is built on every bind, which replaces the one held from any earlier bind
        // of this holder.
        datePickerDialog = DatePickerDialog(context, R.style.DatePicker, datePickerListener, year, month, day)
        datePickerDialog.setOnCancelListener(object : DialogInterface.OnCancelListener {
            override fun onCancel(di: DialogInterface?) {
                viewModel.validateBlock()
            }
        })
        val datePicker = datePickerDialog.datePicker

        // Dates after setup time cannot be chosen.
        datePicker.maxDate = newCalendar.time.time

        // Runs before the first show, so the picker opens in year view; the neutral button repeats
        // this before reshowing.
        switchToYearSelection(datePickerDialog)
    }


    @SuppressLint("SetTextI18n")
    private fun confirmBirthDateDialog(cid: String, birthDateText: String) {

        val calenderTime = selectedDate.time

        val format = "MMMM d, yyyy"
        val dateText: String = viewModel.formatSelectedDate(format, calenderTime)

        val confirmDateAlertDialog =
            AlertDialog.Builder(context, R.style.SyravanDialogTheme)
        confirmDateAlertDialog.setMessage(Util.fromHtml(context.getString(R.string.confirm_dob_dialog_title, birthDateText, dateText)))
        // Not cancelable, so the dialog closes only through the confirm or edit buttons.
        confirmDateAlertDialog.setCancelable(false)
        confirmDateAlertDialog.setPositiveButton(R.string.confirm, object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, i: Int) {
                dateSelectorEdt.setText(dateText)
                dateSelectorEdt.error = null
                // This is the only place where a picked date is saved to the block.
                viewModel.block.selectedValue = cid
                Clog.d("Selected BirthDate: " + cid)
                viewModel.validateBlock()
            }
        })
        confirmDateAlertDialog.setNeutralButton(
            R.string.confirm_child_dob_edit_dob_neutral_btn,
            object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface?, i: Int) {
                    switchToYearSelection(datePickerDialog)
                    datePickerDialog.show()
                }
            })
        confirmDateAlertDialog.show()
    }

    private fun switchToYearSelection(datePickerDialog: DatePickerDialog) {

        // So, that's how you switch to year view of the datepicker dialog
        val datePicker = datePickerDialog.datePicker
        // Clicks the first touchable view of the picker.
        val touchables = datePicker.touchables
        val yearPicker = touchables[0]
        yearPicker.performClick()
    }

    // Builds the age text in years and months from a birth date (month is 1-based).
    fun returnDaysSinceBirth(year: Int, month: Int, day: Int): String {

        val today = LocalDate()
        val birthDate = LocalDate(year, month, day)
        // The yearMonthDay type keeps whole years and months apart, for example 1 year 3 months
        // instead of 15 months.
        val period = Period(birthDate, today, PeriodType.yearMonthDay())

        val age = StringBuilder()
        age.append(period.years)
        // Only a count of exactly 1 uses the singular resource; 0 and 2 or more use the plural.
        // For example, 1 year and 0 months takes the year resource and then the months resource.
        if (period.getYears() > 1 || period.getYears() == 0) {
            age.append(" " + context.getString(R.string.birth_date_text_years) + " ")

        } else {
            age.append(" " + context.getString(R.string.birth_date_text_year) + " ")

        }
        age.append(context.getString(R.string.birth_date_text_and) + " ")

        age.append(period.getMonths())
        if (period.getMonths() > 1 || period.getMonths() == 0) {
            age.append(" " + context.getString(R.string.birth_date_text_months) + " ")
        } else {
            age.append(" " + context.getString(R.string.birth_date_text_month) + " ")
        }
        age.append(context.getString(R.string.birth_date_text_old))

        return age.toString()
    }
}
