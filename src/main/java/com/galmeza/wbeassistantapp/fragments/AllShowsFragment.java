/*
 * Shows the events of up to three show days, with one tab per day, and loads its data from the
 * show list request when the view is created. The response replaces allShowsList, sets the date
 * label, fills the tab numbers and publishes the day numbers in HomeFragment.listOfDate. After
 * that, the first day's events are shown in a single-column RecyclerView. Tapping a tab rebuilds
 * the adapter with that day's events and highlights the tab. MainActivity.isAdminLogin decides
 * which item layout each adapter uses, and it is read every time a list is built.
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
import android.widget.Toast;

import com.galmeza.wbeassistantapp.R;
import com.galmeza.wbeassistantapp.activities.MainActivity;
import com.galmeza.wbeassistantapp.adapter.AllShowsAdapter;
import com.galmeza.wbeassistantapp.controller.ApiController;
import com.galmeza.wbeassistantapp.controller.GlobalHelper;
import com.galmeza.wbeassistantapp.models.AllShows;
import com.galmeza.wbeassistantapp.models.AllShowsResponse;
import com.galmeza.wbeassistantapp.models.ShowDetails;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AllShowsFragment extends Fragment implements View.OnClickListener {

    public View view;

    public RecyclerView all_shows_List;
    public TextView date_tv;
    public TextView title_one_tv, title_two_tv, title_three_tv, titleTextView;
    public View view_one, view_two, view_three;

    /**
     * Empty until a response arrives, so a tab tapped earlier throws IndexOutOfBoundsException,
     * which onClick catches, and nothing changes.
     */
    public List<AllShows> allShowsList;
    private String CLASS_NAME = AllShowsFragment.class.getName();
    /**
     * A new HUD is created for each request, and it is dismissed in both the response and failure
     * callbacks.
     */
    private KProgressHUD pb;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_shows, container, false);


        all_shows_List = view.findViewById(R.id.all_shows_List);
        titleTextView = view.findViewById(R.id.title_tv);
        date_tv = view.findViewById(R.id.date_tv);
        title_one_tv = view.findViewById(R.id.title_one_tv);
        title_two_tv = view.findViewById(R.id.title_two_tv);
        title_three_tv = view.findViewById(R.id.title_three_tv);
        LinearLayout layout_one = view.findViewById(R.id.layout_one);
        LinearLayout layout_two = view.findViewById(R.id.layout_two);
        LinearLayout layout_three = view.findViewById(R.id.layout_three);
        view_one = view.findViewById(R.id.view_one);
        view_two = view.findViewById(R.id.view_two);
        view_three = view.findViewById(R.id.view_three);

        layout_one.setOnClickListener(this);
        layout_two.setOnClickListener(this);
        layout_three.setOnClickListener(this);

        titleTextView.setText(getString(R.string.all_shows));
        titleTextView.setText(getString(R.string.all_shows));

        allShowsList = new ArrayList<>();
        getAllShowData(getActivity());
        return view;
    }

    private void setList(List<ShowDetails> showDetailsList, RecyclerView recyclerView, Context context, String date) {
        // One span in the vertical direction lays the items out as a plain single-column list.
        StaggeredGridLayoutManager staggeredGridLayoutManager =
                new StaggeredGridLayoutManager(1,
                        StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        Log.e(CLASS_NAME, "" + MainActivity.isAdminLogin);
        // A new adapter is built on each call, so switching tabs replaces the list contents rather
        // than updating them.
        if (MainActivity.isAdminLogin)
            recyclerView.setAdapter(new AllShowsAdapter(showDetailsList, context, date, R
                    .layout.all_shows_item_edit));
        else
            recyclerView.setAdapter(new AllShowsAdapter(showDetailsList, context, date, R
                    .layout.all_shows_item_updated));
    }

    public void getAllShowData(final Context context) {
        // With no network, the request is never sent: the spinner stays hidden, an alert is shown,
        // and allShowsList stays empty.
        if (GlobalHelper.isNetworkAvailable(context)) {

            pb = KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel("Loading ... ")
                    .setMaxProgress(100)
                    .show();

            // enqueue sends the request in the background, and Retrofit on Android delivers both
            // callbacks on the main thread, which is why they can touch views directly.
            ApiController.getInstance(context).getAPIService().getAllShowsList().enqueue(new
                                                                                                 Callback<AllShowsResponse>() {
                @Override
                public void onResponse(Call<AllShowsResponse> call,
                                       Response<AllShowsResponse>
                                               response) {
                    pb.dismiss();
                    if (GlobalHelper.isLogEnable) {
                        Log.e(CLASS_NAME, GlobalHelper.SUCCESS_URL + call.request().url().toString
                                ());
                        Log.e(CLASS_NAME, GlobalHelper.SUCCESS_METHOD + call.request().method());
                    }
                    // body() is null for non-2xx responses, and data may be missing; both are
                    // shown as no data.
                    if (response.body() != null && response.body().getStatus() > 0 && response.body().getData() != null && response.body().getData().size() > 0) {
                        allShowsList = response.body().getData();
                        // Labels the screen with the first day, for example "Fri 28,Sep" shown as
                        // "Fri, Sep".
                        date_tv.setText("" + GlobalHelper.getDate(allShowsList.get(0).getDate()));
                        // Written to the static field on HomeFragment, so whichever of the two
                        // fragments receives a response last decides its value.
                        HomeFragment.listOfDate = GlobalHelper.getDatesList(response.body().getData
                                ());
                        setDatesNumber(HomeFragment.listOfDate);
                    } else {
                        // Uses the server's message when a body exists, and otherwise the HTTP
                        // reason phrase.
                        Toast.makeText(context, (response.body() != null ? response.body().getMessage() : response.message()) + "\t" + GlobalHelper
                                .DATA_NOT_FOUND, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<AllShowsResponse> call, Throwable t) {
                    pb.dismiss();
                    if (GlobalHelper.isLogEnable) {
                        Log.e(CLASS_NAME, GlobalHelper.FAILED_URL + call.request().url().toString());
                        Log.e(CLASS_NAME, GlobalHelper.FAILED_METHOD + call.request().method());
                        Log.e(CLASS_NAME, GlobalHelper.FAILED_METHOD + "Reason " + t.getMessage());
                    }
                    // Any transport or parsing failure ends up here; the list and the tabs keep
                    // what they showed before.
                    Toast.makeText(context, GlobalHelper.SOME_THING_WRONG, Toast.LENGTH_SHORT)
                            .show();
                }
            });
        } else {
            if (GlobalHelper.isLogEnable) {
                Log.e(CLASS_NAME, GlobalHelper.NOT_CONNECT_WITH_INTERNET);
            }
            // Shows the shared "Network not found" dialog, using the activity passed in as the
            // dialog context.
            GlobalHelper.callNetworkAlertDialoge(context);
        }
    }

    /**
     * Selects the first date's events and labels the three tabs from datesList. When the server
     * returned fewer than three dates, the tabs past them keep their text; getDatesList pads only
     * an empty list.
     */
    private void setDatesNumber(List<Integer> datesList) {
        // Always opens on day one, whichever tab was highlighted before the reload.
        setList(allShowsList.get(0).getEvents(), all_shows_List, all_shows_List.getContext(), allShowsList.get(0)
                .getDate());
        try {
            title_one_tv.setText("" + String.valueOf(datesList.get(0)));
            title_two_tv.setText("" + String.valueOf(datesList.get(1)));
            title_three_tv.setText("" + String.valueOf(datesList.get(2)));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each tab N shows day N-1 of allShowsList. Its title grows to 30sp while the other two drop
     * to 22sp, and only its underline view stays visible.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_one: {
                try {
                    // setList runs first, so when the day is missing the exception is thrown
                    // before any style changes and the old tab styling remains.
                    setList(allShowsList.get(0).getEvents(), all_shows_List, getActivity(),
                            allShowsList.get
                                    (0).getDate());
                    title_one_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
                    title_two_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                    title_three_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                    // getColor(int, Theme) exists only from API 23, so on older devices the title
                    // colors are left as they were.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        title_one_tv.setTextColor(getResources().getColor(R.color.white, null));
                        title_two_tv.setTextColor(getResources().getColor(R.color.white_light,
                                null));
                        title_three_tv.setTextColor(getResources().getColor(R.color.white_light,
                                null));
                    }
                    view_one.setVisibility(View.VISIBLE);
                    view_two.setVisibility(View.GONE);
                    view_three.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            case R.id.layout_two: {
                try {
                    setList(allShowsList.get(1).getEvents(), all_shows_List, getActivity(),
                            allShowsList.get
                                    (1).getDate());
                    title_one_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                    title_two_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
                    title_three_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        title_one_tv.setTextColor(getResources().getColor(R.color.white_light,
                                null));
                        title_two_tv.setTextColor(getResources().getColor(R.color.white, null));
                        title_three_tv.setTextColor(getResources().getColor(R.color.white_light,
                                null));
                    }
                    view_one.setVisibility(View.GONE);
                    view_two.setVisibility(View.VISIBLE);
                    view_three.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            case R.id.layout_three: {
                try {
                    // Index 2 needs three days in allShowsList; getDatesList pads only the
                    // numbers, so the tab label can exist without a matching day.
                    setList(allShowsList.get(2).getEvents(), all_shows_List, getActivity(),
                            allShowsList.get
                                    (2).getDate());
                    title_one_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                    title_two_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                    title_three_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        title_one_tv.setTextColor(getResources().getColor(R.color.white_light,
                                null));
                        title_two_tv.setTextColor(getResources().getColor(R.color.white_light,
                                null));
                        title_three_tv.setTextColor(getResources().getColor(R.color.white,
                                null));
                    }
                    view_one.setVisibility(View.GONE);
                    view_two.setVisibility(View.GONE);
                    view_three.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
