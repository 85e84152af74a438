/*
 * Static data of the party escape-call module: the contacts list, the name and avatar arrays, the
 * number prefixes, and ringtonePath, which init clears. setupScreen also serves the other modules'
 * list screens, sizing and filling their background image.
 */
package common.module.escapecall.core;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raldator.part_escape_call_virtual.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared data of the party escape call: the contacts, filled once by the list screen, and the
 * ringtone that the call screen plays.
 */
public class EscapeCallData {
    /**
     * final keeps the same list object, so adapters holding it see any entries added later.
     */
    public static final List<EscapeCallContact> contacts = new ArrayList<>();
    public static final String[] names = {"妈妈", "老板", "王经理", "李老师", "张医生", "小陈"};
    public static final int[] avatars = {R.drawable.avatar_1, R.drawable.avatar_2, R.drawable.avatar_3,
            R.drawable.avatar_4, R.drawable.avatar_5, R.drawable.avatar_6};
    public static final String[] phonePrefixes = {"134", "138", "150", "187", "130", "186", "133", "189"};
    public static String ringtonePath;

    /**
     * Called as the list screen opens: forgets the ringtone of an earlier visit, so that this
     * visit's PermissionHelper result decides it.
     */
    public static void init() {
        ringtonePath = null;
    }

    /** Shows the call-screen background in view, sized to the whole screen. */
    public static void setupScreen(Activity activity, View view) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Writes into the existing layout params, so view must already have params from a parent.
        // The size is the display metrics' full pixel width and height.
        params.width = metrics.widthPixels;
        params.height = metrics.heightPixels;
        // The cast below means view must be an ImageView.
        view.setLayoutParams(params);
        ((ImageView) view).setImageResource(R.drawable.bg_call_screen);
    }
}
