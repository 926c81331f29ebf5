package com.galmeza.wbeassistantapp.controller;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the user's bookmarks, as one JSON string, in the app's shared preferences.
 */
public final class SessionManager {

    private static final String PREF_NAME = "WbeAssistantAppSession";
    private static final String KEY_BOOKMARKS = "bookmarks";
    private SharedPreferences preferences;

    public SessionManager(Context context) {
        // MODE_PRIVATE keeps the file readable by this app only.
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns a new object on each call; all of them read the same preference file.
     */
    public static SessionManager getInSharedPreference(Context context) {
        return new SessionManager(context);
    }

    /**
     * The saved bookmarks JSON, or null when none has been saved yet.
     */
    public String getBookmarks() {
        return preferences.getString(KEY_BOOKMARKS, null);
    }

    public void setBookmarks(String bookmarks) {
        // Passing null removes the key, so getBookmarks returns null again.
        preferences.edit().putString(KEY_BOOKMARKS, bookmarks).apply();
    }
}
