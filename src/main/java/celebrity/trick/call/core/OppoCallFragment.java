/*
 * Only the background colour differs; caller binding and button routing come from the celebrity
 * DefaultCallFragment.
 */
package celebrity.trick.call.core;

import com.raldator.celebrity_trick_call_virtual.ui.R;

/** The celebrity call screen in the look of Oppo phones. */
public class OppoCallFragment extends DefaultCallFragment {
    @Override
    public int getBackgroundColor() {
        return R.color.call_oppo;
    }
}
