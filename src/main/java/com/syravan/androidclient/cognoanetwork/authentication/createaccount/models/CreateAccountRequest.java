/*
 * Models the JSON body for creating an account. Gson writes the nonce under "nonce" and a nested
 * object under "user", using each @SerializedName key rather than the Java field name. Values
 * arrive through the constructors and can be changed with setters before sending. Gson reads the
 * fields directly, so renaming a getter or setter leaves the JSON unchanged, while changing a key
 * changes what the server receives.
 */
package com.syravan.androidclient.cognoanetwork.authentication.createaccount.models;

import com.google.gson.annotations.SerializedName;

public class CreateAccountRequest
{
    @SerializedName("nonce")
    private String authNonce;

    /**
     * With default Gson settings, a null field is left out of the JSON rather than sent as null;
     * this applies to "user" and to every String field here.
     */
    @SerializedName("user")
    private NewUser newUser;


    /**
     * Both arguments are stored by reference without validation, so later changes made to the same
     * NewUser still reach the serialized body.
     */
    public CreateAccountRequest(String authNonce, NewUser newUser)
    {
        this.authNonce = authNonce;
        this.newUser = newUser;
    }


    public String getAuthNonce()
    {
        return authNonce;
    }


    public void setAuthNonce( String authNonce )
    {
        this.authNonce = authNonce;
    }


    public NewUser getNewUser()
    {
        return newUser;
    }


    public void setNewUser( NewUser newUser )
    {
        this.newUser = newUser;
    }


    /**
     * Static, so it can be created without an outer CreateAccountRequest and then passed into that
     * class's constructor.
     */
    public static class NewUser
    {
        @SerializedName("first_name")
        private String newUserFirstName;

        @SerializedName("last_name")
        private String newUserLastName;

        @SerializedName("email")
        private String newUserEmail;

        @SerializedName("password")
        private String newUserPassword;

        /**
         * Sent as a JSON string rather than a boolean because the field is a String; for example,
         * "true" is written with quotes.
         */
        @SerializedName("terms_of_service")
        private String isTermsOfServiceChecked;

        @SerializedName("practice_slug")
        private String practiceSlug;

        @SerializedName("partner_slug")
        private String partnerSlug;

        @SerializedName("clinical_trial_slug")
        private String clinicalTrialSlug;

        @SerializedName("zip_code")
        private String zipCode;

        /**
         * Primitive booleans are always written, false included, unlike the String fields, which
         * drop out when null.
         */
        @SerializedName("clinical_trial_qualified")
        private boolean isNewUserClinicalTrialQualified;

        @SerializedName("clinical_trial_consented")
        private boolean isNewUserClinicalTrialConsented;

        @SerializedName("access_code")
        private String accessCode;


        /**
         * Parameters are positional and ten of them are Strings, so swapping two, such as
         * practiceSlug and partnerSlug, still compiles but sends the values under the wrong keys;
         * trialSlug goes to clinical_trial_slug and newUserZipCode to zip_code.
         */
        public NewUser( String newUserFirstName, String newUserLastName, String newUserEmail,
                        String newUserPassword, String termsOfService, String practiceSlug,
                        String partnerSlug, String trialSlug, String newUserZipCode,
                        boolean isClinicalTrialQualifiedSwitchOn, boolean isClinicalTrialConsentSwitchOn,
                        String accessCode )
        {
            this.newUserFirstName = newUserFirstName;
            this.newUserLastName = newUserLastName;
            this.newUserEmail = newUserEmail;
            this.newUserPassword = newUserPassword;
            // The termsOfService string is stored as given; nothing here turns it into a yes or no
            // value.
            this.isTermsOfServiceChecked = termsOfService;
            this.practiceSlug = practiceSlug;
            this.partnerSlug = partnerSlug;
            this.clinicalTrialSlug = trialSlug;
            this.zipCode = newUserZipCode;
            this.isNewUserClinicalTrialQualified = isClinicalTrialQualifiedSwitchOn;
            this.isNewUserClinicalTrialConsented = isClinicalTrialConsentSwitchOn;
            this.accessCode = accessCode;
        }


        public String getNewUserFirstName()
        {
            return newUserFirstName;
        }


        public void setNewUserFirstName( String newUserFirstName )
        {
            this.newUserFirstName = newUserFirstName;
        }


        public String getNewUserLastName()
        {
            return newUserLastName;
        }


        public void setNewUserLastName( String newUserLastName )
        {
            this.newUserLastName = newUserLastName;
        }


        public String getNewUserEmail()
        {
            return newUserEmail;
        }


        public void setNewUserEmail( String newUserEmail )
        {
            this.newUserEmail = newUserEmail;
        }


        public String getNewUserPassword()
        {
            return newUserPassword;
        }


        public void setNewUserPassword( String newUserPassword )
        {
            this.newUserPassword = newUserPassword;
        }


        public String getIsTermsOfServiceChecked()
        {
            return isTermsOfServiceChecked;
        }


        public void setIsTermsOfServiceChecked( String isTermsOfServiceChecked )
        {
            this.isTermsOfServiceChecked = isTermsOfServiceChecked;
        }


        public String getPracticeSlug()
        {
            return practiceSlug;
        }


        public void setPracticeSlug( String practiceSlug )
        {
            this.practiceSlug = practiceSlug;
        }


        public String getPartnerSlug()
        {
            return partnerSlug;
        }


        public void setPartnerSlug( String partnerSlug )
        {
            this.partnerSlug = partnerSlug;
        }


        public String getClinicalTrialSlug()
        {
            return clinicalTrialSlug;
        }


        public void setClinicalTrialSlug( String clinicalTrialSlug )
        {
            this.clinicalTrialSlug = clinicalTrialSlug;
        }


        public String getZipCode()
        {
            return zipCode;
        }


        public void setZipCode( String zipCode )
        {
            this.zipCode = zipCode;
        }


        /**
         * Getter names such as this one play no part in serialization, since Gson reads the field
         * directly.
         */
        public boolean isIsNewUserClinicalTrialQualified()
        {
            return isNewUserClinicalTrialQualified;
        }


        public void setIsNewUserClinicalTrialQualified( boolean isNewUserClinicalTrialQualified )
        {
            this.isNewUserClinicalTrialQualified = isNewUserClinicalTrialQualified;
        }


        public boolean isIsNewUserClinicalTrialConsented()
        {
            return isNewUserClinicalTrialConsented;
        }


        public void setIsNewUserClinicalTrialConsented( boolean isNewUserClinicalTrialConsented )
        {
            this.isNewUserClinicalTrialConsented = isNewUserClinicalTrialConsented;
        }


        public String getAccessCode()
        {
            return accessCode;
        }


        /**
         * Written under "access_code"; if left null, the key is omitted from the body.
         */
        public void setAccessCode( String accessCode )
        {
            this.accessCode = accessCode;
        }
    }
}
