/*
 * Static conversions between server date strings and Java time values: ISO date-times become epoch
 * milliseconds and birth dates become Date objects.
 */
package com.syravan.androidclient.core.utils;

import org.joda.time.format.ISODateTimeFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time conversions for values exchanged with the server.
 */
public final class TimeUtils {

    /** Dates of birth as the app stores and sends them, e.g. "2019-3-7". */
    private static final String SERVER_DATE_FORMAT = "yyyy-M-d";

    private TimeUtils() {
    }

    /**
     * Parses an ISO 8601 date-time from the server, read as UTC when it names no zone.
     */
    public static long convertUTCDateToLong(String utcDate) {
        // An explicit offset in the string still wins, so "2019-03-07T10:00:00+01:00" gives 09:00
        // UTC; unparseable text throws IllegalArgumentException.
        return ISODateTimeFormat.dateTimeParser().withZoneUTC().parseMillis(utcDate);
    }

    /**
     * The current time in milliseconds, used to make file names and upload keys unique.
     */
    public static long getCurrentTimestamp() {
        return System.currentTimeMillis();
    }

    public static Date convertToServerDate(String date) throws ParseException {
        // A new formatter per call means no SimpleDateFormat is shared across threads; M and d
        // take one or two digits, and bad text throws ParseException.
        return new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.US).parse(date);
    }
}
