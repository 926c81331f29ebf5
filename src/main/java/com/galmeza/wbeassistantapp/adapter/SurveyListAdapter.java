/*
 * Shows survey questions as rows, each with five answer buttons, and records the tapped answer in
 * the SurveyDetails list passed in. The adapter skips the first list entry, so row N shows entry N
 * + 1. Tapping an option highlights it, greys out the other four, and stores that option's label
 * on the entry with its selected flag set. getSurveyDetailsList returns the same list, now
 * carrying the answers, for the caller to read after the user has finished.
 */
package com.galmeza.wbeassistantapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmeza.wbeassistantapp.R;
import com.galmeza.wbeassistantapp.components.CustomTextView;
import com.galmeza.wbeassistantapp.models.SurveyDetails;

import java.util.List;

public final class SurveyListAdapter extends RecyclerView.Adapter<SurveyListAdapter.MyViewHolder> {

    private List<SurveyDetails> surveyDetailsList;
    private Context context;
    /**
     * One field shared by all rows' listeners. Each click sets it from that row's own position
     * just before using it, so a stale value from another row is never read.
     */
    private int index;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView question_no, question_title_tv;
        private CustomTextView option_one_tv, option_two_tv, option_three_tv, option_four_tv, option_five_tv;

        public MyViewHolder(View view) {
            super(view);
            question_no = view.findViewById(R.id.question_no);
            question_title_tv = view.findViewById(R.id.question_title_tv);
            option_one_tv = view.findViewById(R.id.option_one_tv);
            option_two_tv = view.findViewById(R.id.option_two_tv);
            option_three_tv = view.findViewById(R.id.option_three_tv);
            option_four_tv = view.findViewById(R.id.option_four_tv);
            option_five_tv = view.findViewById(R.id.option_five_tv);
        }
    }

    /**
     * Every position gets its own view type. RecyclerView only reuses a holder for a row of the
     * same type, so a row's holder and its highlighted option are not passed to a different
     * question.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public SurveyListAdapter(List<SurveyDetails> surveyDetailsList, Context context) {
        this.surveyDetailsList = surveyDetailsList;
        this.context = context;
    }

    @Override
    public SurveyListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.survey_row_item_updated, parent, false);

        return new SurveyListAdapter.MyViewHolder(itemView);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(final SurveyListAdapter.MyViewHolder holder, final int position) {

        // Rows map to list entries shifted by one, row 7 included
        SurveyDetails surveyDetails;
        if (position != 7) {
            // With nine entries there are eight rows. Row 0 reads entry 1 and the last row, 7,
            // reads entry 8, so entry 0 is never displayed.
            surveyDetails = surveyDetailsList.get(position + 1);
        } else {
            surveyDetails = surveyDetailsList.get(position + 1);
        }
        // Concatenating with an empty string turns the name into text even when it is null, which
        // then shows as "null".
        holder.question_title_tv.setText("" + surveyDetails.getName());
        // Shows the question id minus one after a leading zero. Qid 4 displays "03" and qid 12
        // displays "011".
        holder.question_no.setText("0"+(surveyDetails.getQid()-1));
        // Option one becomes the only highlighted option. The other four buttons get the plain
        // background, so at most one option per row looks selected.
        holder.option_one_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.option_one_tv.setBackgroundResource(R.drawable.selected_background);
                holder.option_two_tv.setBackgroundResource(R.drawable.survey_options_background);
                holder.option_three_tv.setBackgroundResource(R.drawable.survey_options_background);
                holder.option_four_tv.setBackgroundResource(R.drawable.survey_options_background);
                holder.option_five_tv.setBackgroundResource(R.drawable.survey_options_background);
                // The getColor overload that takes a theme needs API 23 (M). On older devices only
                // the backgrounds change and the text colours stay as they were.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    holder.option_one_tv.setTextColor(context.getResources().getColor(R.color.white, null));
                    holder.option_two_tv.setTextColor(context.getResources().getColor(R.color.darker_gray, null));
                    holder.option_three_tv.setTextColor(context.getResources().getColor(R.color.darker_gray, null));
                    holder.option_four_tv.setTextColor(context.getResources().getColor(R.color.darker_gray, null));
                    holder.option_five_tv.setTextColor(context.getResources().getColor(R.color.darker_gray, null));
                }
                // Recomputes the list entry for this row using the same offset as the binding, so
                // the answer lands on the question the row displays.
                if (position != 7) {
                    index = position + 1;
                } else {
                    index = position + 1;
                }
                // Stores the label of the tapped option from string resources rather than its
                // number, and marks the question answered. Tapping another option later overwrites
                // the label.
                surveyDetailsList.get(index).setSelectedOption(context.getResources().getString(R.string.option_one));
                surveyDetailsList.get(index).setSelected(true);
            }
        });
        // Same steps as option one, but option two is highlighted and its label is recorded.
        holder.option_two_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.option_one_tv.setBackgroundResource(R.drawable.survey_options_background);
                holder.option_two_tv.setBackgroundResource(R.drawable.selected_background);
                holder.option_three_tv.setBackgroundResource(R.drawable.survey_options_background);
                holder.option_four_tv.setBackgroundResource(R.drawable.survey_options_background);
                holder.option_five_tv.setBackgroundResource(R.drawable.survey_options_background);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    holder.option_one_tv.setTextColor(context.getResources().getColor(R.color.darker_gray, null));
                    holder.option_two_tv.setTextColor(context.getResources().getColor(R.color.white, null));
                    holder.option_three_tv.setTextColor(context.getResources().getColor(R.color.darker_gray, null));
                    holder.option_four_tv.setTextColor(context.getResources().getColor(R.color.darker_gray, null));
                    holder.option_five_tv.setTextColor(context.getResources().getColor(R.color.darker_gray, null));
                }
                if (position != 7) {
                    index = position + 1;
                } else {
                    index = position + 1;
                }
                surveyDetailsList.get(index).setSelectedOption(context.getResources().getString(R.string.option_two));
                surveyDetailsList.get(index).setSelected(true);
            }
        });

        // Same steps as option one, but option three is highlighted and its label is recorded.
        holder.option_three_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.option_one_tv.setBackgroundResource(R.drawable.survey_options_background);
                holder.option_two_tv.setBackgroundResource(R.drawable.survey_options_background);
                holder.option_three_tv.setBackgroundResource(R.drawable.selected_background);
                holder.option_four_tv.setBackgroundResource(R.drawable.survey_options_background);
                holder.option_five_tv.setBackgroundResource(R.drawable.survey_options_background);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    holder.option_one_tv.setTextColor(context.getResources().getColor(R.color.darker_gray, null));
                    holder.option_two_tv.setTextColor(context.getResources().getColor(R.color.darker_gray, null));
                    holder.option_three_tv.setTextColor(context.getResources().getColor(R.color.white, null));
                    holder.option_four_tv.setTextColor(context.getResources().getColor(R.color.darker_gray, null));
                    holder.option_five_tv.setTextColor(context.getResources().getColor(R.color.darker_gray, null));
                }
                if (position != 7) {
                    index = position + 1;
                } else {
                    index = position + 1;
                }
                surveyDetailsList.get(index).setSelectedOption(context.getResources().getString(R.string.option_three));
                surveyDetailsList.get(index).setSelected(true);
            }
        });

        // Same steps as option one, but option four is highlighted and its label is recorded.
        holder.option_four_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.option_one_tv.setBackgroundResource(R.drawable.survey_options_background);
                holder.option_two_tv.setBackgroundResource(R.drawable.survey_options_background);
                holder.option_three_tv.setBackgroundResource(R.drawable.survey_options_background);
                holder.option_four_tv.setBackgroundResource(R.drawable.selected_background);
                holder.option_five_tv.setBackgroundResource(R.drawable.survey_options_background);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    holder.option_one_tv.setTextColor(context.getResources().getColor(R.color.darker_gray, null));
                    holder.option_two_tv.setTextColor(context.getResources().getColor(R.color.darker_gray, null));
                    holder.option_three_tv.setTextColor(context.getResources().getColor(R.color.darker_gray, null));
                    holder.option_four_tv.setTextColor(context.getResources().getColor(R.color.white, null));
                    holder.option_five_tv.setTextColor(context.getResources().getColor(R.color.darker_gray, null));
                }
                if (position != 7) {
                    index = position + 1;
                } else {
                    index = position + 1;
                }
                surveyDetailsList.get(index).setSelectedOption(context.getResources().getString(R.string.option_four));
                surveyDetailsList.get(index).setSelected(true);
            }
        });

        // Same steps as option one, but option five is highlighted and its label is recorded.
        holder.option_five_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.option_one_tv.setBackgroundResource(R.drawable.survey_options_background);
                holder.option_two_tv.setBackgroundResource(R.drawable.survey_options_background);
                holder.option_three_tv.setBackgroundResource(R.drawable.survey_options_background);
                holder.option_four_tv.setBackgroundResource(R.drawable.survey_options_background);
                holder.option_five_tv.setBackgroundResource(R.drawable.selected_background);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    holder.option_one_tv.setTextColor(context.getResources().getColor(R.color.darker_gray, null));
                    holder.option_two_tv.setTextColor(context.getResources().getColor(R.color.darker_gray, null));
                    holder.option_three_tv.setTextColor(context.getResources().getColor(R.color.darker_gray, null));
                    holder.option_four_tv.setTextColor(context.getResources().getColor(R.color.darker_gray, null));
                    holder.option_five_tv.setTextColor(context.getResources().getColor(R.color.white, null));
                }
                if (position != 7) {
                    index = position + 1;
                } else {
                    index = position + 1;
                }
                surveyDetailsList.get(index).setSelectedOption(context.getResources().getString(R.string.option_five));
                surveyDetailsList.get(index).setSelected(true);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One less than the list size, matching the skipped first entry. A list of one entry
        // yields zero rows.
        return surveyDetailsList.size()-1;
    }

    /**
     * Returns the live list passed to the constructor, including every answer recorded by the
     * click handlers.
     */
    public List<SurveyDetails> getSurveyDetailsList() {
        return surveyDetailsList;
    }
}
