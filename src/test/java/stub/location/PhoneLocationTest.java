/*
 * Starts PhoneLocationServer on port 80 and checks that both call screens fill their location line
 * from it. A number whose prefix the server knows replaces the default text and sets callerLabel.
 * An unknown prefix keeps the default and leaves callerLabel null. Lookups finish off the main
 * thread, so results are awaited with waitFor. The server is stopped in finally, so a failed
 * assertion does not leave the port bound for later tests.
 */
package stub.location;

import static com.raldator.example.HostSupport.next;
import static com.raldator.example.HostSupport.openFromHost;
import static com.raldator.example.HostSupport.text;
import static com.raldator.example.HostSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.raldator.celebrity_trick_call_virtual.ui.CelebrityTrickCallPhoneCallActivity;
import com.raldator.celebrity_trick_call_virtual.ui.CelebrityTrickCallVirtualActivity;
import com.raldator.part_escape_call_virtual.ui.PartEscapeCallPhoneCallActivity;
import com.raldator.part_escape_call_virtual.ui.PartEscapeCallVirtualActivity;
import com.raldator.part_escape_call_virtual.ui.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import celebrity.trick.call.core.CallData;
import common.module.escapecall.core.EscapeCallData;

/** The call screens ask the lookup API, which stubs/hosts points at the stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLocationTest {
    @Test
    public void callScreensShowTheAnsweredPlaceAndKeepTheDefaultForAnUnknownNumber() throws Exception {
        HttpServer server = PhoneLocationServer.start(80);
        try {
            PartEscapeCallVirtualActivity list = openFromHost(com.raldator.example.R.id.btn_party, PartEscapeCallVirtualActivity.class);
            // The prefix 199 is not in the server's table, so its answer carries an empty
            // response.
            EscapeCallData.contacts.get(0).phoneNumber = "19900001111";
            PartEscapeCallPhoneCallActivity.launch(list, 0);
            PartEscapeCallPhoneCallActivity unknown = next(list, PartEscapeCallPhoneCallActivity.class);
            // The prefix 138 is in the table, so that row's province, city and operator become the
            // location text checked below.
            EscapeCallData.contacts.get(1).phoneNumber = "13800001111";
            PartEscapeCallPhoneCallActivity.launch(list, 1);
            PartEscapeCallPhoneCallActivity known = next(list, PartEscapeCallPhoneCallActivity.class);
            waitFor(() -> "广东广州移动".equals(text(known, R.id.tvCallLocation)));
            assertEquals("广东广州移动", known.callerLabel);
            // Waiting here gives the unknown number's lookup time to come back before the
            // unchanged default is checked, since its answer produces no visible change to wait
            // for.
            Thread.sleep(500);
            waitFor(() -> "北京北京".equals(text(unknown, R.id.tvCallLocation)));
            assertNull(unknown.callerLabel);

            CelebrityTrickCallVirtualActivity callers = openFromHost(com.raldator.example.R.id.btn_celebrity, CelebrityTrickCallVirtualActivity.class);
            // Position 1 of the celebrity list has the fixed number checked at the end, whose 186
            // prefix the server knows.
            CelebrityTrickCallPhoneCallActivity.launch(callers, 1);
            CelebrityTrickCallPhoneCallActivity celebrity = next(callers, CelebrityTrickCallPhoneCallActivity.class);
            waitFor(() -> "上海上海联通".equals(text(celebrity, R.id.tvCallLocation)));
            assertEquals("上海上海联通", celebrity.callerLabel);
            assertEquals("18698765432", CallData.callList.get(1).phoneNumber);
        } finally {
            server.stop(0);
        }
    }
}
