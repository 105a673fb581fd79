/*
 * Holds a guardian's name, phone number and postal address as plain strings. Each getter and
 * setter stores and returns the value as given, with no checks or formatting. Every field starts
 * null until its setter runs, so reading a field that was never set returns null.
 */
package com.syravan.androidclient.familyprofile.data.models;

public class GuardianInputData {

    private String mGuardianLastName;
    private String mGuardianFirstName;
    private String mGuardianPhoneNumber;
    /**
     * The address is split into two street lines plus city, state and zip, all kept as strings, so
     * a zip keeps any leading zeros and nothing here validates or joins the parts.
     */
    private String mGuardianAddress1;
    private String mGuardianAddress2;
    private String mGuardianCity;
    private String mGuardianState;
    private String mGuardianZip;

    public String  getGuardianLastName() {
        return mGuardianLastName;
    }

    public void setGuardianLastName(String guardianLastName) {
        this.mGuardianLastName = guardianLastName;
    }

    public String  getGuardianFirstName() {
        return mGuardianFirstName;
    }

    public void setGuardianFirstName(String guardianFirstName) {
        this.mGuardianFirstName = guardianFirstName;
    }

    public String  getGuardianPhoneNumber() {
        return mGuardianPhoneNumber;
    }

    public void setGuardianPhoneNumber(String guardianPhoneNumber) {
        this.mGuardianPhoneNumber = guardianPhoneNumber;
    }

    public String  getGuardianAddress1() {
        return mGuardianAddress1;
    }

    public void setGuardianAddress1(String guardianAddress1) {
        this.mGuardianAddress1 = guardianAddress1;
    }

    public String  getGuardianAddress2() {
        return mGuardianAddress2;
    }

    public void setGuardianAddress2(String guardianAddress2) {
        this.mGuardianAddress2 = guardianAddress2;
    }

    public String  getGuardianCity() { return mGuardianCity; }

    public void setGuardianCity(String guardianCity) { this.mGuardianCity = guardianCity; }

    public String  getGuardianState() { return mGuardianState; }

    public void setGuardianState(String guardianState) { this.mGuardianState = guardianState; }

    public String  getGuardianZip() { return mGuardianZip; }

    public void setGuardianZip(String guardianZip) { this.mGuardianZip = guardianZip; }

}
