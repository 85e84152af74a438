/*
 * Draws either a decoded image or a stroked circle with centered text, sized from attribute values
 * rather than from the view's measured size. The three constructors all lead to initAttributes,
 * which reads the styled attributes once, decodes the image and builds the two paints. onDraw then
 * reuses those fields on every pass, and onMeasure substitutes a fixed 100 px for any side
 * declared as wrap_content.
 */
package com.raldator.calling_show.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.raldator.calling_show.ui.R;

import com.blankj.utilcode.util.SizeUtils;

public class CircleTextView extends View {
    public int color;
    public Bitmap bitmap;
    public Paint strokePaint;
    public int radius;
    public TextPaint textPaint;

    public String text;
    public int srcResId;
    public int textSize;

    public CircleTextView(Context context) {
        this(context, null);
    }

    public CircleTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CircleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Sizes arrive as plain integers and are converted here, so a size of 16 becomes
     * SizeUtils.sp2px(16) pixels and a radius of 30 becomes dp2px(30). The image attribute has a
     * default resource, so bitmap is normally non-null, and the circle-and-text branch of onDraw
     * runs only when decoding yields null.
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleTextView);
        textSize = SizeUtils.sp2px(typedArray.getInteger(R.styleable.CircleTextView_size, 16));
        text = typedArray.getString(R.styleable.CircleTextView_text);
        color = typedArray.getColor(R.styleable.CircleTextView_color, Color.BLUE);
        radius = SizeUtils.dp2px(typedArray.getInteger(R.styleable.CircleTextView_radiuss, 30));
        srcResId = typedArray.getResourceId(R.styleable.CircleTextView_src_calling_show, R.mipmap.icon_calling_show_receive);
        // Every attribute is read before recycle, because the array may not be used after it is
        // recycled.
        typedArray.recycle();

        Resources resources = this.getResources();
        bitmap = BitmapFactory.decodeResource(resources, srcResId);

        strokePaint = new Paint();
        strokePaint.setColor(color);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2);

        textPaint = new TextPaint();
        textPaint.setColor(color);
        textPaint.setTextSize(textSize);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        // The drawing area comes from radius, not from the view size. For example, radius 30 with
        // 5 px padding on each side gives 60 - 10 = 50 for both width and height, and the circle
        // radius drawn becomes 25. It stays in a local, so every draw starts again from radius.
        int width = radius * 2;
        int height = radius * 2;
        width -= paddingLeft + paddingRight;
        height -= paddingTop + paddingBottom;
        int drawRadius = Math.min(width, height) / 2;
        if (bitmap == null) {
            canvas.drawCircle(width / 2, height / 2, drawRadius, strokePaint);
            canvas.translate(width / 2f, height / 2f);
            float textWidth = textPaint.measureText(text);
            // Half the absolute sum of ascent (negative) and descent is the baseline offset that
            // centers the glyphs vertically. For ascent -30 and descent 8 it is 11, so the
            // baseline sits 11 px below the translated center.
            float textHeight = Math.abs(textPaint.ascent() + textPaint.descent()) / 2;
            canvas.drawText(text, -textWidth / 2, textHeight, textPaint);
        } else {
            Paint paint = new Paint();
            // The image is drawn unscaled, with its top-left corner inset by 3/20 of the drawing
            // area. With a width of 50, the integer math gives 150 / 20 = 7 px.
            canvas.drawBitmap(bitmap, 3 * width / 20, 3 * height / 20, paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // super.onMeasure has already set a size from the specs. It is overridden only when a side
        // is wrap_content, and that side then becomes a fixed 100 px rather than a value derived
        // from radius.
        if (getLayoutParams().width == LayoutParams.WRAP_CONTENT && getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(100, 100);
        } else if (getLayoutParams().width == LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(100, height);
        } else if (getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(width, 100);
        }
    }
}
