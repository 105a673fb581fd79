package com.syravan.androidclient.core.dynamicfields;

import android.text.TextUtils;

/**
 * Util class to hold dynamic join and my child profile field states.
 */
public final class DynamicFields {

    /**
     * Each constant carries the exact string it parses from and prints as, via toString.
     */
    public enum State {

        REQUIRED(STATE_REQUIRED),
        OPTIONAL(STATE_OPTIONAL),
        HIDDEN(STATE_HIDDEN),
        SHOWN(STATE_SHOWN),
        UNKNOWN(STATE_UNKNOWN);

        private String mStateString;

        State(String stateString) {
            this.mStateString = stateString;
        }

        @Override
        public String toString() {
            return mStateString;
        }

    }

    private static final String STATE_REQUIRED = "required";
    private static final String STATE_OPTIONAL = "optional";
    private static final String STATE_HIDDEN = "hidden";
    /**
     * SHOWN maps to "true", so a state string of "true" parses to SHOWN.
     */
    private static final String STATE_SHOWN = "true";
    private static final String STATE_UNKNOWN = "unknown";

    private DynamicFields() {
        // No need to instantiate this class.
    }

    /**
     * Returns the string of the enum State if the input string can be parsed successfully.
     * @param inputString String to parse.
     * @return String of a State enum.
     */
    public static String fromString(String inputString) {
        // Round-trips through parseState, so the result is always one of the five state strings;
        // null or empty input gives "unknown".
        return parseState(inputString).toString();
    }

    /**
     * Returns the State enum if the input string can be parsed into one.
     * @param inputString String to parse.
     * @return State enum parsed from the input string.
     */
    public static State parseState(String inputString) {
        State state = State.UNKNOWN;
        // Checks use contains, not equality, and run in this order, so "required" wins over any
        // later match; for example "optional_required" parses to REQUIRED.
        if (TextUtils.isEmpty(inputString)) {
            state = State.UNKNOWN;
        } else if (inputString.contains(STATE_REQUIRED)){
            state = State.REQUIRED;
        } else if (inputString.contains(STATE_OPTIONAL)) {
            state = State.OPTIONAL;
        } else if (inputString.contains(STATE_HIDDEN)) {
            state = State.HIDDEN;
        } else if (inputString.contains(STATE_SHOWN)) {
            // Input matching none of the strings falls through and stays UNKNOWN.
            state = State.SHOWN;
        }
        return state;
    }

    /**
     * Determines if a field should be shown or not.
     * @param fieldState State object.
     * @return True if it should be show. False, otherwise.
     */
    public static boolean shouldShowField(State fieldState) {
        // HIDDEN and UNKNOWN are not shown. Throws on a null argument.
        return fieldState.equals(State.REQUIRED) ||
                fieldState.equals(State.OPTIONAL) ||
                fieldState.equals(State.SHOWN);
    }

    /**
     * Determines if a field should be shown or not.
     * @param fieldState String object.
     * @return True if it should be show. False, otherwise.
     */
    public static boolean shouldShowField(String fieldState) {
        // Unlike the State overload, this treats "true" (SHOWN) as not shown; only "required" or
        // "optional" substrings count.
        return !TextUtils.isEmpty(fieldState) &&
                (fieldState.contains(State.REQUIRED.toString()) ||
                fieldState.contains(State.OPTIONAL.toString()));
    }

}
