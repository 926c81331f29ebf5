/*
 * Collects a name and an email, checks them, and posts them to the check-in endpoint through the
 * shared API service. A successful reply opens MainActivity and sets its static admin flag and
 * user value from the reply and the entered email. The skip link opens MainActivity as a non-admin
 * with the user value "Na". A spinner covers the screen while the request runs, and both callbacks
 * dismiss it. With no network, no request is made and an alert dialog is shown instead.
 */
package com.galmeza.wbeassistantapp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galmeza.wbeassistantapp.R;
import com.galmeza.wbeassistantapp.controller.ApiController;
import com.galmeza.wbeassistantapp.controller.GlobalHelper;
import com.galmeza.wbeassistantapp.models.SubmitSurveyResponse;
import com.kaopiz.kprogresshud.KProgressHUD;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CheckInActivity extends AppCompatActivity implements View.OnClickListener {


    private KProgressHUD pb;
    /**
     * Log tag for every message below; messages are only written when GlobalHelper.isLogEnable is
     * set.
     */
    private String CLASS_NAME = CheckInActivity.class.getName();

    private EditText email_et, name_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_in);

        initWidget();
    }

    /**
     * Looks up the views and wires both buttons to onClick; it must run after setContentView in
     * onCreate, or findViewById finds nothing.
     */
    private void initWidget() {
        Button checkInButton = findViewById(R.id.check_in_button);
        TextView skipButton = findViewById(R.id.skip_tv);

        email_et = findViewById(R.id.email_et);
        name_et = findViewById(R.id.name_et);

        // Only the name field gets the helper's leading-whitespace filter; the email field has no
        // input filter.
        name_et.setFilters(new InputFilter[]{GlobalHelper.ignoreFirstWhiteSpace()});
        skipButton.setOnClickListener(this);
        checkInButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_in_button:
                // There are two gates: both fields must be non-empty, then the email must pass the
                // helper's format check. If either fails, nothing is sent.
                if (validateFields()) {
                    if (GlobalHelper.isValidEmail(email_et))
                        userCheckIn(this, name_et.getText().toString(), email_et.getText().toString());
                }
                break;
            case R.id.skip_tv:
                // Skipping starts MainActivity as a non-admin guest whose user value is "Na".
                Intent newActivity = new Intent(this, MainActivity.class);
                startActivity(newActivity);
                MainActivity.isAdminLogin = false;
                MainActivity.user = "Na";
                break;
        }
    }

    /**
     * Returns true only when neither field is empty. If both are blank after trimming, both fields
     * are marked; otherwise only the first empty field, name before email, is marked, and those
     * later checks do not trim.
     */
    public boolean validateFields() {
        boolean isValid = false;
        if (name_et.getText().toString().trim().isEmpty() && email_et.getText().toString().trim().isEmpty()) {
            name_et.setError(getString(R.string.name_hint));
            email_et.setError(getString(R.string.email_hint));
        } else if (name_et.getText().toString().isEmpty()) {
            name_et.setError(getString(R.string.name_hint));
        } else if (email_et.getText().toString().isEmpty()) {
            email_et.setError(getString(R.string.email_hint));
        } else {
            isValid = true;
        }
        return isValid;
    }

    public void userCheckIn(final Context context, String name, final String email) {
        if (GlobalHelper.isNetworkAvailable(context)) {
            pb = KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel("Loading ... ")
                    .setMaxProgress(100)
                    .show();

            ApiController.getInstance(context).getAPIService().userCheckIn(name, email).enqueue(new Callback<SubmitSurveyResponse>() {
                @Override
                public void onResponse(Call<SubmitSurveyResponse> call, Response<SubmitSurveyResponse> response) {
                    pb.dismiss();
                    if (GlobalHelper.isLogEnable) {
                        Log.e(CLASS_NAME, GlobalHelper.SUCCESS_URL + call.request().url().toString());
                        Log.e(CLASS_NAME, GlobalHelper.SUCCESS_METHOD + call.request().method());
                    }
                    // An error status or an unparseable body leaves body() null; that is shown as
                    // a failure.
                    if (response.body() != null && response.body().getStatus() > 0) {
                        startActivity(new Intent(context, MainActivity.class));
                        // The admin flag is set to true or false on every success, so a previous
                        // admin check-in does not carry over.
                        if (response.body().isAdmin()) {
                            MainActivity.isAdminLogin = true;
                        } else {
                            MainActivity.isAdminLogin = false;
                        }
                        // Clears the form so that returning to this screen shows empty fields; the
                        // email is kept as MainActivity.user.
                        email_et.setText(null);
                        name_et.setText(null);
                        MainActivity.user=email;
                    } else {
                        // The toast joins the server's message, or the generic text when there is
                        // no body, with the HTTP reason phrase, separated by a tab.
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
                    // Requests that get no HTTP reply land here rather than in onResponse, and
                    // only the generic message is shown.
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
}
