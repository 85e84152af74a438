/*
 * Drives the party escape-call module from the host's party button. It covers the contact list and
 * the incoming-call screen: ringtone, vibration, answering, proximity and hang-up. It also covers
 * the 30 s timeout of an unanswered call and the choice of call-screen fragment by the contact's
 * brand. openList sets READ_MEDIA_AUDIO before opening, and that permission decides whether
 * EscapeCallData.ringtonePath is filled. The contact data is static and read by every activity, so
 * the brand test puts back what it changes.
 */
package com.raldator.part_escape_call_virtual;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.raldator.part_escape_call_virtual.ui.PartEscapeCallPhoneCallActivity;
import com.raldator.part_escape_call_virtual.ui.PartEscapeCallVirtualActivity;
import com.raldator.part_escape_call_virtual.ui.R;

import com.raldator.example.HostSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import common.module.escapecall.core.DefaultCallFragment;
import common.module.escapecall.core.EscapeCallData;
import common.module.escapecall.core.OppoCallFragment;
import common.module.escapecall.core.SamsungCallFragment;
import common.module.escapecall.core.VivoCallFragment;
import common.module.escapecall.core.XiaomiCallFragment;

@RunWith(RobolectricTestRunner.class)
public class PartEscapeCallTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The default ringtone Uri as text, which is what the list stores as the ringtone path when it
     * may read audio.
     */
    private final String defaultRingtone = Settings.System.DEFAULT_RINGTONE_URI.toString();

    @Before
    public void setUp() {
        // A device has a proximity sensor.
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY));
    }

    private PartEscapeCallVirtualActivity openList(boolean mayReadRingtone) {
        if (mayReadRingtone) {
            // The permission has to be set before the activity is created, because the list reads
            // it while opening.
            shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        } else {
            shadowOf(app).denyPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        }
        return openFromHost(com.raldator.example.R.id.btn_party, PartEscapeCallVirtualActivity.class);
    }

    @Test
    public void contactListShowsContactsKeepsNumbersAndTakesRingtone() {
        PartEscapeCallVirtualActivity list = openList(true);
        // There is one generated contact per entry in EscapeCallData.names.
        assertEquals(EscapeCallData.names.length, EscapeCallData.contacts.size());
        View first = row(list, R.id.rv_contact_list, 0);
        String number = ((TextView) first.findViewById(R.id.tvItemNumber)).getText().toString();
        // A number is one of these eight three-digit prefixes followed by eight digits, eleven
        // digits in all. The number itself is the assertion message, so a mismatch shows it.
        assertTrue(number, number.matches("(134|138|150|187|130|186|133|189)\\d{8}"));
        assertEquals(EscapeCallData.names[0], ((TextView) first.findViewById(R.id.tvItemName)).getText().toString());
        assertEquals(View.VISIBLE, list.findViewById(R.id.tvSecurity).getVisibility());
        // With the permission granted, the list took the default ringtone Uri.
        assertEquals(defaultRingtone, EscapeCallData.ringtonePath);

        list.findViewById(R.id.iv_back).performClick();
        assertTrue(list.isFinishing());

        // The second opening denies the permission.
        PartEscapeCallVirtualActivity again = openList(false);
        // The new list shows the same number for row 0, so numbers are kept across list activities
        // rather than drawn again each time.
        assertEquals(number, ((TextView) row(again, R.id.rv_contact_list, 0).findViewById(R.id.tvItemNumber)).getText().toString());
        // Without the permission, the ringtone path is cleared to null rather than kept from the
        // first opening.
        assertNull(EscapeCallData.ringtonePath);
    }

    @Test
    public void answeredCallStopsRingingAndTimeoutThenProximityAndHangUpAct() throws InterruptedException {
        PartEscapeCallVirtualActivity list = openList(true);
        row(list, R.id.rv_contact_list, 1).performClick();
        PartEscapeCallPhoneCallActivity call = next(list, PartEscapeCallPhoneCallActivity.class);
        // The tapped row's adapter position reaches the call screen as its position.
        assertEquals(1, call.position);
        assertTrue(call.getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof DefaultCallFragment);
        assertEquals(EscapeCallData.names[1], text(call, R.id.tvCallName));
        assertEquals(EscapeCallData.contacts.get(1).phoneNumber, text(call, R.id.tvCallNumber));
        // This default location text is also what PhoneLocationTest finds kept for a number the
        // lookup does not know.
        assertEquals("北京北京", text(call, R.id.tvCallLocation));
        // The ringtone plays at once, which needs the media info provider set in openFromHost.
        assertTrue(call.mediaPlayer.isPlaying());
        // Vibration is polled in real time instead of by idling the clock.
        waitFor(HostSupport::vibrating);

        call.findViewById(R.id.btnAnswer).performClick();
        // Answering stops both the ringtone and the vibration and shows the connected state.
        assertFalse(call.mediaPlayer.isPlaying());
        assertFalse(vibrating());
        assertEquals(app.getString(R.string.call_connected), text(call, R.id.tvCallState));
        // 31 s after answering, the call is still open: the 30 s timeout is not applied once the
        // call is answered.
        idle(31000);
        assertFalse(call.isFinishing());

        SensorManager sensors = app.getSystemService(SensorManager.class);
        Sensor proximity = sensors.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        // A proximity reading of 0 is near, and the call screen then holds its wake lock. The 5
        // that follows is far and releases it.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[]{0f}).build());
        assertTrue(call.wakeLock.isHeld());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[]{5f}).build());
        assertFalse(call.wakeLock.isHeld());

        call.findViewById(R.id.btnHangUp).performClick();
        // Hanging up finishes the call 500 ms later rather than at once: it is still open at 499
        // ms and finishing at 500 ms.
        assertClosesBetween(call, 499, 500);
    }

    @Test
    public void unansweredCallIgnoresProximityAndClosesAfterThirtySeconds() {
        PartEscapeCallVirtualActivity list = openList(false);
        // launch starts the call for position 0 directly, without a row tap, and the Intent is
        // still recorded on the list.
        PartEscapeCallPhoneCallActivity.launch(list, 0);
        PartEscapeCallPhoneCallActivity call = next(list, PartEscapeCallPhoneCallActivity.class);
        // No ringtone plays, because the denied permission left ringtonePath null.
        assertFalse(call.mediaPlayer.isPlaying());
        // The near reading is fed straight to the listener method. Before answering, it takes no
        // wake lock.
        call.onSensorChanged(SensorEventBuilder.newBuilder(
                app.getSystemService(SensorManager.class).getDefaultSensor(Sensor.TYPE_PROXIMITY), new float[]{0f}).build());
        assertFalse(call.wakeLock.isHeld());
        // An unanswered call is still open at 29 s and finishing by 30 s.
        assertClosesBetween(call, 29000, 30000);
    }

    @Test
    public void brandPicksTheCallScreen() {
        PartEscapeCallVirtualActivity list = openList(false);
        // Each brand string is paired with the name of the fragment class it should select; the
        // last two both fall back to the default fragment.
        String[][] brands = {{"小米", XiaomiCallFragment.class.getName()}, {"vivo", VivoCallFragment.class.getName()},
                {"OPPO", OppoCallFragment.class.getName()}, {"三星", SamsungCallFragment.class.getName()},
                {"华为", DefaultCallFragment.class.getName()}, {"其他", DefaultCallFragment.class.getName()}};
        // Contact 0's brand is saved so the finally block restores the shared static data even if
        // an assertion fails.
        String brand = EscapeCallData.contacts.get(0).brand;
        try {
            for (String[] pair : brands) {
                EscapeCallData.contacts.get(0).brand = pair[0];
                PartEscapeCallPhoneCallActivity.launch(list, 0);
                PartEscapeCallPhoneCallActivity call = next(list, PartEscapeCallPhoneCallActivity.class);
                assertEquals(pair[1], call.getSupportFragmentManager().findFragmentById(R.id.flContent).getClass().getName());
                // Each call is closed before the next brand is tried. Each launch records its own
                // Intent, which next consumes.
                call.finish();
            }
        } finally {
            EscapeCallData.contacts.get(0).brand = brand;
        }
    }
}
