/*
 * Checks that the My Shows screen splits saved bookmarks into one tab per day, lists each day's
 * shows with their old and updated times, and removes a bookmark only after the confirm dialog's
 * yes. Bookmarks are written after openHome, so they replace the groups the home screen seeds.
 */
package com.galmeza.wbeassistantapp.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galmeza.wbeassistantapp.AppTestBase;
import com.galmeza.wbeassistantapp.R;
import com.galmeza.wbeassistantapp.activities.MainActivity;
import com.galmeza.wbeassistantapp.controller.SessionManager;
import com.galmeza.wbeassistantapp.models.MyBookmarks;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

public class MyShowsFragmentTest extends AppTestBase {

    /**
     * Row count of the list's adapter, which follows the selected day tab.
     */
    private static int shown(MainActivity main) {
        return ((RecyclerView) main.findViewById(R.id.my_shows_List)).getAdapter().getItemCount();
    }

    @Test
    public void myShowsSortsBookmarksIntoDaysAndRemovesThem() throws Exception {
        MainActivity main = openHome();
        SessionManager.getInSharedPreference(main).setBookmarks("{\"bookmarksList\":["
                + "{\"date\":\"Fri 28, Sep\",\"events\":[{\"ID\":1,\"ShowTitle\":\"Opening Keynote\",\"ShowDate\":\"Fri 28, Sep\","
                + "\"ShowTime\":\"10:00 am-NA\",\"ShowNewTime\":\"NA\"}]},{\"date\":\"Sat 29, Sep\",\"events\":[]},"
                + "{\"date\":\"Sun 30, Sep\",\"events\":[{\"ID\":6,\"ShowTitle\":\"Founders Breakfast\",\"ShowDate\":\"Sun 30, Sep\","
                + "\"ShowTime\":\"08:00 am - 09:00 am\",\"ShowNewTime\":\"NA\"},{\"ID\":7,\"ShowTitle\":\"Closing Awards\","
                + "\"ShowDate\":\"Sun 30, Sep\",\"ShowTime\":\"05:00 pm-NA\",\"ShowNewTime\":\"07:00 pm - 08:00 pm\"}]}]}");
        // The first day tab is selected on opening; the expected date label keeps two spaces, and
        // the day number is shown on its own in title_one_tv.
        openTile(main, R.id.my_shows_rl);

        assertEquals("Fri,  Sep", text(main, R.id.date_tv));
        assertEquals("28", text(main, R.id.title_one_tv));
        assertEquals(1, shown(main));
        // ShowTime "10:00 am-NA" is shown only up to its "-NA" part.
        assertEquals("10:00 am", text(row(main, R.id.my_shows_List, 0), R.id.old_time_tv));

        // Saturday's group has no events, so the not-found view replaces the list.
        main.findViewById(R.id.layout_two).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.data_not_found).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.my_shows_List).getVisibility());

        main.findViewById(R.id.layout_three).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.data_not_found).getVisibility());
        assertEquals("Sun,  Sep", text(main, R.id.date_tv));
        assertEquals(2, shown(main));
        // Only a ShowNewTime other than "NA" gets the "Updated Time: " line; here just the second
        // Sunday row has one.
        assertEquals("Updated Time: 07:00 pm - 08:00 pm", text(row(main, R.id.my_shows_List, 1), R.id.new_time_tv));

        // The first tap is declined with tv_no and must leave both rows; the second is confirmed,
        // which drops Founders Breakfast from the list and from the saved third group, leaving
        // only ID 7.
        tap(row(main, R.id.my_shows_List, 0).findViewById(R.id.bookmark_iv));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_no).performClick();
        assertEquals(2, shown(main));
        tap(row(main, R.id.my_shows_List, 0).findViewById(R.id.bookmark_iv));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        assertEquals(1, shown(main));
        assertEquals("Closing Awards", text(row(main, R.id.my_shows_List, 0), R.id.main_title_tv));
        MyBookmarks saved = savedBookmarks(main);
        assertEquals(7, (int) saved.getBookmarksList().get(2).getEvents().get(0).getID());
        assertEquals(1, saved.getBookmarksList().get(2).getEvents().size());
    }
}
