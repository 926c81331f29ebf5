package com.galmeza.wbeassistantapp;

import android.os.Looper;

import com.galmeza.wbeassistantapp.activities.MainActivity;
import com.galmeza.wbeassistantapp.controller.GlobalHelper;
import com.galmeza.wbeassistantapp.fragments.HomeFragment;
import com.galmeza.wbeassistantapp.showsserver.ShowsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test gets its own shows server stand-in, the app pointed at it, and the app's statics
 * (which outlive a test in the same JVM) back at their start values.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ShowsServer server;

    @Before
    public void startServer() throws Exception {
        server = new ShowsServer();
        GlobalHelper.WBE_ASSISTANT_APP = server.url();
        MainActivity.isAdminLogin = false;
        MainActivity.user = null;
        MainActivity.isSurvey = false;
        HomeFragment.listOfDate = new ArrayList<>();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper, where Retrofit posts its callbacks, until the condition holds.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
