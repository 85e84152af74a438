/*
 * Sets only the Oppo colour; everything else comes from the party DefaultCallFragment.
 */
package common.module.escapecall.core;

import com.raldator.part_escape_call_virtual.ui.R;

/** The call screen in the look of Oppo phones. */
public class OppoCallFragment extends DefaultCallFragment {
    @Override
    public int getBackgroundColor() {
        return R.color.call_oppo;
    }
}
