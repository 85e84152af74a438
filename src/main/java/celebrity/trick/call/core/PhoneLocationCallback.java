/*
 * Keeps the looked-up place in the celebrity call activity's callerLabel. Parsing and on-screen
 * display stay in the base callback.
 */
package celebrity.trick.call.core;

import com.raldator.celebrity_trick_call_virtual.ui.CelebrityTrickCallPhoneCallActivity;

/** The party module's number lookup callback, keeping the place in the celebrity call's label. */
public class PhoneLocationCallback extends common.module.escapecall.core.PhoneLocationCallback {
    /**
     * The activity must be the celebrity call activity, since storeLocation casts to it.
     */
    public PhoneLocationCallback(CelebrityTrickCallPhoneCallActivity activity) {
        super(activity);
    }

    @Override
    public void storeLocation(String location) {
        ((CelebrityTrickCallPhoneCallActivity) activity).callerLabel = location;
    }
}
