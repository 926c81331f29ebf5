/*
 * Holds bookmarked AllShows entries in a list that starts empty; the getter hands out the live
 * list, and the setter replaces it.
 */
package com.galmeza.wbeassistantapp.models;

import java.util.ArrayList;
import java.util.List;

public final class MyBookmarks
{
    private List<AllShows> bookmarksList = new ArrayList<>();

    public MyBookmarks() {
    }

    public List<AllShows> getBookmarksList() {
        return bookmarksList;
    }

    public void setBookmarksList(List<AllShows> bookmarksList) {
        this.bookmarksList = bookmarksList;
    }
}
