/*
 * A base ConstraintLayout that inflates the subclass's layout into itself and binds ButterKnife
 * views in its constructor. It also provides a press-and-shrink touch effect for any child view.
 */
package com.raldator.part_escape_call_virtual.base;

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

/**
 * 描述：ConstraintLayout的基类   布局、binder的注册
 */
public abstract class PartyEscapeCallBaseConstrainLayout extends ConstraintLayout {
    public PartyEscapeCallBaseConstrainLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // getLayout is called here, before the subclass constructor body runs, so subclass fields
        // are still unset at that point and the method must return a constant resource.
        LayoutInflater.from(context).inflate(getLayout(), this);
        ButterKnife.bind(this);
    }


    @LayoutRes
    public abstract int getLayout();

    /**
     * Replaces any touch listener already set on target. Returning false leaves each event
     * unconsumed, so the view's click listener still fires.
     */
    public void addScaleTouch(final View target) {

        target.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        // Shrinks the view to 95% on press. The restore 500 ms later covers
                        // presses that end without ACTION_UP, such as ACTION_CANCEL, which this
                        // switch does not handle.
                        target.animate().scaleX(0.95F).scaleY(0.95F).setDuration(50).start();
                        // The Handler binds to the current thread's looper, which is the UI thread
                        // because touch events are delivered there.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //动画播放玩后返回原来大小
                                if (target != null) {
                                    target.animate().scaleX(1F).scaleY(1F).setDuration(50).start();
                                }
                            }
                        }, 500);

                        break;
                    case MotionEvent.ACTION_UP:
                        target.animate().scaleX(1F).scaleY(1F).setDuration(50).start();
                        break;
                }
                return false;
            }
        });
    }
}
