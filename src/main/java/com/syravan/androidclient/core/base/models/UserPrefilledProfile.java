/*
 * Holds a name and a date of birth used to prefill a profile. The date arrives as a "yyyy-MM-dd"
 * string, which setDateOfBirthStr keeps and also splits into numeric year, month and day.
 * getDateOfBirth reformats the kept string for display. The numeric getters return 0 until the
 * setter has run.
 */
package com.syravan.androidclient.core.base.models;

import com.syravan.androidclient.logger.Clog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Class to store prefilled profile's information which is received
 * from the server of the application.
 */

public class UserPrefilledProfile {

    private String firstName;
    private String lastName;
    private int dateOfBirthYear, dateOfBirthMonth, dateOfBirthDay;
    private String dateOfBirthStr;

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getLastName() {
        return this.lastName;
    }


    /**
     * For example, "2015-03-09" splits into 2015, 3 and 9. Fewer than three parts throws
     * ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException. In both
     * cases dateOfBirthStr keeps its old value, though the year or month may already have been
     * overwritten.
     */
    public void setDateOfBirthStr(String dateOfBirth) {
        String[] dateComponents = dateOfBirth.split("-");
        dateOfBirthYear = Integer.parseInt(dateComponents[0]);
        dateOfBirthMonth = Integer.parseInt(dateComponents[1]);
        dateOfBirthDay = Integer.parseInt(dateComponents[2]);

        this.dateOfBirthStr = dateOfBirth;
    }

    public String getDateOfBirth() {

        // Both formats use the device's default locale, so "2015-03-09" becomes "Mar 9, 2015" in
        // English; other locales use their own month names.
        SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat myFormat = new SimpleDateFormat("MMM d, yyyy",Locale.getDefault());

        String date = null;
        if (dateOfBirthStr == null) {
            return date;
        }
        try {
            // parse would throw NullPointerException, not ParseException, if setDateOfBirthStr was
            // never called, so that case returns null above.
            date = myFormat.format(fromUser.parse(dateOfBirthStr));
        } catch (ParseException e) {
            Clog.e(e, "Error converting pre filled date.");
        }
        return date;

    }

    public int getDateOfBirthYear() {
        return dateOfBirthYear;
    }

    public int getDateOfBirthMonth() {
        return dateOfBirthMonth;
    }

    public int getDateOfBirthDay() {
        return dateOfBirthDay;
    }


}
