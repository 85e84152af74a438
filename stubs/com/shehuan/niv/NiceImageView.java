package com.shehuan.niv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Stand-in for the NiceImageView library, which no registry serves: a plain ImageView. */
public class NiceImageView extends ImageView {
    /**
     * The library's view also has one- and three-argument constructors and reads rounding and
     * border attributes; this one only supports XML inflation and draws images unclipped, like a
     * plain ImageView.
     */
    public NiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
