package com.velvalin.shutdown;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

/**
 * Override the <code>public void onBackPressed()</code> method in your activity class and call <code>Shutdown.now(Activity)</code>
 */
public class Shutdown {
    /**
     * One flag is shared by every overload and every activity. It is true only between a first
     * press and the end of its timeout window.
     */
    private static boolean readyToClose = false;
    private static Handler handler = new Handler();
    private static Runnable runnable = new Runnable() {
        @Override
        public void run() {
            readyToClose = false;
        }
    };

    public Shutdown() {
    }

    /**
     * Confirm close action before closing the activity.
     * Pass your activity <code>this</code> as the parameter.
     */
    public static void now(Activity context) {
        if (context != null) {
            if (!readyToClose) {
                Toast.makeText(context, "Press back again to close", Toast.LENGTH_SHORT).show();
                readyToClose = true;
                // With the 3000 ms default, a second press within 3 seconds finishes the activity;
                // a later press starts over with a new toast.
                handler.postDelayed(runnable, 3000);
            } else {
                handler.removeCallbacks(runnable);
                readyToClose = false;
                context.finish();
            }
        }
    }

    /**
     * Confirm close action before closing the activity.
     * Pass your activity <code>this</code> as the parameter.
     * Pass in a string of message to replace the default to be displayed to the user.
     */
    public static void now(Activity context, String message) {
        // A null message throws NullPointerException; a null context or an empty message makes the
        // call do nothing, so no toast and no finish.
        if (context != null && !message.isEmpty()) {
            if (!readyToClose) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                readyToClose = true;
                handler.postDelayed(runnable, 3000);
            } else {
                handler.removeCallbacks(runnable);
                readyToClose = false;
                context.finish();
            }
        }
    }

    /**
     * Confirm close action before closing the activity.
     * Pass in your activity <code>this</code> as the parameter.
     * Pass in a timeoutMillis to replace the 3000 milliseconds default.
     */
    public static void now(Activity context, long timeoutMillis) {
        // A timeoutMillis of 0 makes the call do nothing.
        if (context != null && timeoutMillis != 0) {
            if (!readyToClose) {
                Toast.makeText(context, "Press back again to close", Toast.LENGTH_SHORT).show();
                readyToClose = true;
                handler.postDelayed(runnable, timeoutMillis);
            } else {
                handler.removeCallbacks(runnable);
                readyToClose = false;
                context.finish();
            }
        }
    }

    /**
     * Confirm close action before closing the activity.
     * Pass in your activity <code>this</code> as the parameter.
     * Pass in a custom string to replace the default to be displayed to the user.
     * Pass in a timeoutMillis to replace the 3000 milliseconds default.
     */
    public static void now(Activity context, String message, long timeoutMillis) {
        if (context != null && !message.isEmpty() && timeoutMillis != 0) {
            if (!readyToClose) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                readyToClose = true;
                handler.postDelayed(runnable, timeoutMillis);
            } else {
                handler.removeCallbacks(runnable);
                readyToClose = false;
                context.finish();
            }
        }
    }
}
