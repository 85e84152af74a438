/*
 * Checks the ovulation calculator as reached from the host poster: its press feedback, its single
 * launch with the security extra, and the calculator's output. The output is either a next-period
 * and ovulation date for a filled form, or a prompt when the cycle length is empty. calculator()
 * clicks the poster button and builds the activity from the recorded Intent.
 */
package com.raldator.ovulation_calculator;

import static com.raldator.example.HostSupport.idle;
import static com.raldator.example.HostSupport.next;
import static com.raldator.example.HostSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.raldator.example.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OvulationCalculatorTest {
    /**
     * Builds a MotionEvent at (5, 5) stamped with the current uptime, so the view's touch handling
     * sees a real press or release rather than a synthetic click.
     */
    private static boolean touch(View view, int action) {
        return view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 5, 5, 0));
    }

    private OvulationCalculatorMainActivity calculator() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        host.findViewById(R.id.tv_ovulation_calculator_poster_btn).performClick();
        return next(host, OvulationCalculatorMainActivity.class);
    }

    @Test
    public void posterButtonOpensTheCalculatorOnceWithFeedbackOnTheWholePoster() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        View poster = host.findViewById(com.raldator.example.R.id.poster);
        View button = host.findViewById(R.id.tv_ovulation_calculator_poster_btn);
        assertEquals(View.VISIBLE, poster.findViewById(R.id.tvSecurity).getVisibility());

        touch(button, MotionEvent.ACTION_DOWN);
        idle(100);
        // While the button is held, the whole poster, not only the button, is scaled down to 95%.
        assertEquals(0.95f, poster.getScaleX(), 0.001f);
        touch(button, MotionEvent.ACTION_UP);
        idle(100);
        // Releasing restores the scale to 1 and fires the click that starts the calculator.
        assertEquals(1f, poster.getScaleX(), 0.001f);
        // The recorded launch carries HostActivity.SECURITY as the "security" extra. Reading it
        // here also consumes that Intent.
        assertEquals(HostActivity.SECURITY, shadowOf(host).getNextStartedActivity().getStringExtra("security"));
        button.performClick();
        // A further click records no new Intent, so this host activity opens the calculator only
        // once.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void calculatorGivesNextPeriodAndOvulationDayOrAsksForTheCycle() {
        OvulationCalculatorMainActivity calculator = calculator();
        assertEquals(View.VISIBLE, calculator.findViewById(R.id.tvSecurity).getVisibility());
        calculator.findViewById(R.id.btn_calculate).performClick();
        // With the cycle field empty, the result view shows the empty-cycle prompt and no dates.
        assertEquals(calculator.getString(R.string.ovulation_cycle_empty), text(calculator, R.id.tv_result));

        // DatePicker months count from zero, so 11 is the twelfth month. Adding 28 days gives the
        // first date expected below, and 14 days before that gives the second.
        calculator.lastPeriodPicker.updateDate(2026, 11, 20);
        ((EditText) calculator.findViewById(R.id.et_cycle_days)).setText("28");
        calculator.findViewById(R.id.btn_calculate).performClick();
        assertEquals(calculator.getString(R.string.ovulation_result, "2027-01-17", "2027-01-03"), text(calculator, R.id.tv_result));
    }
}
