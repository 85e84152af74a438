/*
 * Shows the ovulation calculator. startActivity passes the licence string as the security extra.
 * initBaseView checks it to toggle tvSecurity and wires the calculate button. calculate reads the
 * picked date and the cycle length and writes both computed dates into resultText.
 */
package com.raldator.ovulation_calculator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Ovulation calculator: from the first day of the last period and the cycle length, the next
 * period (first day plus the cycle) and the ovulation day (14 days before the next period).
 */
public class OvulationCalculatorMainActivity extends BFYBaseActivity {
    public DatePicker lastPeriodPicker;
    public EditText cycleInput;
    public TextView resultText;

    /**
     * The extra key security must match the one read in initBaseView.
     */
    public static void startActivity(Context context, String security) {
        Intent intent = new Intent(context, OvulationCalculatorMainActivity.class);
        intent.putExtra("security", security);
        context.startActivity(intent);
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_ovulation_calculator_main;
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        findViewById(R.id.tvSecurity).setVisibility(SecurityVerify.securityPackageName(getPackageName(), getIntent().getStringExtra("security")) ? View.GONE : View.VISIBLE);
        lastPeriodPicker = findViewById(R.id.dp_last_period);
        cycleInput = findViewById(R.id.et_cycle_days);
        resultText = findViewById(R.id.tv_result);
        findViewById(R.id.btn_calculate).setOnClickListener(v -> calculate());
        setBarForWhite();
    }

    public void calculate() {
        String cycle = cycleInput.getText().toString().trim();
        // The input is trimmed first, so whitespace-only input also shows the prompt instead of a
        // result.
        if (TextUtils.isEmpty(cycle)) {
            resultText.setText(R.string.ovulation_cycle_empty);
            return;
        }
        Calendar day = Calendar.getInstance();
        // clear zeroes the time of day and all other fields, so only the picked date takes part.
        day.clear();
        // DatePicker months are zero-based like Calendar's, so the month passes through unchanged.
        day.set(lastPeriodPicker.getYear(), lastPeriodPicker.getMonth(), lastPeriodPicker.getDayOfMonth());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // add rolls over the month and year: the 20th of a 31-day month plus a 28-day cycle gives
        // 48 − 31 = the 17th of the next month.
        day.add(Calendar.DAY_OF_MONTH, Integer.parseInt(cycle));
        String nextPeriod = format.format(day.getTime());
        // Counts back from the next period, not the last one. Continuing the example, the 17th
        // minus 14 days gives the 3rd.
        day.add(Calendar.DAY_OF_MONTH, -14);
        resultText.setText(getString(R.string.ovulation_result, nextPeriod, format.format(day.getTime())));
    }

    @Override
    public void initAnylayerShow() {

    }
}
