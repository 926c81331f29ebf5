/*
 * Runs an eight-question survey and posts the answers. onCreateView builds the questions with
 * initializeData and hands them to a new SurveyListAdapter through setList, which stores the
 * adapter in surveyListAdapter. Only after that does it register the listeners that read from that
 * adapter. The yes/no radio group writes its answer onto the first item of the adapter's list. The
 * submit button sends only when selectedOptions counts eight answered items:
 * generateJsonObjectString serializes them with the user id, and submitSurvey posts that string
 * through Retrofit, ending in a dialog or a toast.
 */
package com.galmeza.wbeassistantapp.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galmeza.wbeassistantapp.R;
import com.galmeza.wbeassistantapp.activities.MainActivity;
import com.galmeza.wbeassistantapp.adapter.SurveyListAdapter;
import com.galmeza.wbeassistantapp.controller.ApiController;
import com.galmeza.wbeassistantapp.controller.GlobalHelper;
import com.galmeza.wbeassistantapp.models.SubmitSurveyResponse;
import com.galmeza.wbeassistantapp.models.SurveyDetails;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Survey Fragment
 */
public final class SurveyFragment extends Fragment {

    /**
     * Progress HUD for the running request, created in submitSurvey and dismissed in both Retrofit
     * callbacks.
     */
    private KProgressHUD pb;
    public SurveyListAdapter surveyListAdapter;

    // Lists
    public List<SurveyDetails> surveyDetailsList = new ArrayList<>();
    /**
     * Answer labels; the same list object is passed to each of the eight SurveyDetails in
     * initializeData.
     */
    public List<String> optionList = new ArrayList<>();

