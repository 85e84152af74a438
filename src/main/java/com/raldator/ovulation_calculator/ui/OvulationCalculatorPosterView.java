/*
 * A poster widget that inflates its own layout through the base class. Once bindPosterButton is
 * called, its button opens the ovulation calculator screen with the given security string. A
 * security label is hidden only when SecurityVerify accepts the host package name with that
 * string, and is shown otherwise.
 */
package com.raldator.ovulation_calculator.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raldator.ovulation_calculator.OvulationCalculatorMainActivity;
import com.raldator.ovulation_calculator.R;
import com.raldator.ovulation_calculator.base.BaseOvulationCalculatorConstraintLayout;
import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import common.module.ovulation.PosterTouchListener;

/**
 * 描述：海报控件
 */
public class OvulationCalculatorPosterView extends BaseOvulationCalculatorConstraintLayout {

    /**
     * Stays null until bindPosterButton runs, because the constructor never looks it up.
     */
    public TextView posterButton;

    public OvulationCalculatorPosterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_ovulation_calculator_poster_view;
    }


    /**
     * Must be called after construction. It attaches both a click listener and a
     * PosterTouchListener to the same button, so touch handling and click handling both run.
     */
    public void bindPosterButton(final BFYBaseActivity activity,final String security) {
        findViewById(R.id.tvSecurity).setVisibility(SecurityVerify.securityPackageName(activity.getPackageName(),security)?GONE:VISIBLE);
        posterButton = findViewById(R.id.tv_ovulation_calculator_poster_btn);
        posterButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped, so a burst of clicks starts the activity only
                // once.
                if (isFastClick()) return;
                OvulationCalculatorMainActivity.startActivity(activity,security);
            }
        });

        posterButton.setOnTouchListener(new PosterTouchListener(this));
    }
}
