/*
 * Inflates a layout chosen by the subclass into this view and binds its annotated fields, and
 * offers a helper that gives any view a brief press-shrink effect. The constructor calls getLayout
 * before binding, so subclasses must not base it on fields set in their own constructors.
 */
package com.raldator.social_eng_escape_call_virtual.base;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

public abstract class SocialEngEscapeCallBaseConstrainLayout extends ConstraintLayout {
    public SocialEngEscapeCallBaseConstrainLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as root attaches the children directly, which ButterKnife.bind
        // needs to find the bound views on the next line.
        LayoutInflater.from(context).inflate(getLayout(), this);
        ButterKnife.bind(this);
    }

    @LayoutRes
    public abstract int getLayout();

    public void addScaleTouch(View view) {
        view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // Shrinks to 95% on press and posts a restore after 500 ms, so the view
                        // regains full size even if no ACTION_UP arrives.
                        v.animate().scaleX(0.95f).scaleY(0.95f).setDuration(50).start();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (v != null) {
                                    v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(50).start();
                                }

                            }
                        }, 500);
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(50).start();
                        break;
                    }
                }
                // Returning false leaves the event unconsumed, so the view's own click handling
                // still runs.
                return false;
            }
        });
    }
}
