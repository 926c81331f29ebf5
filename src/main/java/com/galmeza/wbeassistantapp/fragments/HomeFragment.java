/*
 * Home screen with four tiles. It shows the number of stored bookmarks and, after the show list
 * request, the number of upcoming events. Stored bookmarks are read as JSON through SessionManager
 * when the view is built. When nothing is stored, the response seeds an empty bookmark entry per
 * show day and saves it. The same response also refreshes the static listOfDate that
 * AllShowsFragment shares. Tile clicks ask MainActivity to replace the fragment and set its
 * isSurvey flag.
 */
package com.galmeza.wbeassistantapp.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeza.wbeassistantapp.R;
import com.galmeza.wbeassistantapp.activities.MainActivity;
import com.galmeza.wbeassistantapp.controller.ApiController;
import com.galmeza.wbeassistantapp.controller.GlobalHelper;
import com.galmeza.wbeassistantapp.controller.SessionManager;
import com.galmeza.wbeassistantapp.models.AllShows;
import com.galmeza.wbeassistantapp.models.AllShowsResponse;
import com.galmeza.wbeassistantapp.models.MyBookmarks;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class HomeFragment extends Fragment implements View.OnClickListener {

	public View view;
	public Context context;

	public RelativeLayout allShows, myShows, whoWeAre, survey;
	public TextView upcoming_shows_count_tv, bookmarks_count_tv;
	/**
	 * Static and shared with AllShowsFragment, so it outlives this fragment, and each successful
	 * response from either fragment overwrites it.
	 */
	public static List<Integer> listOfDate = new ArrayList<>();
	public Gson gson;
	private String CLASS_NAME = HomeFragment.class.getName();
	private KProgressHUD pb;
	private MyBookmarks myBookmarks = new MyBookmarks();
	private SessionManager sessionManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_home, container, false);

		initWidget();
		return view;
	}

	private void initWidget() {
		allShows = view.findViewById(R.id.all_shows_rl);
		myShows = view.findViewById(R.id.my_shows_rl);
		whoWeAre = view.findViewById(R.id.who_we_are_rl);
		survey = view.findViewById(R.id.survey_rl);

		upcoming_shows_count_tv = view.findViewById(R.id.upcoming_shows_count_tv);
		bookmarks_count_tv = view.findViewById(R.id.bookmarks_count_tv);

		myShows.setOnClickListener(this);
		allShows.setOnClickListener(this);
		whoWeAre.setOnClickListener(this);
		survey.setOnClickListener(this);

		// Every later call that needs a Context uses this activity, so initWidget must run while
		// the fragment is attached.
		context = getActivity();

		gson = new Gson();

		sessionManager = new SessionManager(context);

		// Gson returns null for a null or empty string, and that null is what tells setData to
		// seed fresh bookmarks.
		myBookmarks = gson.fromJson(SessionManager.getInSharedPreference(context).getBookmarks(),
				MyBookmarks.class);
		if (myBookmarks != null && GlobalHelper.getCounts(myBookmarks) != 0) {
			// Exactly 1 uses the singular resource; for example, 3 events give "3 " followed by
			// the plural string.
			if (GlobalHelper.getCounts(myBookmarks) == 1)
				bookmarks_count_tv.setText(GlobalHelper.getCounts(myBookmarks) + " " + getResources
						().getString(R.string.bookmark));
			else
				bookmarks_count_tv.setText(GlobalHelper.getCounts(myBookmarks) + " " + getResources
						().getString(R.string.bookmarks));
		} else {
			bookmarks_count_tv.setText("No " + getResources().getString(R.string.bookmark));
		}

		// Runs on every view creation, so returning to this screen refetches the list and
		// refreshes the count.
		getAllShowData(getActivity());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.all_shows_rl: {
				try {
					AllShowsFragment allShowsFragment = new AllShowsFragment();
					MainActivity.getMainActivity().fragmentReplace(allShowsFragment);
					MainActivity.isSurvey = false;
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}

			case R.id.my_shows_rl: {
				// Both branches open MyShowsFragment; the bookmark check does not change which
				// screen appears.
				if (myBookmarks != null && GlobalHelper.getCounts(myBookmarks) != 0) {
					MyShowsFragment myShowsFragment = new MyShowsFragment();
					MainActivity.getMainActivity().fragmentReplace(myShowsFragment);
				} else {
					MyShowsFragment myShowsFragment = new MyShowsFragment();
					MainActivity.getMainActivity().fragmentReplace(myShowsFragment);
				}
				MainActivity.isSurvey = false;
				break;
			}

			case R.id.who_we_are_rl: {
				MainActivity.getMainActivity().fragmentReplace(new WhoWeAreFragment());
				MainActivity.isSurvey = false;
				break;
			}

			case R.id.survey_rl: {
				MainActivity.getMainActivity().fragmentReplace(new SurveyFragment());
				// The survey tile is the only one that sets isSurvey to true; the other three
				// clear it.
				MainActivity.isSurvey = true;
				break;
			}
		}
	}

	public void getAllShowData(final Context context) {
		if (GlobalHelper.isNetworkAvailable(context)) {

			pb = KProgressHUD.create(context)
					.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
					.setLabel("Loading ... ")
					.setMaxProgress(100)
					.show();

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
					// Unlike AllShowsFragment, an error status, a failed status or a missing or
					// empty list here is silently ignored, and the counts keep their previous text.
					if (response.body() != null && response.body().getStatus() > 0 && response.body().getData() != null && response.body().getData().size() > 0) {
						setData(response.body().getData());
					}
				}

				@Override
				public void onFailure(Call<AllShowsResponse> call, Throwable t) {
					// Unlike AllShowsFragment, a failure shows no toast and only logs when logging
					// is on.
					pb.dismiss();
					if (GlobalHelper.isLogEnable) {
						Log.e(CLASS_NAME, GlobalHelper.FAILED_URL + call.request().url().toString());
						Log.e(CLASS_NAME, GlobalHelper.FAILED_METHOD + call.request().method());
						Log.e(CLASS_NAME, GlobalHelper.FAILED_METHOD + "Reason " + t.getMessage());
					}
				}
			});
		} else {
			if (GlobalHelper.isLogEnable) {
				Log.e(CLASS_NAME, GlobalHelper.NOT_CONNECT_WITH_INTERNET);
			}
			GlobalHelper.callNetworkAlertDialoge(context);
		}
	}

	private void setData(List<AllShows> allShowsList) {
		List<AllShows> bookmarksList = new ArrayList<>();
		try {
			// Runs only when nothing was stored. Existing bookmarks are kept as they are, even if
			// the server's days have changed since they were saved.
			if (myBookmarks == null) {
				for (AllShows shows : allShowsList) {
					// One AllShows per server day, each with the same date string and an empty
					// event list, so a day can later be found by its date.
					bookmarksList.add(new AllShows(shows.getDate(), new ArrayList<>()));
				}
				myBookmarks = new MyBookmarks();
				myBookmarks.setBookmarksList(bookmarksList);
				sessionManager.setBookmarks(gson.toJson(myBookmarks));
			} else
				Log.d("Checking My Bookmarks", "isEmpty");

			listOfDate = GlobalHelper.getDatesList(allShowsList);
			// Sums events over every day; for example, days with 4, 3 and 5 events give "12 "
			// followed by the upcoming-shows string.
			upcoming_shows_count_tv.setText(GlobalHelper.getCounts(allShowsList) + " " + getResources
					().getString(R.string.upcoming_shows));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
