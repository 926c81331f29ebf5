/*
 * Carries one show's record as read from JSON by Gson, with each annotated field bound to the
 * capitalized key in its @SerializedName, plus a local bookmark flag that has no JSON key. Date
 * and time values stay raw strings, so any parsing or formatting is left to callers.
 */
package com.galmeza.wbeassistantapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShowDetails {
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("ShowTitle")
    @Expose
    private String showTitle;
    @SerializedName("ShowAddress")
    @Expose
    private String showAddress;
    @SerializedName("ShowDate")
    @Expose
    private String showDate;
    @SerializedName("ShowTime")
    @Expose
    private String showTime;
    /**
     * Held apart from showTime; nothing here relates the two, so each is set and read on its own.
     */
    @SerializedName("ShowNewTime")
    @Expose
    private String showNewTime;

    private boolean isBookmark;

    public ShowDetails() {
    }

    public boolean isBookmark() {
        return isBookmark;
    }

    public void setBookmark(boolean bookmark) {
        isBookmark = bookmark;
    }

    /**
     *
     * @return
     *     The iD
     */
    public Integer getID() {
        return iD;
    }

    /**
     *
     * @param iD
     *     The ID
     */
    public void setID(Integer iD) {
        this.iD = iD;
    }

    /**
     *
     * @return
     *     The showTitle
     */
    public String getShowTitle() {
        return showTitle;
    }

    /**
     *
     * @param showTitle
     *     The ShowTitle
     */
    public void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }

    /**
     *
     * @return
     *     The showAddress
     */
    public String getShowAddress() {
        return showAddress;
    }

    /**
     *
     * @param showAddress
     *     The ShowAddress
     */
    public void setShowAddress(String showAddress) {
        this.showAddress = showAddress;
    }

    /**
     *
     * @return
     *     The showDate
     */
    public String getShowDate() {
        return showDate;
    }

    /**
     *
     * @param showDate
     *     The ShowDate
     */
    public void setShowDate(String showDate) {
        this.showDate = showDate;
    }

    /**
     *
     * @return
     *     The showTime
     */
    public String getShowTime() {
        return showTime;
    }

    /**
     *
     * @param showTime
     *     The ShowTime
     */
    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    /**
     *
     * @return
     *     The showNewTime
     */
    public String getShowNewTime() {
        return showNewTime;
    }

    /**
     *
     * @param showNewTime
     *     The ShowNewTime
     */
    public void setShowNewTime(String showNewTime) {
        this.showNewTime = showNewTime;
    }
}