    //  LOGS
    private String CLASS_NAME = SurveyFragment.class.getName();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_survey_updated, container, false);

        TextView titleTextView = view.findViewById(R.id.title_tv);
        final RecyclerView survey_list_rv = view.findViewById(R.id.all_shows_List);
        final RadioGroup radioGroup=view.findViewById(R.id.radio_grp);

        titleTextView.setText(getString(R.string.survey));

        // setList must run before the listeners below can fire, since both of them read
        // surveyListAdapter.
        setList(initializeData(),survey_list_rv,getActivity());
        view.findViewById(R.id.submit_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Eight equals the number of questions initializeData creates, so submitting
                // requires every item to be marked selected; MainActivity's static context and
                // user are used for the request.
                if(selectedOptions(surveyListAdapter.getSurveyDetailsList())==8){
                    submitSurvey(MainActivity.context,generateJsonObjectString(surveyListAdapter.getSurveyDetailsList(),MainActivity.user));
                }else{
                    alertDialogue(MainActivity.context,false,getResources().getString(R.string.survey_message));
                }

            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int id) {
                switch (id) {
                    // Checking a radio button stores its answer text on item 0 and marks it
                    // selected, so it counts toward the eight; any other id only logs.
                    case R.id.radio_no:surveyListAdapter.getSurveyDetailsList().get(0).setSelectedOption("No");
                    surveyListAdapter.getSurveyDetailsList().get(0).setSelected(true);
                        break;
                    case R.id.radio_yes:surveyListAdapter.getSurveyDetailsList().get(0).setSelectedOption("Yes");
                        surveyListAdapter.getSurveyDetailsList().get(0).setSelected(true);

                        break;
                    default:
                        Log.v("Nothing", "Huh?");
                        break;
                }
            }
        });


        return view;
    }

    // Method to set Adapter to the Recycler View
    private void setList(List<SurveyDetails> surveyDetailsList, RecyclerView recyclerView, Context context){
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        // Kept in the field because the submit and radio listeners read the answers back through
        // getSurveyDetailsList.
        surveyListAdapter=new SurveyListAdapter(surveyDetailsList,context);
         recyclerView.setAdapter(surveyListAdapter);
    }

    // Method to initialize Data
    public List<SurveyDetails> initializeData(){
        // The fields are emptied first, so a view created again from the back stack gets the
        // eight questions once more and not a second copy of them.
        optionList.clear();
        surveyDetailsList.clear();
        optionList.add(getString(R.string.option_one));
        optionList.add(getString(R.string.option_two));
        optionList.add(getString(R.string.option_three));
        optionList.add(getString(R.string.option_four));
        optionList.add(getString(R.string.option_five));

        // The third argument numbers the questions 1 to 8 in display order.
        surveyDetailsList.add(new SurveyDetails(getString(R.string.question_one),optionList,1));
        surveyDetailsList.add(new SurveyDetails(getString(R.string.question_two),optionList,2));
        surveyDetailsList.add(new SurveyDetails(getString(R.string.question_three),optionList,3));
        surveyDetailsList.add(new SurveyDetails(getString(R.string.question_four),optionList,4));
        surveyDetailsList.add(new SurveyDetails(getString(R.string.question_five),optionList,5));
        surveyDetailsList.add(new SurveyDetails(getString(R.string.question_six),optionList,6));
        surveyDetailsList.add(new SurveyDetails(getString(R.string.question_seven),optionList,7));
        surveyDetailsList.add(new SurveyDetails(getString(R.string.question_eight),optionList,8));

        return surveyDetailsList;
    }

    //  Method to Submit Survey
    public void submitSurvey(final Context context, String data){
        // Without a connection no HUD is shown and no request is made; GlobalHelper shows its
        // network dialog instead.
        if (GlobalHelper.isNetworkAvailable(context)){
            pb = KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel("Loading ... ")
                    .setMaxProgress(100)
                    .show();
            // enqueue sends asynchronously, and Retrofit on Android delivers onResponse or
            // onFailure on the main thread, so the dialog and toasts can be shown directly.
            ApiController.getInstance(context)
                    .getAPIService()
                    .submitSurvey(data)
                    .enqueue(new Callback<SubmitSurveyResponse>() {
                        @Override public void onResponse(Call<SubmitSurveyResponse> call, Response<SubmitSurveyResponse> response) {
                            pb.dismiss();
                            if (GlobalHelper.isLogEnable) {
                                Log.e(CLASS_NAME, GlobalHelper.SUCCESS_URL + call.request().url().toString());
                                Log.e(CLASS_NAME, GlobalHelper.SUCCESS_METHOD + call.request().method());
                            }
                            // A positive status counts as success and leads back to home; body()
                            // is null on a non-2xx response, which is shown as a failure.
                            if (response.body() != null && response.body().getStatus() > 0) {
                                alertDialogue(context,true,context.getResources().getString(R.string.thank_you_for_your_feedback));
                            } else {
                                // Shows the server message, or the generic text when there is no
                                // body, followed by the HTTP reason phrase.
                                Toast.makeText(context, (response.body() != null ? response.body().getMessage() : GlobalHelper.SOME_THING_WRONG) + "\t" + response.message(), Toast.LENGTH_SHORT).show();
                            }
                        } @Override public void onFailure(Call<SubmitSurveyResponse> call, Throwable t) {
                            // Network and conversion errors land here: the HUD is dismissed and a
                            // generic toast is shown.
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
            if (GlobalHelper.isLogEnable) {
                Log.e(CLASS_NAME, GlobalHelper.NOT_CONNECT_WITH_INTERNET);
            }
            GlobalHelper.callNetworkAlertDialoge(context);
        }
    }

    /** Generate JSON string from the survey answers */
    public String generateJsonObjectString(List<SurveyDetails> result, String userId) {
        // Each item becomes an object with quoted qid and selected_op values, and items are joined
        // by commas. The last item also closes the array and adds the user field before the final
        // brace. Example with qid 1 answered Yes, qid 2 answered No and user u1:
        // {"responses":[{"qid":"1","selected_op":"Yes"},{"qid":"2","selected_op":"No"}],"user":"u1"}.
        String responseString = "{\"responses\":[";
        String subString = "";
        for (int i = 0; i < result.size(); i++) {

            if (i == (result.size() - 1)) {

                subString = subString + "{\"qid\":\"" + result.get(i).getQid() + "\",\"selected_op\":\"" + result.get(i).getSelectedOption() + "\"}" + "],\"user\":\"" + userId + "\"";
            } else {
                subString = subString + "{\"qid\":\"" + result.get(i).getQid() + "\",\"selected_op\":\"" + result.get(i).getSelectedOption() + "\"}" + ",";
            }
        }
        responseString = responseString +subString +"}";
        Log.d("Response->",""+responseString);
        return responseString;
    }

    /**
     * Counts the items whose isSelected is true; an empty list gives 0.
     */
    public int selectedOptions(List<SurveyDetails> result){

        int count=0;
        for(SurveyDetails survey:result){
            if(survey.isSelected()){
                count++;
            }
        }
        return count;
    }

    /**
     * The dialog cannot be cancelled by back or an outside touch, so only tv_yes closes it. With
     * home true, as after a successful submit, that tap first replaces the current fragment with a
     * new HomeFragment.
     */
    public void alertDialogue(final Context context, final boolean home, String message) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.general_alert);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.background_curves_white);
        dialog.setCancelable(false);

        TextView sub_message_txt = dialog.findViewById(R.id.sub_message_txt), tv_yes = dialog.findViewById(R.id.tv_yes);
        sub_message_txt.setText(message);

        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(home){
                    MainActivity.getMainActivity().replaceFragment(new HomeFragment());
                }
                dialog.dismiss();
            }
        });


        dialog.show();

    }

}
