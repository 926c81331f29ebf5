/*
 * Binds a list of shows to rows, marks the shows already saved as bookmarks, and lets the user add
 * or remove a bookmark and, in the edit layout, change a show's time. Bookmarks are one
 * MyBookmarks object. The constructor reads it from SessionManager as JSON, it is held in a field
 * and changed in place, and it is written back as JSON after each add; removal goes through
 * GlobalHelper. Editing opens a dialog seeded by getStartAndEndTime. timPicker fills its two time
 * fields, checkTimings validates the range, and updateTime sends it; on success, updateTime moves
 * the old new time into the show's time and redraws the row.
 */
package com.galmeza.wbeassistantapp.adapter;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.galmeza.wbeassistantapp.R;
import com.galmeza.wbeassistantapp.controller.ApiController;
import com.galmeza.wbeassistantapp.controller.GlobalHelper;
import com.galmeza.wbeassistantapp.controller.SessionManager;
import com.galmeza.wbeassistantapp.models.AllShows;
import com.galmeza.wbeassistantapp.models.MyBookmarks;
import com.galmeza.wbeassistantapp.models.ShowDetails;
import com.galmeza.wbeassistantapp.models.SubmitSurveyResponse;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AllShowsAdapter extends RecyclerView.Adapter<AllShowsAdapter.MyViewHolder> {

    /**
     * Row layout id. The view holder and onBindViewHolder both switch on it, and only
     * all_shows_item_edit has an edit icon.
     */
    private int layout;
    private List<ShowDetails> allShowDetailsList;
    private List<ShowDetails> updateAllShowsList;
    private List<ShowDetails> myBookmarksList;
    private Context context;
    private KProgressHUD pb;
    /**
     * The constructor replaces this with what it parses from storage, which can be null when
     * nothing is saved; addToBookMarksUpdate creates one in that case.
     */
    private MyBookmarks myBookmarks = new MyBookmarks();
    private String CLASS_NAME = AllShowsAdapter.class.getName();
    public Gson gson;
    private SessionManager sessionManager;
    public Calendar calendar;
    public int currentHour;
    public int currentMinute;
    /**
     * The time-picker callback sets this to "am" or "pm" for the last picked time.
     */
    public String amPm;
    public TimePickerDialog timePickerDialog;
    /**
     * Zero-padded two-digit parts of the last picked time, built in onTimeSet.
     */
    public String minutes = "", hrs = "";

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView date_tv, main_title_tv, sub_title_tv, old_time_tv, new_time_tv;
        private ImageView bookMark, editShow;

        public MyViewHolder(View view) {
            super(view);
            date_tv = view.findViewById(R.id.date_tv);
            main_title_tv = view.findViewById(R.id.main_title_tv);
            sub_title_tv = view.findViewById(R.id.sub_title_tv);
            old_time_tv = view.findViewById(R.id.old_time_tv);
            new_time_tv = view.findViewById(R.id.new_time_tv);
            bookMark = view.findViewById(R.id.bookmark_iv);
            // editShow stays null in other layouts; onBindViewHolder only touches it under the
            // same case.
            switch (layout) {
                case R.layout.all_shows_item_edit://For Edit Time
                    editShow = view.findViewById(R.id.edit_show_iv);
                    break;

            }
        }
    }

    public AllShowsAdapter(List<ShowDetails> showDetailsList, Context context, String date, int layout) {
        this.allShowDetailsList = showDetailsList;
        this.updateAllShowsList=updateAllShowsList;
        this.context = context;
        this.layout = layout;
        gson = new Gson();
        sessionManager = new SessionManager(context);
        // Bookmarks come back from the JSON string SessionManager stored. When nothing parses,
        // updateShowsList is skipped and no row starts marked.
        myBookmarks = gson.fromJson(SessionManager.getInSharedPreference(context).getBookmarks(), MyBookmarks.class);
        if(myBookmarks!=null) {
            updateShowsList(showDetailsList, date);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(layout, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onBindViewHolder(final MyViewHolder holder, final int position) {


        ShowDetails showDetails = allShowDetailsList.get(position);

        holder.date_tv.setText(showDetails.getShowDate());
        holder.main_title_tv.setText(showDetails.getShowTitle());
        holder.sub_title_tv.setText(showDetails.getShowAddress());
        // Stored times use "-NA" for a missing end, so "09:00 am-NA" is shown as "09:00 am".
        holder.old_time_tv.setText(showDetails.getShowTime().replace("-NA", ""));

        // A new time of "NA" means the show was never rescheduled: only the original time shows,
        // in black. Otherwise the original dims to black_light and the new time is shown with its
        // label.
        if (showDetails.getShowNewTime().equalsIgnoreCase("NA")) {
            holder.new_time_tv.setVisibility(View.GONE);
            holder.old_time_tv.setTextColor(ContextCompat.getColor(context, R.color.black));
        } else {
            holder.new_time_tv.setVisibility(View.VISIBLE);
            holder.new_time_tv.setText(context.getResources().getString(R.string.new_time) + " " + showDetails.getShowNewTime().replace("-NA", ""));
            holder.old_time_tv.setTextColor(ContextCompat.getColor(context, R.color.black_light));
        }


        // The icon follows the model flag. The touch handler and the confirm dialog flip that flag
        // before calling notifyItemChanged.
        if (showDetails.isBookmark()) {
            holder.bookMark.setImageResource(R.drawable.bookmark_enable);
        } else {
            holder.bookMark.setImageResource(R.drawable.book_mark_disable);
        }

        // Touch listener with false returned. The icon is not clickable, so nothing consumes the
        // ACTION_DOWN, the gesture ends there, and one tap toggles once.
        holder.bookMark.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // A bookmarked show asks for confirmation before removal. An unbookmarked one is
                // saved at once: flag first, then storage, then the icon.
                if (allShowDetailsList.get(position).isBookmark()) {
                    alertDialogue(allShowDetailsList.get(position).getShowDate(), myBookmarks, context, allShowDetailsList.get(position).getID(), position, holder.bookMark);
                } else {
                    allShowDetailsList.get(position).setBookmark(true);
                    addToBookMarksUpdate(allShowDetailsList.get(position).getShowDate(), allShowDetailsList.get(position));
                    holder.bookMark.setImageResource(R.drawable.bookmark_enable);
                    notifyItemChanged(position);
                }
                return false;
            }
        });

        switch (layout) {
            case R.layout.all_shows_item_edit:
                holder.editShow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is seeded with the rescheduled time when there is one, else
                        // the original; a new time containing "NA" counts as unset.
                        if (allShowDetailsList.get(position).getShowNewTime().contains("NA")) {
                            timeDialogue(allShowDetailsList.get(position).getShowTitle(), context, allShowDetailsList.get(position).getID(), position, allShowDetailsList.get(position).getShowTime());
                        } else {
                            timeDialogue(allShowDetailsList.get(position).getShowTitle(), context, allShowDetailsList.get(position).getID(), position, allShowDetailsList.get(position).getShowNewTime());
                        }
                    }
                });
                break;

        }

    }


    /**
     * Appends the show to the bookmark group whose date matches, ignoring case, then saves all
     * bookmarks as JSON. If nothing is stored yet or no group has that date, a group for that date
     * is added.
     */
    private void addToBookMarksUpdate(String showDate, ShowDetails showDetails) {
        List<ShowDetails> showDetailsList = new ArrayList<>();
        if (myBookmarks == null) {
            myBookmarks = new MyBookmarks();
        }

        // Groups are matched on date, ignoring case. The first match takes the show and the method
        // returns after saving, so only one group changes.
        for (int i = 0; i < myBookmarks.getBookmarksList().size(); i++) {

            if (myBookmarks.getBookmarksList().get(i).getDate().equalsIgnoreCase(showDate)) {
                // A group whose events are null or empty gets a new list before the show is
                // appended.
                if (myBookmarks.getBookmarksList().get(i).getEvents() != null && myBookmarks.getBookmarksList().get(i).getEvents().size() > 0) {
                    myBookmarksList = myBookmarks.getBookmarksList().get(i).getEvents();
                } else {
                    myBookmarksList = new ArrayList<>();
                }
                myBookmarksList.add(showDetails);
                myBookmarks.getBookmarksList().get(i).setEvents(myBookmarksList);
                sessionManager.setBookmarks(gson.toJson(myBookmarks));
                return;
            }
        }
        // When no group has this date, a new group holding only this show is appended.
        showDetailsList.add(showDetails);
        myBookmarks.getBookmarksList().add(new AllShows(showDate, showDetailsList));
        sessionManager.setBookmarks(gson.toJson(myBookmarks));

    }

    @Override
    public int getItemCount() {
        return allShowDetailsList.size();
    }


    /**
     * Flags each show whose ID appears among the saved events of the bookmark group with the same
     * date. The flag is set on allShowDetailsList at index i, which lines up with showDetailsList
     * because the constructor passes the same list. Any exception, such as a group with null
     * events, is caught and printed, and the shows not yet checked stay unflagged.
     */
    public void updateShowsList(List<ShowDetails> showDetailsList, String date) {
        try {
            for (AllShows showDetails : myBookmarks.getBookmarksList()) {
                if (showDetails.getDate().equalsIgnoreCase(date)) {
                    for (int i = 0; i < showDetailsList.size(); i++) {
                        for (int k = 0; k < showDetails.getEvents().size(); k++) {
                            if (showDetails.getEvents().get(k).getID() == showDetailsList.get(i).getID()) {
                                allShowDetailsList.get(i).setBookmark(true);
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Confirm dialog for removing a bookmark. No only closes it; Yes removes the show from storage
     * through GlobalHelper, clears the flag, swaps the icon and redraws the row.
     */
    public void alertDialogue(final String showDate, final MyBookmarks myBookmarks, final Context context, final int id, final int position, final ImageView bookMark) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alert);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.background_curves_white);
        TextView tv_no = dialog.findViewById(R.id.tv_no);
        TextView tv_yes = dialog.findViewById(R.id.tv_yes);
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalHelper.removeBookMarks(showDate, myBookmarks, context, id);
                allShowDetailsList.get(position).setBookmark(false);
                bookMark.setImageResource(R.drawable.book_mark_disable);

                notifyItemChanged(position);
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    public void timeDialogue(String showName, final Context context, final int id, final int position, String time) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.time_dialoge);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView showTitle = dialog.findViewById(R.id.main_title_tv);//UI Start ---
        final TextView startTime = dialog.findViewById(R.id.tv_start_time_val);
        final TextView endTime = dialog.findViewById(R.id.tv_end_time_val);
        TextView cancel = dialog.findViewById(R.id.tv_cancel);
        TextView update = dialog.findViewById(R.id.update_button);//UI End
        // Needs a '-' in time; a string without one throws at index 1. The spaces of a " - " range
        // are trimmed.
        startTime.setText(getStartAndEndTime(time).split("-")[0].trim());
        endTime.setText(getStartAndEndTime(time).split("-")[1].trim());
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An end of "00:00 00" is the placeholder getStartAndEndTime writes when there is
                // no end time. In that case only the start is sent, with "-NA" appended, as in
                // "09:00 am-NA".
                if (endTime.getText().toString().contains("00:00 00")) {
                    updateTime(context, id, startTime.getText().toString() + "-NA", dialog, position);
                } else {
                    // Only the first 8 characters, such as "09:00 am", are compared, upper-cased
                    // to AM/PM before parsing. For example, "09:00 am" to "11:30 am" passes, while
                    // "11:30 am" to "09:00 am" fails and shows the toast.
                    if (checkTimings(startTime.getText().toString().substring(0, 8).replace("am", "AM").replace("pm", "PM")
                            , endTime.getText().toString().substring(0, 8).replace("am", "AM").replace("pm", "PM"))) {
                        updateTime(context, id, startTime.getText().toString() + " - " + endTime.getText().toString(), dialog, position);
                    } else {
                        Toast.makeText(context, "Please Provide Valid End Time", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        startTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timPicker(startTime);
            }
        });
        endTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timPicker(endTime);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        showTitle.setText(showName);
        dialog.show();
        // This is set after show. Back presses and outside taps then do not close the dialog, so
        // only Cancel or a successful update closes it.
        dialog.setCancelable(false);
    }

    /**
     * Normalises a stored time to "start-end" for the dialog. "09:00 am-NA" becomes "09:00
     * am-00:00 00", the placeholder the update button checks for; "09:00 am - 11:00 am" keeps its
     * spaces, which the caller trims. Text with no '-' throws at index 1.
     */
    public String getStartAndEndTime(String givenTime) {
        String time = "";
        if (givenTime.split("-")[1].contains("NA")) {
            time = givenTime.split("-")[0] + "-" + "00:00 00";
        } else {
            time = givenTime.split("-")[0] + "-" + givenTime.split("-")[1];
        }
        return time;
    }

    /**
     * Opens a 12-hour picker preset to the current time and writes the choice into display as
     * "hh:mm am" or "hh:mm pm".
     */
    public void timPicker(final TextView display) {
        calendar = Calendar.getInstance();
        currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        currentMinute = calendar.get(Calendar.MINUTE);

        timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {


                // Converts 24-hour to 12-hour time: 0 becomes 12 am, 12 stays 12 pm, and 13 to 23
                // drop by 12 as pm. For example, 14:05 is shown as "02:05 pm".
                if (hourOfDay == 0) {
                    hourOfDay += 12;
                    amPm = "am";
                } else if (hourOfDay == 12) {
                    amPm = "pm";
                } else if (hourOfDay > 12) {
                    hourOfDay -= 12;
                    amPm = "pm";
                } else {
                    amPm = "am";
                }

                if (minute < 10) {
                    minutes = "0" + minute;
                } else {
                    minutes = "" + minute;
                }

                // Padding keeps the text 8 characters long, which the update button's substring(0,
                // 8) relies on.
                if (hourOfDay < 10) {
                    hrs = "0" + hourOfDay;
                } else {
                    hrs = "" + hourOfDay;
                }
                display.setText(hrs + ":" + minutes + " " + amPm);
            }
        }, currentHour, currentMinute, false);

        timePickerDialog.show();

    }

    /**
     * Sends the show id and the new time text. A spinner blocks the screen until a callback
     * dismisses it.
     */
    public void updateTime(final Context context, final int id, final String time, final Dialog dialog, final int position) {
        if (GlobalHelper.isNetworkAvailable(context)) {
            pb = KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel("Loading ... ")
                    .setMaxProgress(100)
                    .show();

            ApiController.getInstance(context).getAPIService().updateShowTime(id, time).enqueue(new Callback<SubmitSurveyResponse>() {
                @Override
                public void onResponse(Call<SubmitSurveyResponse> call, Response<SubmitSurveyResponse> response) {
                    pb.dismiss();
                    if (GlobalHelper.isLogEnable) {
                        Log.e(CLASS_NAME, GlobalHelper.SUCCESS_URL + call.request().url().toString());
                        Log.e(CLASS_NAME, GlobalHelper.SUCCESS_METHOD + call.request().method());
                    }
                    // Success needs a body with a status above 0. The dialog only closes then, so
                    // a failed update leaves it open for another try.
                    if (response.body() != null && response.body().getStatus() > 0) {
                        Toast.makeText(context, response.body().getMessage() + "\t" + response.message(), Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                        // A previous new time becomes the show's time before it is replaced. For
                        // example, if the time is "09:00 am - 10:00 am" and the new time is "10:00
                        // am - 11:00 am", updating to "11:00 am-NA" leaves the time at "10:00 am -
                        // 11:00 am". On the first reschedule the new time holds "NA", so the
                        // original time is kept.
                        if (!allShowDetailsList.get(position).getShowNewTime().contains("NA")) {
                            allShowDetailsList.get(position).setShowTime(allShowDetailsList.get(position).getShowNewTime());
                        }
                        allShowDetailsList.get(position).setShowNewTime(time);

                        notifyItemChanged(position);

                    } else {
                        Toast.makeText(context, (response.body() != null ? response.body().getMessage() : GlobalHelper.SOME_THING_WRONG) + "\t" + response.message(), Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<SubmitSurveyResponse> call, Throwable t) {
                    pb.dismiss();
                    if (GlobalHelper.isLogEnable) {
                        Log.e(CLASS_NAME, GlobalHelper.FAILED_URL + call.request().url().toString());
                        Log.e(CLASS_NAME, GlobalHelper.FAILED_METHOD + call.request().method());
                        Log.e(CLASS_NAME, GlobalHelper.FAILED_METHOD + "Reason " + t.getMessage());
                    }
                    Toast.makeText(context, GlobalHelper.SOME_THING_WRONG, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // With no network, no request is made and no spinner is shown: only a log line when
            // enabled and the helper's alert dialog.
            if (GlobalHelper.isLogEnable) {
                Log.e(CLASS_NAME, GlobalHelper.NOT_CONNECT_WITH_INTERNET);
            }
            GlobalHelper.callNetworkAlertDialoge(context);
        }
    }

    /**
     * Parses both times with "HH:mm aa" and returns true only when Date.compareTo gives 1, meaning
     * the start is later than the end. Equal, earlier or unparsable input gives false.
     */
    public boolean checkTime(String startTime, String endTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm aa");
        boolean isValidTime = false;
        try {
            Date inTime = sdf.parse(startTime);
            Date outTime = sdf.parse(endTime);
            switch (inTime.compareTo(outTime)) {
                case -1:
                    isValidTime = false;
                    break;
                case 0:
                    isValidTime = false;
                    break;
                case 1:
                    isValidTime = true;
                    break;
                default:
                    isValidTime = false;
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isValidTime;
    }

    /**
     * Returns true only when the start time parses to before the end time, as 12-hour times with
     * the "hh:mm aa" pattern. A parse failure returns false.
     */
    private boolean checkTimings(String time, String endtime) {
        String pattern = "hh:mm aa";

        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        boolean isValid = false;
        try {
            Date date1 = sdf.parse(time);
            Date date2 = sdf.parse(endtime);
            // Both times parse onto the same default day, so only the clock time counts. An end
            // past midnight, such as 11:00 PM to 01:00 AM, is rejected.
            if (date1.before(date2)) {
                isValid = true;
            } else {
                isValid = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return isValid;
    }
}
