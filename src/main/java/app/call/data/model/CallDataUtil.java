/*
 * Holds the fixed four-contact list that the social list screen binds. It sizes that screen's
 * background through EscapeCallData and throttles taps with one static timestamp, which every
 * caller of isFastClick shares.
 */
package app.call.data.model;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;

import com.raldator.social_eng_escape_call_virtual.ui.R;

import java.util.Arrays;
import java.util.List;

import common.module.escapecall.core.EscapeCallData;

/** The social-engineering escape call's contacts and screen helpers. */
public class CallDataUtil {
    /**
     * Arrays.asList gives a fixed-size list, so contacts can only change by editing this
     * initializer. Row positions index straight into it.
     */
    public static final List<CallContact> contacts = Arrays.asList(
            new CallContact("老婆", R.drawable.avatar_1), new CallContact("部门经理", R.drawable.avatar_2),
            new CallContact("快递小哥", R.drawable.avatar_3), new CallContact("闺蜜", R.drawable.avatar_4));

    /** Taps within this many ms of the last accepted one count as fast. */
    private static final long FAST_CLICK_INTERVAL = 1000;
    /**
     * Starts one interval in the past, so the first tap is always accepted: at elapsed time 0, 0 −
     * (−1000) = 1000, which is not under the limit.
     */
    public static long lastClickTime = -FAST_CLICK_INTERVAL;

    public static void applyScreenBackground(Activity activity, View view) {
        EscapeCallData.setupScreen(activity, view);
    }

    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // A fast tap leaves lastClickTime alone. With taps at 0, 600 and 1100 ms: 600 is fast, and
        // 1100 is accepted because 1100 − 0 ≥ 1000.
        if (now - lastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
