/*
 * Base for constraint layouts that fill themselves from a layout resource supplied by a subclass
 * and bind their views with ButterKnife. It also offers a helper that gives any view a brief
 * press-shrink effect. The constructor inflates and binds, so subclass views are ready as soon as
 * the base constructor returns.
 */
package com.raldator.celebrity_trick_call_virtual.base;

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

public abstract class CelebrityTrickCallBaseConstrainLayout extends ConstraintLayout {

    public CelebrityTrickCallBaseConstrainLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // getLayout is called from the superclass constructor, before subclass field initializers
        // run, so it must return a constant rather than read instance fields. Inflation has to
        // come before ButterKnife.bind, because binding looks up views that exist only after
        // inflation.
        LayoutInflater.from(context).inflate(getLayout(), this);
        ButterKnife.bind(this);
    }

    @LayoutRes
    public abstract int getLayout();

    public void addScaleTouch(final View target) {
        target.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A press shrinks the view to 95% over 50 ms, and a release restores it
                        // over the same 50 ms.
                        target.animate().scaleX(0.95f).scaleY(0.95f).setDuration(50).start();
                        // Restore the scale even if no ACTION_UP arrives
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (target != null)
                                    target.animate().scaleX(1).scaleY(1).setDuration(50).start();
                            }
                        }, 500);
                        break;
                    case MotionEvent.ACTION_UP:
                        target.animate().scaleX(1).scaleY(1).setDuration(50).start();
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // and click listeners still run.
                return false;
            }
        });
    }
}
