/*
 * Gives static access to the foreground activity by delegating to utilcode's
 * ActivityUtils.getTopActivity.
 */
package app.core.activity.stack;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;

/** The activity in front. */
public class TopActivityHolder {
    public static Activity getTopActivity() {
        return ActivityUtils.getTopActivity();
    }
}
