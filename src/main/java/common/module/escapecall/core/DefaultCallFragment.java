/*
 * onCreateView inflates the call layout, paints the subclass's background colour, caches the
 * location and state views, fills the caller through bindCaller and wires the two buttons.
 * Subclasses replace the bindCaller, onAnswer and onHangUp hooks. showCaller is final, so every
 * variant fills the same views. The default hooks cast the host to the party call activity, so a
 * plain instance works only there.
 */
package common.module.escapecall.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.raldator.part_escape_call_virtual.ui.PartEscapeCallPhoneCallActivity;
import com.raldator.part_escape_call_virtual.ui.R;

/**
 * The incoming-call screen inside flContent: the caller's avatar, name, number and location, an
 * answer and a hang-up button. The brand fragments change only its colour; the celebrity module's
 * fragments change where the caller comes from and which activity calls they make.
 */
public class DefaultCallFragment extends Fragment {
    public TextView locationView;
    public TextView stateView;

    public int getBackgroundColor() {
        return R.color.call_default;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_call_screen, container, false);
        // getBackgroundColor returns a colour resource id, which setBackgroundResource applies. It
        // is the only hook that the brand subclasses override.
        view.setBackgroundResource(getBackgroundColor());
        // Cached before bindCaller runs, because showCaller writes the location through
        // locationView.
        locationView = view.findViewById(R.id.tvCallLocation);
        stateView = view.findViewById(R.id.tvCallState);
        bindCaller(view);
        view.findViewById(R.id.btnAnswer).setOnClickListener(v -> {
            onAnswer();
            // The answer button is hidden after the hook runs, so it cannot be answered twice.
            v.setVisibility(View.GONE);
            stateView.setText(R.string.call_connected);
        });
        view.findViewById(R.id.btnHangUp).setOnClickListener(v -> onHangUp());
        return view;
    }

    public void bindCaller(View view) {
        PartEscapeCallPhoneCallActivity activity = (PartEscapeCallPhoneCallActivity) requireActivity();
        EscapeCallContact contact = activity.contact;
        // A location already looked up wins over the contact's stored one, so a recreated screen
        // keeps the lookup's result.
        showCaller(view, contact.avatar, contact.name, contact.phoneNumber,
                activity.callerLabel != null ? activity.callerLabel : contact.location);
    }

    public final void showCaller(View view, int avatar, String name, String number, String location) {
        ((ImageView) view.findViewById(R.id.ivCallAvatar)).setImageResource(avatar);
        ((TextView) view.findViewById(R.id.tvCallName)).setText(name);
        ((TextView) view.findViewById(R.id.tvCallNumber)).setText(number);
        locationView.setText(location);
    }

    public void onAnswer() {
        ((PartEscapeCallPhoneCallActivity) requireActivity()).answerCall();
    }

    public void onHangUp() {
        ((PartEscapeCallPhoneCallActivity) requireActivity()).hangUp();
    }

    /** The lookup's answer, once the view exists. */
    public void showLocation(String location) {
        // locationView stays null until onCreateView, so an earlier answer is dropped here.
        // bindCaller later reads it from callerLabel instead.
        if (locationView != null) {
            locationView.setText(location);
        }
    }
}
