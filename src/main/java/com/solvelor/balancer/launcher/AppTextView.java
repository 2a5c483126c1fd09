/*
 * Shows an app label with its icon above it and, while pressed, replaces that icon with a copy
 * darkened by a blurred mask of its own shape. onTouchEvent saves the original top drawable on
 * ACTION_DOWN and puts it back on ACTION_UP or ACTION_CANCEL. Every event is still passed to
 * TextView so clicks keep working.
 */
package com.solvelor.balancer.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class AppTextView extends TextView {

    private Paint paint;
    /**
     * Holds the original top icon from press to release so that it can be restored.
     */
    private Drawable iconDrawable;

    public AppTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AppTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        setFocusable(true);
        setBackgroundDrawable(null); // remove effect

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getContext().getResources().getColor(R.color.bubble_dark_background));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Index 1 of the compound drawables is the top one.
            iconDrawable = getCompoundDrawables()[1];
            float iconSize = getResources().getDimension(android.R.dimen.app_icon_size);

            // icon size plus a small margin
            int pixels = (int) iconSize;
            // The cast truncates the icon dimension, so for example 72.5 px gives 72 and a 74 by
            // 74 bitmap.
            Bitmap bitmap = Bitmap.createBitmap((pixels+2), (pixels+2), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            iconDrawable.setBounds(0, 0, pixels+2, pixels+2);
            iconDrawable.draw(canvas);
            Bitmap currentBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            canvas = new Canvas(currentBitmap);

            // Blur paint for the mask and a dark paint for the overlay.
            Paint mPaint = new Paint();
            BlurMaskFilter mFilter;
            Paint mBackgroundPaint = new Paint();

            mFilter = new BlurMaskFilter(1f, BlurMaskFilter.Blur.NORMAL);
            mPaint.setMaskFilter(mFilter);
            // Black at alpha 0x96 (150 of 255) darkens the icon by about 59 percent wherever its
            // mask is opaque.
            mBackgroundPaint.setColor(0xff000000);
            mBackgroundPaint.setAlpha(0x96);
            mBackgroundPaint.setAntiAlias(true);

            // draw the icon, then darken it with its blurred alpha mask
            canvas.drawBitmap(bitmap, 0, 0, new Paint());
            int[] offset = new int[2];
            // The blur spreads the mask past the icon's edges, and offset gives the position that
            // keeps it aligned with the icon.
            Bitmap createAlphaBitmap = currentBitmap.extractAlpha(mPaint, offset);
            canvas.drawBitmap(createAlphaBitmap, offset[0], offset[1], mBackgroundPaint);
            createAlphaBitmap.recycle();
            BitmapDrawable blur = new BitmapDrawable(currentBitmap);
            blur.setTargetDensity(getResources().getDisplayMetrics());
            // Puts the darkened copy in place as the top drawable, at its intrinsic size.
            setCompoundDrawablesWithIntrinsicBounds(null,blur, null, null);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            setCompoundDrawablesWithIntrinsicBounds(null,iconDrawable, null, null);
            break;
        }
        return super.onTouchEvent(event);
    }
}
