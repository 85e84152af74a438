/*
 * Sets only the Samsung colour; everything else comes from the party DefaultCallFragment.
 */
package common.module.escapecall.core;

import com.raldator.part_escape_call_virtual.ui.R;

/** The call screen in the look of Samsung phones. */
public class SamsungCallFragment extends DefaultCallFragment {
    @Override
    public int getBackgroundColor() {
        return R.color.call_samsung;
    }
}
