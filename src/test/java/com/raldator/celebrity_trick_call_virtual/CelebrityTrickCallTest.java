/*
 * Robolectric tests that drive the celebrity module from the host's button through HostSupport
 * helpers. They cover the list screen, a call that is answered and then hung up, and a call left
 * unanswered. CallData is static and shared across opens, and the time limits are checked by
 * advancing the clock instead of sleeping.
 */
package com.raldator.celebrity_trick_call_virtual;

import static com.raldator.example.HostSupport.assertClosesBetween;
import static com.raldator.example.HostSupport.idle;
import static com.raldator.example.HostSupport.next;
import static com.raldator.example.HostSupport.openFromHost;
import static com.raldator.example.HostSupport.row;
import static com.raldator.example.HostSupport.text;
import static com.raldator.example.HostSupport.vibrating;
import static com.raldator.example.HostSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.raldator.celebrity_trick_call_virtual.ui.CelebrityTrickCallPhoneCallActivity;
import com.raldator.celebrity_trick_call_virtual.ui.CelebrityTrickCallVirtualActivity;
import com.raldator.celebrity_trick_call_virtual.ui.R;
import com.raldator.example.HostSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import celebrity.trick.call.core.CallData;
import celebrity.trick.call.core.DefaultCallFragment;

@RunWith(RobolectricTestRunner.class)
public class CelebrityTrickCallTest {
    private CelebrityTrickCallVirtualActivity openList() {
        return openFromHost(com.raldator.example.R.id.btn_celebrity, CelebrityTrickCallVirtualActivity.class);
    }

    @Test
    public void callerListShowsEveryCallerOnceAndBackCloses() {
        CelebrityTrickCallVirtualActivity list = openList();
        // The second open runs CallData.init again. The size check below shows the isEmpty guard
        // keeps 4 callers rather than 8.
        openList();
        assertEquals(4, CallData.callList.size());
        assertEquals(4, ((RecyclerView) list.findViewById(R.id.rv_contact_list)).getAdapter().getItemCount());
        View first = row(list, R.id.rv_contact_list, 0);
        assertEquals(CallData.callList.get(0).name, text(first, R.id.tvItemName));
        assertEquals(CallData.callList.get(0).phoneNumber, text(first, R.id.tvItemNumber));
        // With HostActivity.SECURITY the verify call does not accept the package, so the notice is
        // visible.
        assertEquals(View.VISIBLE, list.findViewById(R.id.tvSecurity).getVisibility());
        list.findViewById(R.id.iv_back).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void answeredCallStopsRingingAndTimeoutAndHangUpCloses() throws InterruptedException {
        CelebrityTrickCallVirtualActivity list = openList();
        // Tapping row 2 must open caller 2, whose name and number the call screen has to show.
        row(list, R.id.rv_contact_list, 2).performClick();
        CelebrityTrickCallPhoneCallActivity call = next(list, CelebrityTrickCallPhoneCallActivity.class);
        assertTrue(call.getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof DefaultCallFragment);
        assertEquals(CallData.callList.get(2).name, text(call, R.id.tvCallName));
        assertEquals(CallData.callList.get(2).phoneNumber, text(call, R.id.tvCallNumber));
        // No lookup answer has arrived, so callerLabel is null and the fallback string shows.
        assertEquals(call.getString(R.string.call_location_unknown), text(call, R.id.tvCallLocation));
        assertTrue(call.ringtonePlayer.isPlaying());
        // waitFor polls until the helper reports vibration, rather than asserting it at once.
        waitFor(HostSupport::vibrating);

        call.findViewById(R.id.btnAnswer).performClick();
        assertTrue(call.answered);
        assertFalse(call.ringtonePlayer.isPlaying());
        assertFalse(vibrating());
        assertEquals(call.getString(R.string.call_connected), text(call, R.id.tvCallState));
        // Idling 31 s runs past the 30 s limit from the unanswered test, which shows that
        // answering cancels that limit.
        idle(31000);
        assertFalse(call.isFinishing());

        call.findViewById(R.id.btnHangUp).performClick();
        // After hang-up the screen must close within the 499–500 ms window that
        // assertClosesBetween checks.
        assertClosesBetween(call, 499, 500);
    }

    @Test
    public void unansweredCallClosesAfterThirtySeconds() {
        CelebrityTrickCallVirtualActivity list = openList();
        // Launches directly instead of tapping a row; index 0 is the first caller.
        CelebrityTrickCallPhoneCallActivity.launch(list, 0);
        CelebrityTrickCallPhoneCallActivity call = next(list, CelebrityTrickCallPhoneCallActivity.class);
        // Left unanswered, the call must close on its own between 29 and 30 s.
        assertClosesBetween(call, 29000, 30000);
    }
}
