/*
 * Shows the user's bookmarked events split into three date tabs. When the view is created,
 * initWidget binds the widgets and parses the bookmarks JSON stored by SessionManager with Gson.
 * It passes the bookmarks to setDatesNumber, which appends each bookmark's events to one of three
 * ShowDetails lists by matching its date against the first three entries of
 * HomeFragment.listOfDate. setDatesNumber then loads the first list into the RecyclerView and
 * labels the tabs. Tapping a tab layout swaps in that tab's list through setList, enlarges and
 * whitens its title, shows its marker view and updates the date text.
 */
package com.galmeza.wbeassistantapp.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeza.wbeassistantapp.R;
import com.galmeza.wbeassistantapp.adapter.MyShowsAdapter;
import com.galmeza.wbeassistantapp.controller.GlobalHelper;
import com.galmeza.wbeassistantapp.controller.SessionManager;
import com.galmeza.wbeassistantapp.models.AllShows;
import com.galmeza.wbeassistantapp.models.MyBookmarks;
import com.galmeza.wbeassistantapp.models.ShowDetails;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public final class MyShowsFragment extends Fragment implements View.OnClickListener {
    /**
     * Bookmarks as parsed from storage, one AllShows per date; stays null when no bookmarks were
     * parsed.
     */
    private List<AllShows> allShowsList;

    public MyShowsFragment() {}

    public Context context;
    public Gson gson;

    // UI
    public View view;

    /**
     * Events of the first, second and third tab, filled only by appending in setDatesNumber, in
     * the order the bookmarks and their events arrive.
     */
    private List<ShowDetails> allShowsList1 = new ArrayList<>();
    private List<ShowDetails> allShowsList2 = new ArrayList<>();
    private List<ShowDetails> allShowsList3 = new ArrayList<>();
    private RecyclerView my_shows_List;
    public TextView titleTextView, date_tv, title_one_tv, title_two_tv, title_three_tv, data_not_found;
    public LinearLayout layout_one, layout_two, layout_three;
    public View view_one, view_two, view_three;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_my_shows, container, false);
        // initWidget both binds the widgets and fills the lists, so the view field must be
        // assigned before it runs.
        initWidget();
        return view;
    }

    //----------------- Initialize Widget -----------------//
    private void initWidget() {
        titleTextView = view.findViewById(R.id.title_tv);
        titleTextView.setText(getString(R.string.my_shows));
        titleTextView = view.findViewById(R.id.title_tv);
        date_tv = view.findViewById(R.id.date_tv);

        my_shows_List = view.findViewById(R.id.my_shows_List);
        title_one_tv = view.findViewById(R.id.title_one_tv);
        title_two_tv = view.findViewById(R.id.title_two_tv);
        title_three_tv = view.findViewById(R.id.title_three_tv);
        data_not_found = view.findViewById(R.id.data_not_found);

        layout_one = view.findViewById(R.id.layout_one);
        layout_two = view.findViewById(R.id.layout_two);
        layout_three = view.findViewById(R.id.layout_three);

        view_one = view.findViewById(R.id.view_one);
        view_two = view.findViewById(R.id.view_two);
        view_three = view.findViewById(R.id.view_three);

        layout_one.setOnClickListener(this);
        layout_two.setOnClickListener(this);
        layout_three.setOnClickListener(this);

        context = getActivity();
        gson = new Gson();
        // getBookmarks is read as a MyBookmarks JSON string; a null result from Gson, as for a
        // null string, leads to the empty state below.
        MyBookmarks myBookmarks = gson.fromJson(SessionManager.getInSharedPreference(context).getBookmarks(), MyBookmarks.class);
        if (myBookmarks != null) {
            allShowsList = myBookmarks.getBookmarksList();
            // Must run after the widget lookups above, since it sets the adapter on my_shows_List
            // and writes text into the three title views.
            setDatesNumber(HomeFragment.listOfDate, allShowsList);
            // The list is shown when the first tab, which is the one loaded into the adapter,
            // has events.
            if (allShowsList1.size() > 0) {
                data_not_found.setVisibility(View.GONE);
                my_shows_List.setVisibility(View.VISIBLE);
                // The header date comes from the first bookmark entry, formatted by
                // GlobalHelper.getDate.
                date_tv.setText("" + GlobalHelper.getDate(myBookmarks.getBookmarksList().get(0).getDate()));
            } else {
                data_not_found.setVisibility(View.VISIBLE);
                my_shows_List.setVisibility(View.GONE);
            }
        } else {
            data_not_found.setVisibility(View.VISIBLE);
            my_shows_List.setVisibility(View.GONE);
        }
        titleTextView.setText(getString(R.string.my_shows));
    }

    // Method to set Adapter to the Recycler View
    private void setList(List<ShowDetails> myShowsList, RecyclerView recyclerView, Context context) {
        // A one-span vertical staggered grid lays the items out as a single column; a fresh
        // MyShowsAdapter is made on every call, so switching tabs replaces the whole list.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setAdapter(new MyShowsAdapter(myShowsList, context));
    }

    @Override
    public void onClick(View v) {
        // Each case follows the same steps for its tab: load its list, set its title to 30sp and
        // the others to 22sp, toggle the empty state, show only its marker view, and show the date
        // of its first event.
        switch (v.getId()) {
            case R.id.layout_one:
                try {
                    setList(allShowsList1, my_shows_List, getActivity());
                    title_one_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
                    title_two_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                    title_three_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                    // getColor(int, Theme) exists from API 23 on; below that the title colors are
                    // left unchanged, and only the text size marks the selected tab.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        title_one_tv.setTextColor(getResources().getColor(R.color.white, null));
                        title_two_tv.setTextColor(getResources().getColor(R.color.white_light, null));
                        title_three_tv.setTextColor(getResources().getColor(R.color.white_light, null));
                    }
                    if (allShowsList1.size() > 0) {
                        data_not_found.setVisibility(View.GONE);
                        my_shows_List.setVisibility(View.VISIBLE);
                    } else {
                        data_not_found.setVisibility(View.VISIBLE);
                        my_shows_List.setVisibility(View.GONE);
                    }
                    view_one.setVisibility(View.VISIBLE);
                    view_two.setVisibility(View.GONE);
                    view_three.setVisibility(View.GONE);
                    // On an empty list get(0) throws IndexOutOfBoundsException, which the catch
                    // below swallows after the tab styling is already applied, so date_tv keeps
                    // its previous text.
                    date_tv.setText("" + GlobalHelper.getDate(allShowsList1.get(0).getShowDate()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.layout_two:
                try {
                    setList(allShowsList2, my_shows_List, getActivity());
                    title_one_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                    title_two_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
                    title_three_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                    if (allShowsList2.size() > 0) {
                        data_not_found.setVisibility(View.GONE);
                        my_shows_List.setVisibility(View.VISIBLE);
                    } else {
                        data_not_found.setVisibility(View.VISIBLE);
                        my_shows_List.setVisibility(View.GONE);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        title_one_tv.setTextColor(getResources().getColor(R.color.white_light, null));
                        title_two_tv.setTextColor(getResources().getColor(R.color.white, null));
                        title_three_tv.setTextColor(getResources().getColor(R.color.white_light, null));
                    }
                    view_one.setVisibility(View.GONE);
                    view_two.setVisibility(View.VISIBLE);
                    view_three.setVisibility(View.GONE);
                    date_tv.setText("" + GlobalHelper.getDate(allShowsList2.get(0).getShowDate()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.layout_three:
                try {
                    setList(allShowsList3, my_shows_List, getActivity());
                    title_one_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                    title_two_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                    title_three_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
                    if (allShowsList3.size() > 0) {
                        data_not_found.setVisibility(View.GONE);
                        my_shows_List.setVisibility(View.VISIBLE);
                    } else {
                        data_not_found.setVisibility(View.VISIBLE);
                        my_shows_List.setVisibility(View.GONE);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        title_one_tv.setTextColor(getResources().getColor(R.color.white_light, null));
                        title_two_tv.setTextColor(getResources().getColor(R.color.white_light, null));
                        title_three_tv.setTextColor(getResources().getColor(R.color.white, null));
                    }
                    view_one.setVisibility(View.GONE);
                    view_two.setVisibility(View.GONE);
                    view_three.setVisibility(View.VISIBLE);
                    // Same empty-list case as the first tab: the thrown exception leaves the
                    // earlier date text in place.
                    date_tv.setText("" + GlobalHelper.getDate(allShowsList3.get(0).getShowDate()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    // Sorts the bookmarked events into the three date tabs
    private void setDatesNumber(List<Integer> listOfDate, List<AllShows> allShows) {
        try {
            // Each bookmark date is turned into a number string by GlobalHelper.getDateInNumber
            // and compared with listOfDate entries 0, 1 and 2 in that order. The first match
            // receives all of that date's events, and a date matching none of the three is
            // dropped. Example: with listOfDate [12, 13, 14] and a date giving "13", the first
            // test fails (13 != 12), the second matches, and the events go to allShowsList2.
            for (AllShows dateBookmarks : allShows) {
                for (int i = 0; i < listOfDate.size(); i++) {
                    // The first tab is compared as an int, the other two as strings. A date string
                    // that parseInt cannot read throws NumberFormatException, which ends the whole
                    // method in the catch below, so no list is set and no tab titles are written.
                    if (Integer.parseInt(GlobalHelper.getDateInNumber(dateBookmarks.getDate())) == listOfDate.get(0)) {
                        allShowsList1.addAll(dateBookmarks.getEvents());
                        break;
                    } else if (GlobalHelper.getDateInNumber(dateBookmarks.getDate()).equalsIgnoreCase(String.valueOf(listOfDate.get(1)))) {
                        allShowsList2.addAll(dateBookmarks.getEvents());
                        break;
                    } else if (GlobalHelper.getDateInNumber(dateBookmarks.getDate()).equalsIgnoreCase(String.valueOf(listOfDate.get(2)))) {
                        allShowsList3.addAll(dateBookmarks.getEvents());
                        break;
                    }
                }
            }
            // Runs only after every bookmark is sorted. listOfDate needs at least three entries,
            // both here and in the comparisons above; a shorter list throws
            // IndexOutOfBoundsException into the catch, leaving later steps undone.
            setList(allShowsList1, my_shows_List, getActivity());
            Log.e("List One Size", "" + allShowsList1.size());
            Log.e("List Two Size", "" + allShowsList2.size());
            Log.e("List Three Size", "" + allShowsList3.size());
            title_one_tv.setText("" + String.valueOf(listOfDate.get(0)));
            title_two_tv.setText("" + String.valueOf(listOfDate.get(1)));
            title_three_tv.setText("" + String.valueOf(listOfDate.get(2)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
