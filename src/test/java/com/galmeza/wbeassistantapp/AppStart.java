/*
 * Starts the shows server, points the app's base URL at it, opens CheckInActivity under
 * Robolectric and prints each visible text view of that screen, walking the view tree depth first
 * with two more spaces of indent per level.
 */
package com.galmeza.wbeassistantapp;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmeza.wbeassistantapp.activities.CheckInActivity;
import com.galmeza.wbeassistantapp.controller.GlobalHelper;
import com.galmeza.wbeassistantapp.showsserver.ShowsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric: the shows server stand-in on 127.0.0.1, the app pointed at
 * it, the launcher activity opened and its screen printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        ShowsServer server = new ShowsServer();
        // Set before the activity opens, so any ApiController built afterwards sends its calls to
        // this server.
        GlobalHelper.WBE_ASSISTANT_APP = server.url();
        System.out.println("Shows server stand-in: " + server.url());
        print(Robolectric.setupActivity(CheckInActivity.class).getWindow().getDecorView(), "");
        server.stop();
    }

    private static void print(View view, String indent) {
        // Returning here skips the whole subtree, so children of an invisible or gone layout are
        // never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println(indent + view.getClass().getSimpleName() + ": "
                    + (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
