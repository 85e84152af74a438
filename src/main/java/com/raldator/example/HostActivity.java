/*
 * Example host activity on BFYBaseActivity. The base class inflates activity_host and drives the
 * hooks. initBaseView binds the ovulation poster and gives three buttons listeners, each starting
 * one call module with the same SECURITY string. onPrepareCreate and initAnylayerShow do nothing
 * here.
 */
package com.raldator.example;

import android.os.Bundle;

import com.raldator.celebrity_trick_call_virtual.ui.CelebrityTrickCallVirtualActivity;
import com.raldator.ovulation_calculator.ui.OvulationCalculatorPosterView;
import com.raldator.part_escape_call_virtual.ui.PartEscapeCallVirtualActivity;
import com.raldator.social_eng_escape_call_virtual.ui.SocialEngEscapeCallVirtualActivity;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

/**
 * Example host app: embeds the ovulation poster and a CircleTextView, and opens each call module
 * with its licence string, as a host app does.
 */
public class HostActivity extends BFYBaseActivity {
    /**
     * Every module and the poster receive this string. With it, the celebrity test expects
     * tvSecurity to be visible, so the check does not accept it.
     */
    public static final String SECURITY = "example-host-security";

    @Override
    public int getBaseLayout() {
        return R.layout.activity_host;
    }

    @Override
    public void onPrepareCreate() {
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        ((OvulationCalculatorPosterView) findViewById(R.id.poster)).bindPosterButton(this, SECURITY);
        findViewById(R.id.btn_party).setOnClickListener(v -> PartEscapeCallVirtualActivity.startActivity(this, SECURITY));
        findViewById(R.id.btn_celebrity).setOnClickListener(v -> CelebrityTrickCallVirtualActivity.startActivity(this, SECURITY));
        findViewById(R.id.btn_social).setOnClickListener(v -> SocialEngEscapeCallVirtualActivity.startActivity(this, SECURITY));
    }

    @Override
    public void initAnylayerShow() {
    }
}
