/*
 * OkHttp callback for the number lookup. onResponse parses the body on the network thread, finds
 * the entry keyed by the request's tel query parameter and switches to the UI thread. There,
 * showLocation stores the place on the activity and updates the call fragment in flContent if one
 * is present. Subclasses change only where storeLocation keeps the value.
 */
package common.module.escapecall.core;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.raldator.part_escape_call_virtual.ui.PartEscapeCallPhoneCallActivity;
import com.raldator.part_escape_call_virtual.ui.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Reads the caller's place from the number lookup's answer and shows it on the call screen, on the
 * main thread. A failure, or an answer without the number, leaves the default location.
 */
public class PhoneLocationCallback implements Callback {
    public final Activity activity;

    public PhoneLocationCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        // try-with-resources closes the body even when parsing throws.
        try (ResponseBody body = response.body()) {
            // Expects a response object whose keys are numbers: the key looked up is the same tel
            // value that was sent. optJSONObject returns null when that key is absent.
            JSONObject entry = new JSONObject(body.string()).getJSONObject("response")
                    .optJSONObject(call.request().url().queryParameter("tel"));
            if (entry != null) {
                // getString throws JSONException if the entry has no location. It is caught below,
                // and nothing is shown.
                String location = entry.getString("location");
                activity.runOnUiThread(() -> showLocation(location));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void storeLocation(String location) {
        ((PartEscapeCallPhoneCallActivity) activity).callerLabel = location;
    }

    public final void showLocation(String location) {
        // Stored first, so a fragment created later still picks the place up through callerLabel.
        storeLocation(location);
        Fragment fragment = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.flContent);
        // instanceof is also false for null, so with no fragment in flContent only the stored
        // value changes.
        if (fragment instanceof DefaultCallFragment) {
            ((DefaultCallFragment) fragment).showLocation(location);
        }
    }
}
