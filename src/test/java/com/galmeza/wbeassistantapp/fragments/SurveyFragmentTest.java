/*
 * Exercises the survey screen, where question 1 of eight is answered with the yes/no radio buttons
 * and the other seven by list rows whose five option views each pick an answer. The first test
 * walks a submit refused while an answer is missing, one that fails on a 404 and one that reaches
 * the local shows server, then checks the JSON the server kept. The second checks how rows map to
 * questions, how a choice is stored and drawn, how answers are counted and how the request body is
 * built.
 */
package com.galmeza.wbeassistantapp.fragments;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galmeza.wbeassistantapp.AppTestBase;
import com.galmeza.wbeassistantapp.R;
import com.galmeza.wbeassistantapp.activities.MainActivity;
import com.galmeza.wbeassistantapp.adapter.SurveyListAdapter;
import com.galmeza.wbeassistantapp.controller.GlobalHelper;
import com.galmeza.wbeassistantapp.models.SurveyDetails;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SurveyFragmentTest extends AppTestBase {

    /**
     * Option views in order one to five; the loop below gives row r OPTIONS[r % 5], so row 2 gets
     * option three and row 5 wraps back to option one.
     */
    private static final int[] OPTIONS = {R.id.option_one_tv, R.id.option_two_tv, R.id.option_three_tv,
            R.id.option_four_tv, R.id.option_five_tv};

    /**
     * Presses submit and returns the message of the dialog that opens, read from the dialog
     * window's decor view.
     */
    private static String submit(MainActivity main) {
        main.findViewById(R.id.submit_button).performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        return text(alert.getWindow().getDecorView(), R.id.sub_message_txt);
    }

    @Test
    public void surveyIsSentOnlyWhenAllEightAreAnswered() throws Exception {
        // MainActivity.user is the value later sent as "user" in the survey body.
        MainActivity.user = "ann@mail.com";
        final MainActivity main = openHome();
        openTile(main, R.id.survey_rl);
        main.findViewById(R.id.radio_yes).performClick();
        // Answers question 1 by radio and rows 0 to 5, questions 2 to 7, leaving row 6 (question
        // 8) open: seven of eight, so submit shows survey_message and sends nothing.
        for (int row = 0; row < 6; row++) {
            row(main, R.id.all_shows_List, row).findViewById(OPTIONS[row % 5]).performClick();
        }
        assertEquals(main.getString(R.string.survey_message), submit(main));
        // Gives any stray request time to arrive before checking that the server kept none.
        Thread.sleep(100);
        assertTrue(server.getSurveys().isEmpty());

        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        row(main, R.id.all_shows_List, 6).findViewById(R.id.option_five_tv).performClick();
        // With the base URL under "gone/" the server answers 404, and the screen toasts
        // SOME_THING_WRONG, a tab and the reason "Not Found".
        GlobalHelper.WBE_ASSISTANT_APP = server.url() + "gone/";
        main.findViewById(R.id.submit_button).performClick();
        waitFor(() -> (GlobalHelper.SOME_THING_WRONG + "\tNot Found").equals(ShadowToast.getTextOfLatestToast()));
        GlobalHelper.WBE_ASSISTANT_APP = server.url();
        main.findViewById(R.id.submit_button).performClick();
        waitFor(() -> server.getSurveys().size() == 1);
        JsonObject sent = server.getSurveys().get(0);
        assertEquals("ann@mail.com", sent.get("user").getAsString());
        JsonArray answers = sent.getAsJsonArray("responses");
        assertEquals(8, answers.size());
        // Answers come in qid order with qid as text; question 4 is row 2, which the loop answered
        // with option three, Average, and question 8 got option five, Very Poor.
        assertEquals("1 Yes", answers.get(0).getAsJsonObject().get("qid").getAsString() + " "
                + answers.get(0).getAsJsonObject().get("selected_op").getAsString());
        assertEquals("Average", answers.get(3).getAsJsonObject().get("selected_op").getAsString());
        assertEquals("8", answers.get(7).getAsJsonObject().get("qid").getAsString());
        assertEquals("Very Poor", answers.get(7).getAsJsonObject().get("selected_op").getAsString());

        waitFor(() -> text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.sub_message_txt)
                .equals(main.getString(R.string.thank_you_for_your_feedback)));
        // Confirming the thank-you dialog returns to HomeFragment; pending transactions are run
        // first so the container already holds it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
    }

    @Test
    public void rowsMapToQuestionsTwoToEightAndAnswersAreCounted() throws Exception {
        MainActivity main = openHome();
        SurveyFragment survey = (SurveyFragment) openTile(main, R.id.survey_rl);
        // Eight questions but seven rows, since question 1 is the radio pair: row r shows question
        // r + 2's text under number r + 1, padded to two digits.
        assertEquals(7, ((RecyclerView) main.findViewById(R.id.all_shows_List)).getAdapter().getItemCount());
        View first = row(main, R.id.all_shows_List, 0);
        assertEquals("01 " + main.getString(R.string.question_two),
                text(first, R.id.question_no) + " " + text(first, R.id.question_title_tv));
        View last = row(main, R.id.all_shows_List, 6);
        assertEquals("07 " + main.getString(R.string.question_eight),
                text(last, R.id.question_no) + " " + text(last, R.id.question_title_tv));

        View chosen = row(main, R.id.all_shows_List, 2).findViewById(R.id.option_three_tv);
        chosen.performClick();
        // A chosen option stores its text in the details item at row + 1, index 3 for row 2, and
        // gets selected_background; choosing another in the same row replaces the text and resets
        // the first view to survey_options_background.
        assertEquals(R.drawable.selected_background, shadowOf(chosen.getBackground()).getCreatedFromResId());
        SurveyDetails third = survey.surveyListAdapter.getSurveyDetailsList().get(3);
        assertEquals(main.getString(R.string.option_three), third.getSelectedOption());
        row(main, R.id.all_shows_List, 2).findViewById(R.id.option_one_tv).performClick();
        assertEquals(main.getString(R.string.option_one), third.getSelectedOption());
        assertEquals(R.drawable.survey_options_background, shadowOf(chosen.getBackground()).getCreatedFromResId());
        // radio_no answers question 1, so with row 2 answered the count of answered questions is
        // 2.
        main.findViewById(R.id.radio_no).performClick();
        assertEquals(2, survey.selectedOptions(survey.surveyListAdapter.getSurveyDetailsList()));

        // Leaving for Who We Are and coming back must not add the questions again: still 8 details
        // and 7 rows.
        main.fragmentReplace(new WhoWeAreFragment());
        main.getSupportFragmentManager().executePendingTransactions();
        main.getSupportFragmentManager().popBackStackImmediate();
        assertEquals(8, survey.surveyListAdapter.getSurveyDetailsList().size());
        assertEquals(7, ((RecyclerView) main.findViewById(R.id.all_shows_List)).getAdapter().getItemCount());

        // A nine-item list keeps the same offset: row 7 is numbered 08, shows q9 and marks the
        // ninth item, index 8, as selected.
        List<SurveyDetails> nine = new ArrayList<>();
        for (int qid = 1; qid <= 9; qid++) {
            nine.add(new SurveyDetails("q" + qid, null, qid));
        }
        ((RecyclerView) main.findViewById(R.id.all_shows_List)).setAdapter(new SurveyListAdapter(nine, main));
        View eighth = row(main, R.id.all_shows_List, 7);
        assertEquals("08 q9", text(eighth, R.id.question_no) + " " + text(eighth, R.id.question_title_tv));
        eighth.findViewById(R.id.option_two_tv).performClick();
        assertTrue(nine.get(8).isSelected());

        SurveyDetails yes = new SurveyDetails("q1", null, 1);
        yes.setSelectedOption("Yes");
        SurveyDetails good = new SurveyDetails("q2", null, 2);
        good.setSelectedOption("Good");
        // qid is written as a string, responses keep list order, and user follows the responses
        // array.
        assertEquals("{\"responses\":[{\"qid\":\"1\",\"selected_op\":\"Yes\"},{\"qid\":\"2\",\"selected_op\":\"Good\"}],"
                + "\"user\":\"Na\"}", survey.generateJsonObjectString(Arrays.asList(yes, good), "Na"));
    }
}
