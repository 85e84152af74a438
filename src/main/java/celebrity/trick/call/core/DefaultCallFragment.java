/*
 * Reuses the shared layout and button wiring, but swaps the three hooks. The caller comes from the
 * celebrity call activity, and answer and hang-up go to that activity. The brand fragments in this
 * package extend it.
 */
package celebrity.trick.call.core;

import android.view.View;

import com.raldator.celebrity_trick_call_virtual.ui.CelebrityTrickCallPhoneCallActivity;
import com.raldator.celebrity_trick_call_virtual.ui.R;

/** The party module's call screen, showing the celebrity caller and calling this module's activity. */
public class DefaultCallFragment extends common.module.escapecall.core.DefaultCallFragment {
    @Override
    public void bindCaller(View view) {
        // The cast throws ClassCastException if any other activity hosts this fragment.
        CelebrityTrickCallPhoneCallActivity activity = (CelebrityTrickCallPhoneCallActivity) requireActivity();
        CallInfo info = activity.callInfo;
        // Until the lookup stores callerLabel, the location reads call_location_unknown. A later
        // answer replaces it through showLocation.
        showCaller(view, info.avatar, info.name, info.phoneNumber,
                activity.callerLabel != null ? activity.callerLabel : getString(R.string.call_location_unknown));
    }

    @Override
    public void onAnswer() {
        ((CelebrityTrickCallPhoneCallActivity) requireActivity()).onAnswer();
    }

    @Override
    public void onHangUp() {
        ((CelebrityTrickCallPhoneCallActivity) requireActivity()).onHangUp();
    }
}
