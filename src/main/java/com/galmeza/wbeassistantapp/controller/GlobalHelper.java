/*
 * Static helpers shared by the fragments: checks for EditText input, a connectivity test with its
 * alert, parsing of show date strings, event counts over AllShows lists, and removal of a
 * bookmarked event. A removal is followed by saving the whole MyBookmarks as JSON through
 * SessionManager. The class keeps no state apart from public static strings, used as messages and
 * log prefixes, and the isLogEnable switch.
 */
package com.galmeza.wbeassistantapp.controller;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.widget.EditText;

import com.galmeza.wbeassistantapp.models.AllShows;
import com.galmeza.wbeassistantapp.models.MyBookmarks;
import com.galmeza.wbeassistantapp.models.ShowDetails;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class GlobalHelper {

    public static String NOT_CONNECT_WITH_INTERNET = "Please Connect Your Device With Internet";
    public static String WBE_ASSISTANT_APP = "http://shows-api.example/";
    public static String NETWORK_NOT_FOUND = "Network not found";
    public static String SOME_THING_WRONG = "Something Is Wrong";
    /**
     * The fragments check this before each Log.e of request URL, method and failure reason; false
     * silences those lines.
     */
    public static boolean isLogEnable = true;
    public static String SUCCESS_URL = "SUCCESS_URL --";
    public static String FAILED_URL = "FAILED_URL --";
    public static String SUCCESS_METHOD = "SUCCESS_METHOD --";
    public static String FAILED_METHOD = "FAILED_METHOD --";
    public static String DATA_NOT_FOUND = "Data Not Found";

    /**
     * Email Validation
     */
    public static boolean isValidEmail(EditText edittext) {
        String email = edittext.getText().toString();
        // Needs a local part of letters, digits, _, -, + or dot-joined segments, then @, a domain
        // with optional dot parts, and a final dot plus two or more letters; an empty field fails.
        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(email);
        if (matcher.matches()) {
        } else {
            // Only a failed match touches the field: it shows the error and takes focus, while a
            // match leaves the field as it is.
            edittext.setError("Please enter a valid email address");
            edittext.requestFocus();
            edittext.setFocusable(true);
        }
        return matcher.matches();
    }

    /**
     * Checks for an active network connection
     */
    public static boolean isNetworkAvailable(Context c) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which yields false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static void showOkAlert(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    public static void callNetworkAlertDialoge(Context context) {
        GlobalHelper.showOkAlert(context, NETWORK_NOT_FOUND, NOT_CONNECT_WITH_INTERNET);
    }

    public static String getDateInNumber(String date) {
        String[] separated = date.split(",");
        // Returns the second space-separated word before the first comma: "Fri 28, Sep" gives
        // "28"; no space before the comma throws ArrayIndexOutOfBoundsException.
        return separated[0].split(" ")[1];
    }

    public static List<Integer> getDatesList(List<AllShows> allShowsList) {
        List<Integer> dates = new ArrayList<>();

        for (AllShows shows : allShowsList) {
            // Same parsing as getDateInNumber, then parseInt, so a non-numeric day throws
            // NumberFormatException; order follows allShowsList.
            dates.add(Integer.parseInt(shows.getDate().split(",")[0].split(" ")[1]));
        }

        if (dates.size() > 0) {
            Log.d("Dates Size Check", "Noting To Do");
        } else {
            // Only an empty input is padded, giving the fixed days 28, 29 and 30.
            dates.add(28);
            dates.add(29);
            dates.add(30);
        }

        return dates;
    }

    public static String getDate(String date) {
        String[] separated = date.split(",");
        // Keeps the first word and the text after the first comma: "Fri 28,Sep" gives "Fri, Sep";
        // a space after the comma is kept, and no comma throws.
        return separated[0].split(" ")[0] + ", " + date.split(",")[1];
    }

    public static int getCounts(MyBookmarks myBookmarks) {
        int count = 0;

        // Sums event counts over all days: days with 2, 0 and 3 events give 5; an empty list gives
        // 0.
        for (AllShows allShows : myBookmarks.getBookmarksList()) {
            count += allShows.getEvents().size();
        }

        return count;
    }

    public static int getCounts(List<AllShows> allShowsList) {
        int count = 0;

        for (AllShows allShows : allShowsList) {
            count += allShows.getEvents().size();
        }

        return count;
    }

    public static void removeBookMarks(String showDate, MyBookmarks myBookmarks, Context context,
                                       int id) {
        List<ShowDetails> myBookmarksList = new ArrayList<>();
        Gson gson = new Gson();
        SessionManager sessionManager = new SessionManager(context);

        // A null MyBookmarks does nothing; otherwise each matching event is removed from its day,
        // set back with setEvents and the whole object is saved again as JSON.
        if (myBookmarks != null) {
            for (int i = 0; i < myBookmarks.getBookmarksList().size(); i++) {
                if (myBookmarks.getBookmarksList().get(i).getDate().equalsIgnoreCase(showDate)) {
                    myBookmarksList = myBookmarks.getBookmarksList().get(i).getEvents();
                    for (int k = 0; k < myBookmarksList.size(); k++) {
                        if (myBookmarksList.get(k).getID() == id) {
                            myBookmarksList.remove(k);
                            myBookmarks.getBookmarksList().get(i).setEvents(myBookmarksList);
                            sessionManager.setBookmarks(gson.toJson(myBookmarks));
                        }

                    }
                }
            }
        }
    }

    /**
     * Returning "" drops the whole insert and null keeps it, so any insert at the start that
     * contains whitespace is rejected: a leading space, or pasting "a b" into an empty field, adds
     * nothing.
     */
    public static InputFilter ignoreFirstWhiteSpace() {

        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; ++i) {
                    if (Character.isWhitespace(source.charAt(i)) && dstart == 0) {
                        return "";
                    }
                }

                return null;
            }
        };
    }
}
