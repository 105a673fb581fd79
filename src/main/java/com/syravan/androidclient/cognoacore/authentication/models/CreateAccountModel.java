/*
 * Mutable holder for account-creation input: an auth nonce plus a nested NewUserModel with the new
 * user's details. Both levels are filled through setters and read through getters, and
 * CreateAccountRequestMapper reads every getter to build the network request. Nothing is validated
 * or defaulted beyond Java's own defaults, so unset strings stay null and unset flags stay false.
 */
package com.syravan.androidclient.cognoacore.authentication.models;

public class CreateAccountModel {

    /**
     * Passed unchanged as the first argument of CreateAccountRequest.
     */
    private String authNonce;
    /**
     * Null until setNewUser runs. The mapper dereferences it, so it must be set before mapping.
     */
    private NewUserModel newUser;

    public String getAuthNonce() {
        return authNonce;
    }

    public void setAuthNonce(String authNonce) {
        this.authNonce = authNonce;
    }

    public NewUserModel getNewUser() {
        return newUser;
    }

    public void setNewUser(NewUserModel newUser) {
        this.newUser = newUser;
    }

    /**
     * Declared static, so it can be built and filled before any CreateAccountModel exists and then
     * attached with setNewUser.
     */
    public static class NewUserModel {

        /**
         * All ten values are Strings, including the terms-of-service flag, and the mapper forwards
         * each as text without conversion.
         */
        private String newUserFirstName, newUserLastName, newUserEmail,
                newUserPassword, isTermsOfServiceChecked, practiceSlug, partnerSlug,
                clinicalTrialSlug, zipCode, accessCode;
        /**
         * Primitive booleans, so they are never null and read false whenever their setters were
         * not called.
         */
        private boolean isNewUserClinicalTrialQualified, isNewUserClinicalTrialConsented;

        public String getNewUserFirstName() {
            return newUserFirstName;
        }

        public void setNewUserFirstName(String newUserFirstName) {
            this.newUserFirstName = newUserFirstName;
        }

        public String getNewUserLastName() {
            return newUserLastName;
        }

        public void setNewUserLastName(String newUserLastName) {
            this.newUserLastName = newUserLastName;
        }

        public String getNewUserEmail() {
            return newUserEmail;
        }

        public void setNewUserEmail(String newUserEmail) {
            this.newUserEmail = newUserEmail;
        }

        public String getNewUserPassword() {
            return newUserPassword;
        }

        public void setNewUserPassword(String newUserPassword) {
            this.newUserPassword = newUserPassword;
        }

        /**
         * Returns the terms flag as a String, not a boolean. The mapper passes it as the fifth
         * NewUser argument.
         */
        public String getIsTermsOfServiceChecked() {
            return isTermsOfServiceChecked;
        }

        public void setIsTermsOfServiceChecked(String isTermsOfServiceChecked) {
            this.isTermsOfServiceChecked = isTermsOfServiceChecked;
        }

        public String getPracticeSlug() {
            return practiceSlug;
        }

        public void setPracticeSlug(String practiceSlug) {
            this.practiceSlug = practiceSlug;
        }

        public String getPartnerSlug() {
            return partnerSlug;
        }

        public void setPartnerSlug(String partnerSlug) {
            this.partnerSlug = partnerSlug;
        }

        public String getClinicalTrialSlug() {
            return clinicalTrialSlug;
        }

        public void setClinicalTrialSlug(String clinicalTrialSlug) {
            this.clinicalTrialSlug = clinicalTrialSlug;
        }

        public String getZipCode() {
            return zipCode;
        }

        public void setZipCode(String zipCode) {
            this.zipCode = zipCode;
        }

        /**
         * Because the field name already starts with "is", the getter name carries the prefix
         * twice. CreateAccountRequestMapper calls these exact names, so a rename must be made
         * there too.
         */
        public boolean isIsNewUserClinicalTrialQualified() {
            return isNewUserClinicalTrialQualified;
        }

        public void setIsNewUserClinicalTrialQualified(boolean isNewUserClinicalTrialQualified) {
            this.isNewUserClinicalTrialQualified = isNewUserClinicalTrialQualified;
        }

        public boolean isIsNewUserClinicalTrialConsented() {
            return isNewUserClinicalTrialConsented;
        }

        public void setIsNewUserClinicalTrialConsented(boolean isNewUserClinicalTrialConsented) {
            this.isNewUserClinicalTrialConsented = isNewUserClinicalTrialConsented;
        }

        /**
         * Read last by the mapper and passed as the final NewUser argument.
         */
        public String getAccessCode() {
            return accessCode;
        }

        public void setAccessCode(String accessCode) {
            this.accessCode = accessCode;
        }
    }

}
