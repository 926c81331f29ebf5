/*
 * Drives the check-in screen against the per-test shows server. A valid name and email are sent
 * and open MainActivity with the user and admin flag set from the answer. Bad fields are flagged
 * on the form with nothing sent. A server refusal, a dropped server, an HTTP error and a missing
 * network each show a toast or an alert. Skip opens MainActivity as a guest.
 */
package com.galmeza.wbeassistantapp.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.galmeza.wbeassistantapp.AppTestBase;
import com.galmeza.wbeassistantapp.R;
import com.galmeza.wbeassistantapp.controller.GlobalHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CheckInActivityTest extends AppTestBase {

    private CheckInActivity activity;
    private EditText name, email;

    @Before
    public void open() {
        activity = Robolectric.setupActivity(CheckInActivity.class);
        name = activity.findViewById(R.id.name_et);
        email = activity.findViewById(R.id.email_et);
    }

    /**
     * Fills both fields and taps Check In, then waits until MainActivity.user equals the email,
     * which is how the test knows the answer arrived. Returns the next started intent, or null if
     * none.
     */
    private Intent checkIn(String nameText, String emailText) throws Exception {
        name.setText(nameText);
        email.setText(emailText);
        activity.findViewById(R.id.check_in_button).performClick();
        // If the user never matches, waitFor fails the test after its 500 polls of about 10 ms
        // each.
        waitFor(() -> emailText.equals(MainActivity.user));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void checkInOpensMainAsTheServerSays() throws Exception {
        Intent main = checkIn("Ann", "ann@mail.com");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertFalse(MainActivity.isAdminLogin);
        assertEquals("ann@mail.com", server.getCheckIns().get(0).get("Email").getAsString());
        // A successful check-in also clears the name field.
        assertEquals("", name.getText().toString());

        // The server marks this second address as an admin, so the static flag turns true and both
        // check-ins are logged.
        checkIn("Boss", "admin@shows.example");
        assertTrue(MainActivity.isAdminLogin);
        assertEquals(2, server.getCheckIns().size());
    }

    @Test
    public void badFieldsAreFlaggedAndNothingIsSent() throws Exception {
        // With both fields empty, each field shows its own hint text as its error.
        activity.findViewById(R.id.check_in_button).performClick();
        assertEquals(activity.getString(R.string.name_hint), name.getError().toString());
        assertEquals(activity.getString(R.string.email_hint), email.getError().toString());

        name.setText("Ann");
        email.setText("ann@mail");
        activity.findViewById(R.id.check_in_button).performClick();
        assertEquals("Please enter a valid email address", email.getError().toString());

        // The pause gives a stray request time to arrive, so the empty log shows that none was
        // sent.
        Thread.sleep(100);
        assertTrue(server.getCheckIns().isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void refusalsAndFailuresAreShown() throws Exception {
        // Calls the check-in method directly, past the form checks, so the empty name reaches the
        // server and its refusal text is toasted.
        activity.userCheckIn(activity, "", "ann@mail.com");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Name and Email are required"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With the server stopped the call cannot connect, and the toast is only the generic error
        // text.
        server.stop();
        ShadowToast.reset();
        activity.userCheckIn(activity, "Ann", "ann@mail.com");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(GlobalHelper.SOME_THING_WRONG, ShadowToast.getTextOfLatestToast());

        answerAll(500, "oops");
        ShadowToast.reset();
        activity.userCheckIn(activity, "Ann", "ann@mail.com");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // An HTTP error adds a tab and the status reason after the generic text.
        assertEquals(GlobalHelper.SOME_THING_WRONG + "\tInternal Server Error", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With no active network, check-in shows an alert carrying the no-internet message.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        activity.userCheckIn(activity, "Ann", "ann@mail.com");
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals(GlobalHelper.NOT_CONNECT_WITH_INTERNET,
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void skipOpensMainAsGuest() {
        // Set to true first, so the test proves that Skip clears it. A guest's user is the text
        // Na.
        MainActivity.isAdminLogin = true;
        activity.findViewById(R.id.skip_tv).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(MainActivity.isAdminLogin);
        assertEquals("Na", MainActivity.user);
    }
}
