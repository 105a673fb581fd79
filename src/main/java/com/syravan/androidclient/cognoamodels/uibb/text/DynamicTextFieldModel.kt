/*
 * Text field block read from JSON, holding the label, value, editability, formatter, autocomplete,
 * accessibility and keyboard settings. Its one computed property turns content_type and the
 * autocorrect setting into Android InputType flags for the field's keyboard.
 */
package com.syravan.androidclient.cognoamodels.uibb.text

import android.text.InputType
import com.syravan.androidclient.cognoamodels.uibb.Block
import com.google.gson.annotations.SerializedName

class DynamicTextFieldModel: Block() {

    @SerializedName("label")
    var textLabel: String? = null

    @SerializedName("value")
    var textValue: String? = null

    /**
     * Defaults to true when the JSON omits "editable".
     */
    @SerializedName("editable")
    var isTextFieldEditable = true

    @SerializedName("formatter")
    var textFieldFormatter: String? = null

    @SerializedName("autocompleter")
    var textFieldAutocompleter: TextFieldAutocompleter? = null

    @SerializedName("accessibility")
    var textFieldAccessibility: TextFieldAccessibility? = null

    @SerializedName("content_type")
    var contentType: String? = null

    @SerializedName("autocorrect")
    var isAutoCorrect = false

    @SerializedName("next_tab_button_id")
    var nextButtonId: String? = null

    /**
     * Recomputed on each read, so later changes to contentType or isAutoCorrect take effect; a
     * null or unknown content type falls back to plain text.
     */
    val inputTypeFromContentType: Int
        get() {
            var inputType = InputType.TYPE_CLASS_TEXT // default type
            when (contentType) {
                "name", "given_name", "family_name" -> inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PERSON_NAME or InputType.TYPE_TEXT_FLAG_CAP_WORDS
                "telephone_number" -> inputType = InputType.TYPE_CLASS_PHONE
                "postal_code" -> inputType = InputType.TYPE_CLASS_NUMBER
                "new_password" -> inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                "email_address" -> inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            }

            // Autocorrect is added for every type except phone; for example, email_address with
            // autocorrect on yields TEXT | EMAIL_ADDRESS | AUTO_CORRECT.
            if (isAutoCorrect && "telephone_number" != contentType) {
                inputType = inputType or InputType.TYPE_TEXT_FLAG_AUTO_CORRECT
            }
            return inputType
        }
}
