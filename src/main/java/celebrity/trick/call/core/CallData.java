/*
 * Builds the celebrity caller list from three parallel arrays and stamps every entry with one
 * brand name taken from the device's ROM. It also records the system default ringtone URI. init
 * fills callList only while it is empty, so repeated calls keep the same callers, but ringtoneUri
 * is set again on every call.
 */
package celebrity.trick.call.core;

import android.provider.Settings;

import com.blankj.utilcode.util.RomUtils;
import com.raldator.celebrity_trick_call_virtual.ui.R;

import java.util.ArrayList;
import java.util.List;

/** The celebrity callers and the ringtone that their call screen plays. */
public class CallData {
    public static final List<CallInfo> callList = new ArrayList<>();
    public static String ringtoneUri;

    /**
     * NAMES, AVATARS and NUMBERS are parallel: index i of each forms one caller. The loop runs to
     * NAMES.length, so the other two arrays must be at least as long.
     */
    private static final String[] NAMES = {"歌星 林一", "影后 苏晴", "球星 高远", "主持人 何朗"};
    private static final int[] AVATARS = {R.drawable.avatar_3, R.drawable.avatar_4, R.drawable.avatar_5, R.drawable.avatar_6};
    private static final String[] NUMBERS = {"13812345678", "18698765432", "13355550123", "18988886666"};

    /** Fills callList once, with the brand of this device's ROM, and takes the default ringtone. */
    public static void init() {
        if (callList.isEmpty()) {
            // The checks run in order and the first match wins. Any ROM other than the four tested
            // gets 华为.
            String brand = RomUtils.isOppo() ? "OPPO" : RomUtils.isVivo() ? "vivo"
                    : RomUtils.isXiaomi() ? "小米" : RomUtils.isSamsung() ? "三星" : "华为";
            for (int i = 0; i < NAMES.length; i++) {
                CallInfo info = new CallInfo();
                info.name = NAMES[i];
                info.avatar = AVATARS[i];
                info.phoneNumber = NUMBERS[i];
                info.phoneBrand = brand;
                callList.add(info);
            }
        }
        // Runs on every init, even when the list was already filled.
        ringtoneUri = Settings.System.DEFAULT_RINGTONE_URI.toString();
    }
}
