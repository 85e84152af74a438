/*
 * Gives the module tests the state a device would have, then starts them from HostActivity.
 * openFromHost clicks a host button, and next turns the Intent that the click recorded into a
 * running activity. The remaining helpers read views and advance Robolectric's main looper. idle
 * and assertClosesBetween move the simulated clock. waitFor sleeps in real time so that work
 * finished on other threads can be posted back and run.
 */
package com.raldator.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.blankj.utilcode.util.Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Starts the modules as the example host does, and lets time pass on the main thread. */
public final class HostSupport {
    private HostSupport() {
    }

    public static <T extends Activity> T openFromHost(int buttonId, Class<T> type) {
        // As on a device: utilcode's provider starts it with the app (Robolectric starts no
        // providers), and the media player can decode the ringtones.
        Utils.init(RuntimeEnvironment.getApplication());
        // Every data source is reported with 60000 ms duration and 0 ms preparation delay, so the
        // shadow player accepts whatever ringtone Uri a module sets and can prepare and play it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        // The click only records the Intent on the shadow host; nothing is created until next
        // builds it.
        host.findViewById(buttonId).performClick();
        return next(host, type);
    }

    /** Starts the activity that from asked for last, which must be of type. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // Reading the Intent consumes it, so repeated calls after repeated launches each get a
        // fresh one. With nothing recorded this is null, and the next line throws
        // NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible, with the launching
        // Intent and its extras attached.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static View row(Activity list, int listId, int position) {
        // Idling first lets the RecyclerView's pending layout run. A position that was never laid
        // out gives a null holder and a NullPointerException here.
        shadowMainLooper().idle();
        return ((RecyclerView) list.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static void idle(long millis) {
        // Moves the simulated clock forward by millis and runs every main-thread task due by then,
        // in time order, without real waiting.
        shadowMainLooper().idleFor(Duration.ofMillis(millis));
    }

    /** The activity is still open after openMillis, and has closed by closedMillis. */
    public static void assertClosesBetween(Activity activity, long openMillis, long closedMillis) {
        idle(openMillis);
        assertFalse(activity.isFinishing());
        // Idling only the difference makes the total closedMillis. For example, 29000 and then
        // 30000 checks that a timeout has not fired at 29 s but has by 30 s.
        idle(closedMillis - openMillis);
        assertTrue(activity.isFinishing());
    }

    public static boolean vibrating() {
        // Reads the shadow Vibrator's state, which is set once any thread's vibrate call reaches
        // the system service.
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(Vibrator.class)).isVibrating();
    }

    /** Runs the main looper until condition holds, for up to 5 s of real time (other threads' work). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 100 rounds of 50 ms make the 5 s limit. The looper is idled after every sleep, so
        // callbacks that worker threads posted to the main thread get delivered.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowMainLooper().idle();
        }
        // The condition is checked again after the loop, so one still false after 5 s fails the
        // test instead of returning quietly.
        assertTrue(condition.getAsBoolean());
    }
}
