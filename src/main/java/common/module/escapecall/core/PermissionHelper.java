/*
 * The constructor picks the audio-read permission for the SDK level and posts the check to the
 * main looper. The caller therefore has until the current main-thread message ends to assign
 * listener. The result carries the default ringtone URI when the permission is granted and null
 * otherwise.
 */
package common.module.escapecall.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

/**
 * Finds out whether the app may read the device's ringtone and reports it, with the default
 * ringtone's URI, to listener on the main thread, after the caller has set it.
 */
public class PermissionHelper {
    public OnResultListener listener;

    public PermissionHelper(Context context) {
        // From API 33, media reads use per-type permissions, so audio needs READ_MEDIA_AUDIO
        // there.
        String permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE;
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean granted = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            if (listener != null) {
                // selectedVoiceList is always null from this helper.
                listener.onResult(granted, granted ? Settings.System.DEFAULT_RINGTONE_URI.toString() : null, null);
            }
        });
    }

    public interface OnResultListener {
        void onResult(boolean granted, String path, String selectedVoiceList);
    }
}
