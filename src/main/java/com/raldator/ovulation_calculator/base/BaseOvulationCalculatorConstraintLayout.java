/*
 * Each subclass instance inflates its getLayout resource into itself, then ButterKnife binds the
 * subclass's annotated fields. isFastClick keeps its timestamp per instance, so each view is
 * throttled separately.
 */
package com.raldator.ovulation_calculator.base;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

/**
 * Base for layouts that inflate their content into themselves and bind views with ButterKnife.
 * getLayout is called from the constructor, so it must return a constant.
 */
public abstract class BaseOvulationCalculatorConstraintLayout extends ConstraintLayout {
    /** Taps within this many ms of the last accepted one count as fast. */
    private static final long FAST_CLICK_INTERVAL = 1000;
    /**
     * Starts one interval back, so the first tap on each instance is accepted.
     */
    private long lastClickTime = -FAST_CLICK_INTERVAL;

    public BaseOvulationCalculatorConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(getLayout(), this);
        // Binding must follow inflation, since the bound ids only exist once the layout is in this
        // view's tree.
        ButterKnife.bind(this);
    }

    @LayoutRes
    public abstract int getLayout();

    public boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
