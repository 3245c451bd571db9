/*
 * Robolectric tests check that every form of Shutdown.now shows a short toast on the first back
 * press and finishes the activity only when a second press comes within the timeout. Each test
 * opens an App whose back press runs a chosen handler, then moves the main looper clock with idle
 * to step just past or just inside that window.
 */
package com.velvalin.shutdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Toast;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Drives Shutdown as an app does; each test ends with no window open. */
@RunWith(RobolectricTestRunner.class)
public class ShutdownTest {
    /**
     * onBackPressed is overridden without calling super, so the activity never finishes by itself
     * and only the handler can close it.
     */
    public static class App extends Activity {
        Consumer<Activity> back;

        @Override
        public void onBackPressed() {
            back.accept(this);
        }
    }

    private static App open(Consumer<Activity> back) {
        App app = Robolectric.buildActivity(App.class).setup().get();
        // back is set after setup and must be in place before any back press, or onBackPressed
        // would call a null consumer.
        app.back = back;
        return app;
    }

    private static void idle(long millis) {
        // In Robolectric's paused looper, this moves the clock forward by millis and runs whatever
        // falls due, which is how the tests measure the window.
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    /** Asks, lets the window lapse, asks again, closes inside it; the next activity asks anew. */
    private static void asksThenCloses(App app, String text, long window) {
        App next = open(app.back); // opened first: opening moves the clock
        app.onBackPressed();
        assertEquals(text, ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        assertFalse(app.isFinishing());
        // With a window of 3000, waiting the full 3000 lets the window lapse, so the next press
        // asks again and shows a second toast.
        idle(window);
        app.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(app.isFinishing());
        // Waiting window minus 1 (2999) keeps the press one millisecond inside the window, so it
        // closes the activity without another toast.
        idle(window - 1);
        app.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(app.isFinishing());
        // This first press on a second activity still shows a toast, so closing app does not leave
        // a pending press for next.
        next.onBackPressed();
        assertEquals(3, ShadowToast.shownToastCount());
        idle(window - 1);
        next.onBackPressed();
        assertTrue(next.isFinishing());
    }

    @Test
    public void defaultForm() {
        asksThenCloses(open(Shutdown::now), "Press back again to close", 3000);
    }

    @Test
    public void messageForm() {
        asksThenCloses(open(a -> Shutdown.now(a, "Tap again")), "Tap again", 3000);
    }

    @Test
    public void timeoutForm() {
        asksThenCloses(open(a -> Shutdown.now(a, 500L)), "Press back again to close", 500);
    }

    @Test
    public void messageAndTimeoutForm() {
        asksThenCloses(open(a -> Shutdown.now(a, "Tap again", 500L)), "Tap again", 500);
    }

    @Test
    public void nullActivityEmptyMessageOrZeroTimeoutDoNothing() {
        Shutdown.now(null);
        Shutdown.now(null, "Tap again");
        Shutdown.now(null, 500L);
        Shutdown.now(null, "Tap again", 500L);
        // Two presses each run all four calls, and none of them may show a toast or finish the
        // activity.
        App app = open(a -> {
            Shutdown.now(a, "");
            Shutdown.now(a, 0L);
            Shutdown.now(a, "", 500L);
            Shutdown.now(a, "Tap again", 0L);
        });
        app.onBackPressed();
        app.onBackPressed();
        assertEquals(0, ShadowToast.shownToastCount());
        assertFalse(app.isFinishing());
    }
}
