package com.galmeza.wbeassistantapp;

import android.widget.TextView;

import com.galmeza.wbeassistantapp.activities.CheckInActivity;
import com.galmeza.wbeassistantapp.activities.MainActivity;
import com.galmeza.wbeassistantapp.fragments.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

    @Test
    public void checkInAndHomeOpen() throws Exception {
        assertNotNull(Robolectric.setupActivity(CheckInActivity.class).findViewById(R.id.check_in_button));
        final MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        waitFor(() -> ((TextView) main.findViewById(R.id.upcoming_shows_count_tv)).getText().length() > 0);
    }
}
