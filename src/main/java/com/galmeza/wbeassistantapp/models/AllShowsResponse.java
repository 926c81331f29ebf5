package com.galmeza.wbeassistantapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the getShows answer: a status above zero means success, data holds the dates.
 */
public class AllShowsResponse {
    /**
     * Stays 0 when the answer has no status, which counts as failure.
     */
    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when the answer has no data field.
     */
    @SerializedName("data")
    @Expose
    private List<AllShows> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<AllShows> getData() {
        return data;
    }
}
