/*
 * Holds an error reply that Gson reads from the "message", "user_message" and "errors" JSON
 * fields, plus a status code that only code sets. The constructors chain: no arguments gives
 * status -1, a status alone adds a generic error message and user message, and the three-argument
 * form sets all three values.
 */
package com.syravan.androidclient.cognoamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class CogNetErrorResponse {

    public CogNetErrorResponse(){
        // Example: new CogNetErrorResponse() has status -1 and both default messages from the next
        // constructor.
        this(-1);
    }

    public CogNetErrorResponse(int statusCode){
        this(statusCode,
                "Something went wrong!",
                "Syravan experienced an internal error. Please contact us so that we can help.");
    }

    public CogNetErrorResponse(int statusCode, String errorMessage, String userMessage){
        mStatusCode = statusCode;
        mErrorMessage = errorMessage;
        mUserMessage = userMessage;
    }

    @Expose
    @SerializedName("message")
    private String mErrorMessage;

    @Expose
    @SerializedName("user_message")
    private String mUserMessage;

    /**
     * No constructor or setter fills this map, so it stays null unless the JSON has "errors";
     * callers must check for null.
     */
    @Expose
    @SerializedName("errors")
    private Map<String, String> mValidationErrors;

    // Not really part of server response, but used to propagate
    // status code when generating error responses from server side errors
    private int mStatusCode;

    public int getStatusCode(){
        return mStatusCode;
    }

    public void setStatusCode(int statusCode){
        mStatusCode = statusCode;
    }

    public String getErrorMessage(){
        return mErrorMessage;
    }

    public void setErrorMessage(String errorMessage){
        mErrorMessage = errorMessage;
    }

    public String getUserMessage(){
        return mUserMessage;
    }

    public void setUserMessage(String userMessage){
        mUserMessage = userMessage;
    }

    public Map<String, String> getValidationErrors(){
        return mValidationErrors;
    }
}
