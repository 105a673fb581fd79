/*
 * Holds one profile as sent by the server, with Gson filling each annotated field from its JSON
 * key and plain getters and setters letting app code read or replace the values. Three methods
 * compute rather than return a field: getGenderInfo picks pronoun words from biologicalSex,
 * getMemberSince turns createdAt into text relative to now, and toString dumps every declared
 * field through reflection. Submissions are kept in two places: a full list that starts empty and
 * a single latest submission read from "last_submission".
 */
package com.syravan.androidclient.core.base.models;

import android.text.format.DateUtils;

import com.syravan.androidclient.core.utils.TimeUtils;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Class to store profile's information which is received
 * from the server of the application.
 */

public class Profile {
    /**
     * User.getCurrentUserProfile compares this id with User's currentProfileId to pick the active
     * profile, so ids are expected to be unique within one user's list.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("biological_sex")
    private String biologicalSex;

    @SerializedName("date_of_birth")
    private String dateOfBirth;

    @SerializedName("previous_diagnoses")
    private List<?> previousDiagnoses; // Currently it is a json array and we are interpreting it as list.

    @SerializedName("age_out_of_range")
    private boolean isChildAgeOutOfRange;

    @SerializedName("eligible")
    private boolean isEligible;

    @SerializedName("created_at")
    private String createdAt;

    private List<Submission> submissions = new ArrayList<>();

    @SerializedName("last_submission")
    private Submission latestSubmission;

    @SerializedName("other_diagnoses")
    private Object childOtherDiagnoses;

    /**
     * The JSON key includes the trailing question mark, so the server field must match that
     * spelling exactly.
     */
    @SerializedName("requires_consent?")
    private boolean isConsentRequired;

    @SerializedName("is_current_profile")
    private boolean isCurrentprofile;

    public Profile() {}

    /**
     * Sets only these eight fields. createdAt, previousDiagnoses, latestSubmission and
     * childOtherDiagnoses stay null and submissions stays empty, so getMemberSince passes a null
     * createdAt to TimeUtils unless setCreatedAt is called first.
     */
    public Profile(int id,
                   String firstName,
                   String lastName,
                   String biologicalSex,
                   String dateOfBirth,
                   boolean isChildAgeOutOfRange,
                   boolean isConsentRequired,
                   boolean isEligible) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.biologicalSex = biologicalSex;
        this.dateOfBirth = dateOfBirth;
        this.isChildAgeOutOfRange = isChildAgeOutOfRange;
        this.isConsentRequired = isConsentRequired;
        this.isEligible = isEligible;

    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setBiologicalSex(String biologicalSex) {
        this.biologicalSex = biologicalSex;
    }

    public String getBiologicalSex() {
        return this.biologicalSex;
    }

    /**
     * Returns a two-element array of {object word, possessive word}. "male" in any letter case
     * gives {"him", "his"}, and any other value, including "Male " with a trailing space or an
     * empty string, gives {"her", "hers"}. biologicalSex must be set, because equalsIgnoreCase is
     * called on it directly and a null value throws NullPointerException.
     */
    public String[] getGenderInfo() {
        String peopleWord, possessivePeopleWord;
        if (biologicalSex.equalsIgnoreCase("male")) {
            peopleWord = "him";
            possessivePeopleWord = "his";
        } else {
            peopleWord = "her";
            possessivePeopleWord = "hers";
        }

        return new String[] {peopleWord, possessivePeopleWord};
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public List<?> getPreviousDiagnoses() {
        return previousDiagnoses;
    }

    public void setPreviousDiagnoses(List<?> diagnoses) {
        this.previousDiagnoses = diagnoses;
    }

    public boolean isChildAgeOutOfRange() {
        return isChildAgeOutOfRange;
    }

    public boolean isEligible() {
        return isEligible;
    }

    public void setIsEligible(boolean isEligible) {
        this.isEligible = isEligible;
    }

    public void setChildAgeOutOfRange(boolean isChildAgeOutOfRange) {
        this.isChildAgeOutOfRange = isChildAgeOutOfRange;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * TimeUtils.convertUTCDateToLong turns createdAt into a millisecond time, and DateUtils
     * phrases its distance from the current clock. With a minimum resolution of 0, the smallest
     * fitting unit is used, so a profile created about two hours ago reads like "2 hours ago". The
     * raw string stays available through getCreatedAt.
     */
    public String getMemberSince() {
        return DateUtils.getRelativeTimeSpanString(TimeUtils.convertUTCDateToLong(createdAt), System.currentTimeMillis(), 0L).toString();
    }

    public void setSubmissions(List<Submission> submissions) {
        this.submissions = submissions;
    }

    public List<Submission> getSubmissions() {
        return submissions;
    }

    public void setLatestSubmission(Submission latestSubmission) {
        this.latestSubmission = latestSubmission;
    }

    public Submission getLatestSubmission() {
        return latestSubmission;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Object getChildOtherDiagnoses() {
        return childOtherDiagnoses;
    }

    public void setChildOtherDiagnoses(Object childOtherDiagnoses) {
        this.childOtherDiagnoses = childOtherDiagnoses;
    }

    public boolean getIsConsentRequired() {
        return isConsentRequired;
    }

    public void setIsConsentRequired(boolean consentRequired) {
        this.isConsentRequired = consentRequired;
    }

    @Override
    public String toString() {
        // Output looks like "<full class name>Object {", then one " name: value" line per field
        // declared in this class, then "}". Values go through String.valueOf, so null fields print
        // "null" and lists print through their own toString.
        StringBuilder buffer = new StringBuilder();
        String newline = System.getProperty("line.separator");
        buffer.append(getClass().getName());
        buffer.append("Object {");
        buffer.append(newline);


        // field.get on these private fields succeeds because the caller is the declaring class
        // itself. If a read fails anyway, the stack trace is printed and that line ends after ": "
        // with no value, and the loop continues.
        Field[] fields = this.getClass().getDeclaredFields();
        for (Field field : fields) {
            buffer.append(" ");
            try {
                buffer.append(field.getName());
                buffer.append(": ");

                buffer.append(field.get(this));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            buffer.append(newline);
        }
        buffer.append("}");
        return buffer.toString();
    }
}
