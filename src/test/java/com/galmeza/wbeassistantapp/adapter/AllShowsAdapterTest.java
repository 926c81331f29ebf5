/*
 * Checks the All Shows screen and its adapter against the shows server: the date tabs and rows it
 * lists, adding and removing bookmarks through the confirm dialog and what SessionManager then
 * holds, an admin rescheduling through the edit dialog and time pickers, answers with fewer dates
 * or errors, and the adapter's time texts. The helpers open the screen from Home, read a row's
 * bookmark icon and a day's saved shows, drive the edit dialog and read a show back from the
 * server.
 */
package com.galmeza.wbeassistantapp.adapter;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeza.wbeassistantapp.AppTestBase;
import com.galmeza.wbeassistantapp.R;
import com.galmeza.wbeassistantapp.activities.CheckInActivity;
import com.galmeza.wbeassistantapp.activities.MainActivity;
import com.galmeza.wbeassistantapp.controller.ApiController;
import com.galmeza.wbeassistantapp.controller.GlobalHelper;
import com.galmeza.wbeassistantapp.controller.SessionManager;
import com.galmeza.wbeassistantapp.models.AllShows;
import com.galmeza.wbeassistantapp.models.ShowDetails;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AllShowsAdapterTest extends AppTestBase {

    /**
     * The tile lives on Home, so Home opens first. The wait ends once the date header exists and
     * has text, which means the list has loaded.
     */
    private static MainActivity openAllShows() throws Exception {
        final MainActivity main = openHome();
        openTile(main, R.id.all_shows_rl);
        waitFor(() -> main.findViewById(R.id.date_tv) != null && text(main, R.id.date_tv).length() > 0);
        return main;
    }

    private static int icon(View row) {
        // Robolectric records which drawable resource made the image, so the icon can be compared
        // with a resource id.
        return shadowOf(((ImageView) row.findViewById(R.id.bookmark_iv)).getDrawable()).getCreatedFromResId();
    }

    private static List<ShowDetails> saved(MainActivity main, int day) {
        // Parses the JSON that SessionManager holds at the time of the call, so each call sees the
        // latest save.
        return savedBookmarks(main).getBookmarksList().get(day).getEvents();
    }

    @Test
    public void allShowsListsEachDayAndBookmarksShows() throws Exception {
        MainActivity main = openAllShows();
        // The header is the first date with its day number taken out, and the three tabs carry the
        // day numbers.
        assertEquals("Fri,  Sep", text(main, R.id.date_tv));
        assertEquals("28 29 30", text(main, R.id.title_one_tv) + " " + text(main, R.id.title_two_tv)
                + " " + text(main, R.id.title_three_tv));
        // Row 2 has a new time, so it shows the New Time line and greys its old time with
        // black_light.
        assertEquals("10:00 am", text(row(main, R.id.all_shows_List, 0), R.id.old_time_tv));
        View moved = row(main, R.id.all_shows_List, 2);
        assertEquals("New Time: 01:30 pm - 02:30 pm", text(moved, R.id.new_time_tv));
        assertEquals(main.getColor(R.color.black_light), ((TextView) moved.findViewById(R.id.old_time_tv)).getCurrentTextColor());

        // The second tab switches the list to that day's two shows.
        main.findViewById(R.id.layout_two).performClick();
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.all_shows_List)).getAdapter().getItemCount());
        View row = row(main, R.id.all_shows_List, 0);
        assertEquals("Growth Workshop", text(row, R.id.main_title_tv));
        assertEquals(R.drawable.book_mark_disable, icon(row));

        // The icon gets real touch events. Adding a bookmark asks for no confirmation, so whatever
        // dialog opened last is not showing.
        tap(row.findViewById(R.id.bookmark_iv));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Fetched again so the icon is read from the row as it is bound now.
        row = row(main, R.id.all_shows_List, 0);
        assertEquals(R.drawable.bookmark_enable, icon(row));
        assertEquals(1, saved(main, 1).size());
        // The saved show has id 4, the first show of the second day.
        assertEquals(4, (int) saved(main, 1).get(0).getID());

        // Tapping an already bookmarked show asks for confirmation. No keeps it saved.
        tap(row.findViewById(R.id.bookmark_iv));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_no).performClick();
        assertEquals(1, saved(main, 1).size());

        tap(row(main, R.id.all_shows_List, 0).findViewById(R.id.bookmark_iv));
        // Yes removes the show, which leaves that day's group empty, and the icon goes back to
        // disabled.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        assertTrue(saved(main, 1).isEmpty());
        assertEquals(R.drawable.book_mark_disable, icon(row(main, R.id.all_shows_List, 0)));
    }

    /**
     * Opens the row's edit dialog. For each of start and end that is given, it opens that picker,
     * sets the hour and minute and confirms. Null leaves that time as shown.
     */
    private static Dialog editTime(MainActivity main, int position, int[] start, int[] end) throws Exception {
        row(main, R.id.all_shows_List, position).findViewById(R.id.edit_show_iv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int[] time : new int[][]{start, end}) {
            if (time != null) {
                dialog.findViewById(time == start ? R.id.tv_start_time_val : R.id.tv_end_time_val).performClick();
                TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
                picker.updateTime(time[0], time[1]);
                picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
        }
        return dialog;
    }

    private static ShowDetails served(Context context, int day, int position) throws Exception {
        // A blocking call straight to the server, to see what an update actually stored.
        return ApiController.getInstance(context).getAPIService().getAllShowsList().execute().body()
                .getData().get(day).getEvents().get(position);
    }

    @Test
    public void adminReschedulesAShow() throws Exception {
        // Admin is set before the screen opens, so the rows carry the edit control that editTime
        // taps.
        MainActivity.isAdminLogin = true;
        final MainActivity main = openAllShows();

        Dialog dialog = editTime(main, 0, null, null);
        assertEquals("Opening Keynote", text(dialog.getWindow().getDecorView(), R.id.main_title_tv));
        assertEquals("10:00 am", text(dialog.getWindow().getDecorView(), R.id.tv_start_time_val));
        // With no new time stored, the end shows the placeholder 00:00 00. Updating unchanged then
        // stores the start with -NA, as in 10:00 am-NA.
        assertEquals("00:00 00", text(dialog.getWindow().getDecorView(), R.id.tv_end_time_val));
        dialog.findViewById(R.id.update_button).performClick();
        waitFor(() -> !dialog.isShowing());
        assertEquals("10:00 am-NA", served(main, 0, 0).getShowNewTime());

        final Dialog noon = editTime(main, 1, new int[]{11, 0}, new int[]{13, 0});
        // Hour 11 becomes the 12-hour text 11:00 am, and the stored new time joins start and end
        // with a spaced dash.
        assertEquals("11:00 am", text(noon.getWindow().getDecorView(), R.id.tv_start_time_val));
        noon.findViewById(R.id.update_button).performClick();
        waitFor(() -> !noon.isShowing());
        assertEquals("11:00 am - 01:00 pm", served(main, 0, 1).getShowNewTime());
        assertEquals("New Time: 11:00 am - 01:00 pm", text(row(main, R.id.all_shows_List, 1), R.id.new_time_tv));

        // An end before the start is refused with a toast. The dialog stays open and the server
        // keeps the earlier new time.
        Dialog backwards = editTime(main, 1, new int[]{13, 0}, new int[]{11, 0});
        backwards.findViewById(R.id.update_button).performClick();
        assertEquals("Please Provide Valid End Time", ShadowToast.getTextOfLatestToast());
        assertTrue(backwards.isShowing());
        assertEquals("11:00 am - 01:00 pm", served(main, 0, 1).getShowNewTime());

        final Dialog again = editTime(main, 2, null, null);
        // Row 2 already has a new time, so the dialog starts from it. After the update the served
        // show time is that range.
        assertEquals("02:30 pm", text(again.getWindow().getDecorView(), R.id.tv_end_time_val));
        again.findViewById(R.id.update_button).performClick();
        waitFor(() -> !again.isShowing());
        assertEquals("01:30 pm - 02:30 pm", served(main, 0, 2).getShowTime());

        // The server has no such path, so the update gets a 404. The toast ends with a tab and Not
        // Found, and the dialog stays open. ApiController sees the changed URL on its next
        // getInstance.
        GlobalHelper.WBE_ASSISTANT_APP = server.url() + "gone/";
        Dialog failing = editTime(main, 0, null, null);
        failing.findViewById(R.id.update_button).performClick();
        waitFor(() -> (GlobalHelper.SOME_THING_WRONG + "\tNot Found").equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(failing.isShowing());
    }

    @Test
    public void fewerDatesAndErrorAnswersAreShown() throws Exception {
        // Only two dates come back, so the third tab stays empty and the joined text ends in a
        // space.
        answerAll(200, "{\"status\":1,\"message\":\"ok\",\"data\":[{\"date\":\"Sat 29, Sep\",\"events\":[]},"
                + "{\"date\":\"Sun 30, Sep\",\"events\":[]}]}");
        MainActivity main = openAllShows();
        assertEquals("29 30 ", text(main, R.id.title_one_tv) + " " + text(main, R.id.title_two_tv)
                + " " + text(main, R.id.title_three_tv));

        // Loading against the missing path toasts the reason first and the no-data text after it,
        // the reverse of the update error's order.
        GlobalHelper.WBE_ASSISTANT_APP = server.url() + "gone/";
        openTile(main, R.id.all_shows_rl);
        waitFor(() -> ("Not Found\t" + GlobalHelper.DATA_NOT_FOUND).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void bookmarkIsSavedWhenItsDayHasNoGroup() throws Exception {
        // The adapter is built by hand with the second day's first show, and this activity serves
        // as its Context.
        CheckInActivity activity = Robolectric.setupActivity(CheckInActivity.class);
        // Runs once with nothing saved and once with only a first-day group saved. Either way the
        // touched show must end up in a group with its own date, found last in the saved list.
        for (String stored : new String[]{null, "{\"bookmarksList\":[{\"date\":\"Fri 28, Sep\",\"events\":[]}]}"}) {
            SessionManager.getInSharedPreference(activity).setBookmarks(stored);
            AllShowsAdapter adapter = new AllShowsAdapter(Arrays.asList(served(activity, 1, 0)), activity,
                    "Sat 29, Sep", R.layout.all_shows_item_updated);
            AllShowsAdapter.MyViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
            adapter.onBindViewHolder(holder, 0);
            holder.itemView.findViewById(R.id.bookmark_iv)
                    .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            List<AllShows> groups = savedBookmarks(activity).getBookmarksList();
            AllShows saturday = groups.get(groups.size() - 1);
            assertEquals("Sat 29, Sep 4", saturday.getDate() + " " + saturday.getEvents().get(0).getID());
        }
    }

    @Test
    public void timeTextsOfTheDialogAndPicker() {
        CheckInActivity activity = Robolectric.setupActivity(CheckInActivity.class);
        AllShowsAdapter adapter = new AllShowsAdapter(new ArrayList<ShowDetails>(), activity, "Fri 28, Sep",
                R.layout.all_shows_item_edit);
        // A stored time ending in -NA gets the placeholder end 00:00 00, and a full range passes
        // through unchanged.
        assertEquals("9:00 am-00:00 00", adapter.getStartAndEndTime("9:00 am-NA"));
        assertEquals("11:00 am - 01:00 pm", adapter.getStartAndEndTime("11:00 am - 01:00 pm"));

        TextView display = new TextView(activity);
        // Picker times become 12-hour text with two-digit hours and minutes: hour 0 gives 12 am,
        // 12 gives 12 pm and 15 gives 03 pm.
        String[] expected = {"12:05 am", "09:30 am", "12:30 pm", "03:07 pm"};
        int[][] times = {{0, 5}, {9, 30}, {12, 30}, {15, 7}};
        for (int i = 0; i < times.length; i++) {
            // timPicker opens a picker that writes into the given view and keeps it in
            // timePickerDialog, which the loop then drives.
            adapter.timPicker(display);
            adapter.timePickerDialog.updateTime(times[i][0], times[i][1]);
            adapter.timePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertEquals(expected[i], display.getText().toString());
        }
    }
}
