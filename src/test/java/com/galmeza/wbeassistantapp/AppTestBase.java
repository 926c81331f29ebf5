package com.galmeza.wbeassistantapp;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galmeza.wbeassistantapp.activities.MainActivity;
import com.galmeza.wbeassistantapp.controller.GlobalHelper;
import com.galmeza.wbeassistantapp.controller.SessionManager;
import com.galmeza.wbeassistantapp.fragments.HomeFragment;
import com.galmeza.wbeassistantapp.models.MyBookmarks;
import com.galmeza.wbeassistantapp.showsserver.ShowsServer;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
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
    private HttpServer answering;

    @Before
    public void startServer() throws Exception {
        server = new ShowsServer();
        GlobalHelper.WBE_ASSISTANT_APP = server.url();
        // These statics outlive a test, so an admin login or a loaded date list would otherwise
        // leak into the next test.
        MainActivity.isAdminLogin = false;
        MainActivity.user = null;
        MainActivity.isSurvey = false;
        HomeFragment.listOfDate = new ArrayList<>();
    }

    @After
    public void stopServer() {
        server.stop();
        if (answering != null) {
            answering.stop(0);
        }
    }

    /** Points the app at a server that answers every request with this status and body. */
    protected void answerAll(int status, String body) throws IOException {
        // Port 0 lets the system pick a free port; the real port is read back below.
        answering = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        answering.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length is the byte count. A body of zero bytes makes HttpServer use chunked
            // encoding.
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        answering.start();
        // Ends in "/" because Retrofit needs that in a base URL.
        GlobalHelper.WBE_ASSISTANT_APP = "http://127.0.0.1:" + answering.getAddress().getPort() + "/";
    }

    /**
     * Runs the main looper, where Retrofit posts its callbacks, until the condition holds.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of about 10 ms each, so the wait gives up after roughly 5 seconds.
        // The sleep lets the network thread answer; idleFor runs whatever it has posted to the
        // main looper.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // Checked once more, so a timeout fails the test instead of returning quietly.
        assertTrue(condition.getAsBoolean());
    }

    /** Opens MainActivity and waits until Home has loaded the shows. */
    protected static MainActivity openHome() throws Exception {
        final MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Home's count text stays empty until the shows answer has arrived.
        waitFor(() -> text(main, R.id.upcoming_shows_count_tv).length() > 0);
        return main;
    }

    /** Back to Home, then the tile's screen, as shown in the container. */
    protected static Fragment openTile(MainActivity main, int tile) {
        // Pops any open screen so the tile is clicked on Home; with an empty back stack this does
        // nothing.
        main.getSupportFragmentManager().popBackStackImmediate();
        main.findViewById(tile).performClick();
        // Commits run later; this applies the tile's transaction now, so the container holds the
        // new fragment.
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The bookmarks that SessionManager holds now. */
    protected static MyBookmarks savedBookmarks(Context context) {
        // Null when nothing has been saved, because Gson returns null for a null string.
        return new Gson().fromJson(SessionManager.getInSharedPreference(context).getBookmarks(), MyBookmarks.class);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(MainActivity main, int id) {
        return text(main.getWindow().getDecorView(), id);
    }

    /** The row at that position of the list, scrolled to and laid out. */
    protected static View row(MainActivity main, int list, int position) throws Exception {
        final RecyclerView recyclerView = main.findViewById(list);
        recyclerView.scrollToPosition(position);
        // Scrolling only requests a layout; idling runs it, and the wait below lasts until the row
        // is bound.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        waitFor(() -> recyclerView.findViewHolderForAdapterPosition(position) != null);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger's tap on the view, sent from its window's root as a device sends it. */
    protected static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        // The event is sent through the root so hit testing and the views' touch listeners run,
        // which performClick skips. Window coordinates match the root's own.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // The release comes 50 ms after the press, which is short enough to count as a tap and not
        // a long press.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs what the tap posted, such as a click or a dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
