/*
 * Drives the home screen through Robolectric against the local shows server and checks its two
 * count labels, the bookmark groups it seeds or keeps, and where its tiles lead. Bookmark JSON
 * written through SessionManager before openHome is what the screen reads, and savedBookmarks
 * reads the stored value back afterwards.
 */
package com.galmeza.wbeassistantapp.fragments;

import android.webkit.WebView;

import com.galmeza.wbeassistantapp.AppTestBase;
import com.galmeza.wbeassistantapp.R;
import com.galmeza.wbeassistantapp.activities.MainActivity;
import com.galmeza.wbeassistantapp.controller.GlobalHelper;
import com.galmeza.wbeassistantapp.controller.SessionManager;
import com.galmeza.wbeassistantapp.models.AllShows;
import com.galmeza.wbeassistantapp.models.MyBookmarks;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends AppTestBase {

    @Test
    public void homeCountsShowsAndSeedsBookmarks() throws Exception {
        // With nothing saved, the label reads "No Bookmark" and the screen stores one empty group
        // per day in listOfDate, three here for days 28 to 30 in that order, so group 1 is Sat 29.
        MainActivity main = openHome();
        assertEquals("7 Upcoming Shows", text(main, R.id.upcoming_shows_count_tv));
        assertEquals("No Bookmark", text(main, R.id.bookmarks_count_tv));
        assertEquals(Arrays.asList(28, 29, 30), HomeFragment.listOfDate);

        MyBookmarks seeded = savedBookmarks(main);
        assertEquals(3, seeded.getBookmarksList().size());
        for (AllShows group : seeded.getBookmarksList()) {
            assertTrue(group.getEvents().isEmpty());
        }
        assertEquals("Sat 29, Sep", seeded.getBookmarksList().get(1).getDate());
    }

    @Test
    public void bookmarkLabelCountsSavedShows() throws Exception {
        // One event in the first group and none in the second gives a total of 1, so the label
        // takes the singular form.
        String one = "{\"bookmarksList\":[{\"date\":\"Fri 28, Sep\",\"events\":[{\"ID\":1}]},"
                + "{\"date\":\"Sat 29, Sep\",\"events\":[]}]}";
        SessionManager.getInSharedPreference(RuntimeEnvironment.getApplication()).setBookmarks(one);
        assertEquals("1 Bookmark", text(openHome(), R.id.bookmarks_count_tv));

        // "[]" occurs only as the second group's events, so this gives that group one event; the
        // label adds events across groups, 1 + 1 = 2, and turns plural.
        SessionManager.getInSharedPreference(RuntimeEnvironment.getApplication()).setBookmarks(one.replace("[]", "[{\"ID\":4}]"));
        MainActivity main = openHome();
        assertEquals("2 Bookmarks", text(main, R.id.bookmarks_count_tv));
        // Saved groups are kept as they are, not seeded again.
        assertEquals(2, savedBookmarks(main).getBookmarksList().size());
    }

    /**
     * Opens the activity without openHome and waits only until the latest dialog closes, then
     * expects the upcoming count left empty and no bookmarks written.
     */
    private static void assertHomeIsLeftAsItWas() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", text(main, R.id.upcoming_shows_count_tv));
        assertNull(savedBookmarks(main));
    }

    @Test
    public void errorAnswersLeaveTheCountsAsTheyWere() throws Exception {
        // Under "gone/" the requests miss the server's /shows/ paths and get a 404; the second
        // case answers 200 with status 1 but no data field, and neither may fill the counts.
        GlobalHelper.WBE_ASSISTANT_APP = server.url() + "gone/";
        assertHomeIsLeftAsItWas();
        answerAll(200, "{\"status\":1,\"message\":\"No data\"}");
        assertHomeIsLeftAsItWas();
    }

    @Test
    public void tilesOpenTheirScreens() throws Exception {
        // Each tile swaps the container's fragment; isSurvey is checked straight after the survey
        // tile, because opening Who We Are sets it back to false.
        MainActivity main = openHome();
        assertTrue(openTile(main, R.id.all_shows_rl) instanceof AllShowsFragment);
        assertTrue(openTile(main, R.id.my_shows_rl) instanceof MyShowsFragment);
        assertTrue(openTile(main, R.id.survey_rl) instanceof SurveyFragment);
        assertTrue(MainActivity.isSurvey);
        assertTrue(openTile(main, R.id.who_we_are_rl) instanceof WhoWeAreFragment);
        assertFalse(MainActivity.isSurvey);
    }

    @Test
    public void whoWeAreShowsTheAboutText() throws Exception {
        MainActivity main = openHome();
        openTile(main, R.id.who_we_are_rl);
        // The about screen reuses title_tv and loads its details into a WebView, so the text is
        // read from the shadow's last loaded data.
        assertEquals(main.getString(R.string.who_we_are), text(main, R.id.title_tv));
        WebView about = main.findViewById(R.id.details_one_tv);
        assertEquals(main.getString(R.string.who_we_details), shadowOf(about).getLastLoadData().data);
    }
}
