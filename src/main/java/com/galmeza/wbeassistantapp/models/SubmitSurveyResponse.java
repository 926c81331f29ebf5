package com.galmeza.wbeassistantapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model shared by check-in, survey and show-time answers; isAdmin is only set by check-in.
 */
public class SubmitSurveyResponse {
    /**
     * Stays 0 when the answer has no status.
     */
    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * False when the answer leaves it out, as survey and show-time answers do.
     */
    @SerializedName("isAdmin")
    @Expose
    private boolean isAdmin;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public boolean isAdmin() {
        return isAdmin;
    }
}
