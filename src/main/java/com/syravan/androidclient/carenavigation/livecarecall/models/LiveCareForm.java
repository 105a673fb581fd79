/*
 * Holds the live care form as separate strings: the toolbar title and header shown above the form,
 * and the prefilled values for its six inputs. Setters only store and getters only return. Nothing
 * is validated or trimmed here; the screen does that when the user sends the form.
 */
package com.syravan.androidclient.carenavigation.livecarecall.models;

/**
 * Texts and prefilled values of the live care request form; a value the server left null is "".
 */
public class LiveCareForm {
    private String mTitle;
    private String mHeader;
    private String mFirstName;
    private String mLastName;
    private String mEmail;
    private String mPhone;
    private String mZipCode;
    /**
     * Fills the child name input; each of the other values fills the input that shares its name.
     */
    private String mCurrentProfile;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getHeader() {
        return mHeader;
    }

    public void setHeader(String header) {
        mHeader = header;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public void setFirstName(String firstName) {
        mFirstName = firstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public void setLastName(String lastName) {
        mLastName = lastName;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public String getZipCode() {
        return mZipCode;
    }

    public void setZipCode(String zipCode) {
        mZipCode = zipCode;
    }

    /**
     * The current child's name, sent back as child_name.
     */
    public String getCurrentProfile() {
        return mCurrentProfile;
    }

    public void setCurrentProfile(String currentProfile) {
        mCurrentProfile = currentProfile;
    }
}
