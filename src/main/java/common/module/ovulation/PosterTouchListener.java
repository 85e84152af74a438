/*
 * Set it as the poster's touch listener. Each scale change animates over 50 ms, and the listener
 * holds no state besides the poster.
 */
package common.module.ovulation;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * Press feedback on the whole poster: it shrinks to 95% on ACTION_DOWN and comes back on
 * ACTION_UP, or 500 ms later if none arrives. The touch is not consumed, so clicks still go
 * through.
 */
public class PosterTouchListener implements View.OnTouchListener {
    public final View poster;

    public PosterTouchListener(View poster) {
        this.poster = poster;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                poster.animate().scaleX(0.95f).scaleY(0.95f).setDuration(50).start();
                // This restore runs even if ACTION_UP already restored the scale, and then just
                // animates to 1 again. ACTION_CANCEL is not handled, so a cancelled press comes
                // back only through this delayed restore.
                new Handler().postDelayed(this::restore, 500);
                break;
            case MotionEvent.ACTION_UP:
                restore();
                break;
        }
        return false;
    }

    private void restore() {
        poster.animate().scaleX(1f).scaleY(1f).setDuration(50).start();
    }
}
