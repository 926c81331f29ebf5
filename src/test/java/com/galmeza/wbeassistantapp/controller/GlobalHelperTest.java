/*
 * Unit checks of GlobalHelper's static helpers under Robolectric: the email check and the error it
 * sets on the field, the filter against a leading space, the readers of the server's date strings,
 * event counts over dates or bookmarks, and removing one bookmarked show followed by a save to
 * SessionManager. Two builders make shows holding only an id and dates holding such shows.
 */
package com.galmeza.wbeassistantapp.controller;

import android.text.InputFilter;
import android.widget.EditText;

import com.galmeza.wbeassistantapp.models.AllShows;
import com.galmeza.wbeassistantapp.models.MyBookmarks;
import com.galmeza.wbeassistantapp.models.ShowDetails;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GlobalHelperTest {

    private static ShowDetails show(int id) {
        ShowDetails show = new ShowDetails();
        show.setID(id);
        return show;
    }

    /**
     * Each given id becomes a show with only that id set. No ids gives an empty list.
     */
    private static AllShows day(String date, Integer... ids) {
        List<ShowDetails> events = new ArrayList<>();
        for (int id : ids) {
            events.add(show(id));
        }
        return new AllShows(date, events);
    }

    @Test
    public void emailCheckAcceptsAddressesAndFlagsTheRest() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        for (String good : new String[]{"ann@mail.com", "ann_lee+shows@mail-box.co.uk"}) {
            field.setText(good);
            assertTrue(good, GlobalHelper.isValidEmail(field));
        }
        // Valid addresses leave no error on the field.
        assertNull(field.getError());
        for (String bad : new String[]{"ann@mail", "ann mail.com", "@mail.com", "ann@mail.c"}) {
            field.setText(bad);
            assertFalse(bad, GlobalHelper.isValidEmail(field));
        }
        // The error left by the last bad address is the fixed invalid-email message.
        assertEquals("Please enter a valid email address", field.getError().toString());
    }

    @Test
    public void nameCannotStartWithSpace() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setFilters(new InputFilter[]{GlobalHelper.ignoreFirstWhiteSpace()});
        // While the field is empty, a lone space is refused, and so is a whole name that holds a
        // space. Once plain text is in place, a space may follow.
        field.append(" ");
        assertEquals("", field.getText().toString());
        field.append("Ann Lee");
        assertEquals("", field.getText().toString());
        field.append("Ann");
        field.append(" Lee");
        assertEquals("Ann Lee", field.getText().toString());
    }

    @Test
    public void dateHelpersReadTheServerDate() {
        // getDateInNumber takes the day number out of the date string. getDate returns the string
        // with that number removed and a comma after the weekday.
        assertEquals("28", GlobalHelper.getDateInNumber("Fri 28, Sep"));
        assertEquals("Fri,  Sep", GlobalHelper.getDate("Fri 28, Sep"));
        // Days are returned as integers, so a leading zero is dropped and 01 reads as 1. An empty
        // list gives 28, 29, 30.
        assertEquals(Arrays.asList(1, 9),
                GlobalHelper.getDatesList(Arrays.asList(day("Mon 01, Oct"), day("Tue 9, Oct"))));
        assertEquals(Arrays.asList(28, 29, 30), GlobalHelper.getDatesList(new ArrayList<AllShows>()));
    }

    @Test
    public void countsAddUpEventsOfAllDates() {
        List<AllShows> days = Arrays.asList(day("Fri 28, Sep", 1, 2), day("Sat 29, Sep"), day("Sun 30, Sep", 3));
        // Two, zero and one events add up to 3. MyBookmarks gives the same count over its list,
        // and an empty list counts 0.
        assertEquals(3, GlobalHelper.getCounts(days));
        MyBookmarks bookmarks = new MyBookmarks();
        bookmarks.setBookmarksList(days);
        assertEquals(3, GlobalHelper.getCounts(bookmarks));
        assertEquals(0, GlobalHelper.getCounts(Collections.<AllShows>emptyList()));
    }

    @Test
    public void removeBookMarksDropsTheShowOfThatDateAndSaves() {
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        MyBookmarks bookmarks = new MyBookmarks();
        bookmarks.setBookmarksList(Arrays.asList(day("Fri 28, Sep", 1, 2), day("Sat 29, Sep", 2)));

        // The date matches regardless of case, and only that date's show with id 2 is removed. The
        // other day's show with id 2 stays.
        GlobalHelper.removeBookMarks("fri 28, sep", bookmarks, RuntimeEnvironment.getApplication(), 2);
        MyBookmarks saved = new Gson().fromJson(session.getBookmarks(), MyBookmarks.class);
        assertEquals(1, saved.getBookmarksList().get(0).getEvents().size());
        assertEquals(1, (int) saved.getBookmarksList().get(0).getEvents().get(0).getID());
        assertEquals(1, saved.getBookmarksList().get(1).getEvents().size());

        // After the saved JSON is cleared, a date with no group leaves it null, so nothing is
        // saved when no date matches.
        session.setBookmarks(null);
        GlobalHelper.removeBookMarks("Sun 30, Sep", bookmarks, RuntimeEnvironment.getApplication(), 1);
        assertNull(session.getBookmarks());
    }
}
