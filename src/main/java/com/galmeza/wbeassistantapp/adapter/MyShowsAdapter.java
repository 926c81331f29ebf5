/*
 * Lists the user's bookmarked shows in a RecyclerView and lets the user remove a bookmark through
 * a confirmation dialog. The constructor loads the saved bookmarks from the session's shared
 * preferences as JSON. Each bound row shows the show's date, title, address and time, plus an
 * updated time when one exists. Touching a row's bookmark icon opens the dialog. Confirming it
 * calls GlobalHelper to drop the bookmark, removes the show from the list this adapter shares with
 * its caller, and redraws every row.
 */
package com.galmeza.wbeassistantapp.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeza.wbeassistantapp.R;
import com.galmeza.wbeassistantapp.controller.GlobalHelper;
import com.galmeza.wbeassistantapp.controller.SessionManager;
import com.galmeza.wbeassistantapp.models.MyBookmarks;
import com.galmeza.wbeassistantapp.models.ShowDetails;
import com.google.gson.Gson;

import java.util.List;

public final class MyShowsAdapter extends RecyclerView.Adapter<MyShowsAdapter.MyViewHolder> {

    private List<ShowDetails> myShowsList;
    private Context context;
    /**
     * The constructor overwrites this default with the parsed bookmarks.
     */
    private MyBookmarks myBookmarks=new MyBookmarks();


    public MyShowsAdapter(List<ShowDetails> myShowsList, Context context) {
        this.myShowsList = myShowsList;
        this.context = context;
        Gson gson=new Gson();
        // Gson maps the JSON string kept in the session into a MyBookmarks object, which is later
        // handed to GlobalHelper when a bookmark is removed.
        this.myBookmarks = gson.fromJson(SessionManager.getInSharedPreference(context).getBookmarks(),MyBookmarks.class);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView date_tv, main_title_tv, sub_title_tv, old_time_tv, new_time_tv;
        private ImageView bookMark;

        public MyViewHolder(View view) {
            super(view);
            date_tv = view.findViewById(R.id.date_tv);
            main_title_tv = view.findViewById(R.id.main_title_tv);
            sub_title_tv = view.findViewById(R.id.sub_title_tv);
            old_time_tv = view.findViewById(R.id.old_time_tv);
            new_time_tv = view.findViewById(R.id.new_time_tv);
            bookMark = view.findViewById(R.id.bookmark_iv);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_shows_item_update, parent, false);

        return new MyViewHolder(itemView);
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final ShowDetails showDetails = myShowsList.get(position);
        holder.date_tv.setText(showDetails.getShowDate());
        holder.main_title_tv.setText(showDetails.getShowTitle());
        holder.sub_title_tv.setText(showDetails.getShowAddress());
        holder.old_time_tv.setText(showDetails.getShowTime());
        // Drops a "-NA" suffix from the original time, so "10:00-NA" shows as "10:00".
        holder.old_time_tv.setText(showDetails.getShowTime().replace("-NA", ""));
        // Any new time containing "NA" counts as no update. The second line is hidden and the
        // original time stays black. Otherwise the updated time is shown and the original time is
        // dimmed.
        if (showDetails.getShowNewTime().contains("NA")) {
            holder.new_time_tv.setVisibility(View.GONE);
            holder.old_time_tv.setTextColor(ContextCompat.getColor(context, R.color.black));
        } else {
            holder.new_time_tv.setVisibility(View.VISIBLE);
            holder.new_time_tv.setText(context.getResources().getString(R.string.updated_time) + " " + showDetails.getShowNewTime());
            holder.old_time_tv.setTextColor(ContextCompat.getColor(context, R.color.black_light));
        }

        // position is captured when the row is bound. It stays correct only because a removal
        // redraws every row.
        holder.bookMark.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                alertDialogue(myShowsList.get(position).getShowDate(), myBookmarks, context, myShowsList.get(position).getID(), position);

                // Returning false leaves the touch event unconsumed, so the view's other handlers
                // still receive it.
                return false;
            }
        });

    }

    @Override
    public int getItemCount() {
        return myShowsList.size();
    }

    /**
     * Builds a borderless custom dialog with yes and no buttons. Nothing changes unless the user
     * picks yes.
     */
    public void alertDialogue(final String showDate, final MyBookmarks myBookmarks, final Context context, final int id, final int position) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alert);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.background_curves_white);

        final TextView tv_no=dialog.findViewById(R.id.tv_no);
        final TextView tv_yes=dialog.findViewById(R.id.tv_yes);

        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "No" only closes the dialog and leaves the bookmark and the list untouched.
                dialog.dismiss();
            }
        });

        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GlobalHelper.removeBookMarks(showDate, myBookmarks, context, id);
                // Removes the show at the position captured when the row was bound. This list is
                // the same object the caller passed in, so the caller sees the removal.
                myShowsList.remove(position);
                // A full refresh rebinds every row, so each touch listener captures its row's new
                // position after the shift.
                notifyDataSetChanged();
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
