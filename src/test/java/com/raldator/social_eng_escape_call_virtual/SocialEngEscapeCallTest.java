/*
 * Covers the social escape-call module reached from the host's social button. It tests the contact
 * list, the incoming voice call, and the detail page that follows with one of three outcomes. The
 * outcome is answered with a duration, refused before answering, or cancelled after 30 s of
 * ringing. setUp opens a fresh list for each test. call() taps a row and returns the voice-call
 * screen that tap started.
 */
package com.raldator.social_eng_escape_call_virtual;

import static com.raldator.example.HostSupport.idle;
import static com.raldator.example.HostSupport.next;
import static com.raldator.example.HostSupport.openFromHost;
import static com.raldator.example.HostSupport.row;
import static com.raldator.example.HostSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.raldator.social_eng_escape_call_virtual.ui.R;
import com.raldator.social_eng_escape_call_virtual.ui.SocialEngEscapeCallVirtualActivity;
import com.raldator.social_eng_escape_call_virtual.ui.SocialEngEscapeCallWeChatDetailShowActivity;
import com.raldator.social_eng_escape_call_virtual.ui.SocialEngEscapeCallWeChatShowActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.call.data.model.CallDataUtil;

@RunWith(RobolectricTestRunner.class)
public class SocialEngEscapeCallTest {
    private SocialEngEscapeCallVirtualActivity list;

    @Before
    public void setUp() {
        // The clock starts again with every test; the last accepted tap of an earlier one is forgotten.
        CallDataUtil.lastClickTime = -1000;
        list = openFromHost(com.raldator.example.R.id.btn_social, SocialEngEscapeCallVirtualActivity.class);
        // The 1 s idle moves the clock well past the reset last-tap time, so the first row tap of
        // each test is accepted.
        idle(1000);
    }

    /**
     * Taps the row at position and builds the voice-call screen that the tap recorded.
     */
    private SocialEngEscapeCallWeChatShowActivity call(int position) {
        row(list, R.id.rv_contact_list, position).performClick();
        return next(list, SocialEngEscapeCallWeChatShowActivity.class);
    }

    /** utilcode's toast shows its text in a view of its own. */
    private static String toast() {
        // Only the newest toast is read, so each check has to follow directly after the action
        // that shows it.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Each int is the expected View visibility constant, in order, of the refused icon, the
     * cancelled icon and the duration row.
     */
    private static void assertShown(SocialEngEscapeCallWeChatDetailShowActivity detail, int refused, int cancelled, int time) {
        assertEquals(refused, detail.findViewById(R.id.ivType_refuse).getVisibility());
        assertEquals(cancelled, detail.findViewById(R.id.ivType_cancel).getVisibility());
        assertEquals(time, detail.findViewById(R.id.clTime).getVisibility());
    }

    @Test
    public void contactListOpensTheVoiceCallAndBackCloses() {
        View second = row(list, R.id.rv_contact_list, 1);
        assertEquals(CallDataUtil.contacts.get(1).name, text(second, R.id.tvItemName));
        // The number column is hidden in this list; contacts show by name only.
        assertEquals(View.GONE, second.findViewById(R.id.tvItemNumber).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.tvSecurity).getVisibility());
        // The tapped row's position is passed to the voice call.
        assertEquals(1, call(1).position);
        list.findViewById(R.id.iv_back).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void answeredCallConnectsRunsTheClockAndShowsItsDuration() {
        SocialEngEscapeCallWeChatShowActivity call = call(0);
        assertEquals(CallDataUtil.contacts.get(0).name, text(call, R.id.tvUserName));
        assertTrue(call.player.isPlaying());

        call.findViewById(R.id.lnAnswer).performClick();
        // Pressing hang-up while still connecting does not end the call. The screen stays in its
        // connecting state and only shows the earpiece toast.
        call.findViewById(R.id.lnHungUp).performClick();
        assertEquals(call.getString(R.string.wechat_caller_connecting_social_eng_escape_call_virtual), text(call, R.id.tvVoiceState));
        assertEquals(call.getString(R.string.wechat_caller_toast_earpiece_social_eng_escape_call_virtual), toast());
        // During connecting, the answer controls are gone and mute is not yet shown.
        assertEquals(View.GONE, call.answerLayout.getVisibility());
        assertEquals(View.GONE, call.muteLayout.getVisibility());
        // 1.5 s after answering, the call connects and the mute, speaker and timer views appear.
        idle(1500);
        assertEquals(View.VISIBLE, call.muteLayout.getVisibility());
        assertEquals(View.VISIBLE, call.speakerLayout.getVisibility());
        assertEquals(View.VISIBLE, call.timer.getVisibility());
        // This is 3.5 s after connecting, so the timer shows 00:03 in whole seconds.
        idle(3500);
        assertEquals("00:03", call.timer.getText().toString());

        call.findViewById(R.id.lnHungUp).performClick();
        assertEquals(call.getString(R.string.wechat_caller_hung_up_ing_social_eng_escape_call_virtual), text(call, R.id.tvVoiceState));
        assertEquals(call.getString(R.string.wechat_caller_finish_voice_social_eng_escape_call_virtual), toast());
        // 800 ms after hanging up, the call screen finishes and opens the detail page.
        idle(800);
        assertTrue(call.isFinishing());
        SocialEngEscapeCallWeChatDetailShowActivity detail = next(call, SocialEngEscapeCallWeChatDetailShowActivity.class);
        assertEquals(CallDataUtil.contacts.get(0).name, text(detail, R.id.tvUserName));
        assertShown(detail, View.GONE, View.GONE, View.VISIBLE);
        // The detail reads 00:04 even though the running timer last showed 00:03.
        assertEquals("00:04", text(detail, R.id.tvTime));
        // Tapping the title bar closes the detail.
        detail.findViewById(R.id.flTitle).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void refusedCallShowsTheRefusedDetail() {
        SocialEngEscapeCallWeChatShowActivity call = call(2);
        // Hanging up before answering refuses the call and shows the refuse toast.
        call.findViewById(R.id.lnHungUp).performClick();
        assertEquals(call.getString(R.string.wechat_caller_toast_refuse_ring_social_eng_escape_call_virtual), toast());
        idle(800);
        SocialEngEscapeCallWeChatDetailShowActivity detail = next(call, SocialEngEscapeCallWeChatDetailShowActivity.class);
        // A refused call shows only the refused icon and no duration row.
        assertShown(detail, View.VISIBLE, View.GONE, View.GONE);
    }

    @Test
    public void unansweredCallTimesOutIntoTheCancelledDetail() {
        SocialEngEscapeCallWeChatShowActivity call = call(3);
        idle(29000);
        // After 29 s of ringing, nothing has been started yet.
        assertNull(shadowOf(call).getNextStartedActivity());
        idle(1000);
        // At 30 s the call hangs up by itself with the hung-up toast, and the cancelled detail
        // follows 800 ms later.
        assertEquals(call.getString(R.string.wechat_caller_hung_up_voice_social_eng_escape_call_virtual), toast());
        idle(800);
        SocialEngEscapeCallWeChatDetailShowActivity detail = next(call, SocialEngEscapeCallWeChatDetailShowActivity.class);
        assertShown(detail, View.GONE, View.VISIBLE, View.GONE);
        // The back key closes the detail, just as the title bar does.
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
    }
}
