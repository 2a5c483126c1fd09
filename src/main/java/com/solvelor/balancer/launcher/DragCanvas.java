/*
 * A view that draws a single bitmap at the bitmap's own size, optionally through a Paint.
 */
package com.solvelor.balancer.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * 拖动时跟随手指的图像。
 */
public class DragCanvas extends View {
    private final Bitmap bitmap;
    private Paint paint;

    public DragCanvas(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
    }

    /** 用paint画图像（如着色），null为原样 */
    public void setPaint(Paint paint) {
        this.paint = paint;
        // Redraws right away so a tint change shows at once.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is always the bitmap's, whatever the parent offers.
        setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }
}
