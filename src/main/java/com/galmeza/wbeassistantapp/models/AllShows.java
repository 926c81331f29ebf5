package com.galmeza.wbeassistantapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for one show date ("Fri 28, Sep") and the shows on it. The same shape holds a date's
 * bookmarked shows in MyBookmarks.
 */
public class AllShows {
    /**
     * Kept as the server's text, for example "Fri 28, Sep"; GlobalHelper cuts the day number out
     * of it.
     */
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("events")
    @Expose
    private List<ShowDetails> events;

    /**
     * Neither argument is copied.
     */
    public AllShows(String date, List<ShowDetails> events) {
        this.date = date;
        this.events = events;
    }

    public String getDate() {
        return date;
    }

    public List<ShowDetails> getEvents() {
        return events;
    }

    public void setEvents(List<ShowDetails> events) {
        this.events = events;
    }
}
