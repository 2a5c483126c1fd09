/*
 * Turns app icons into square bitmaps the size of the platform app_icon_size dimension. A Drawable
 * is drawn centred with its aspect ratio kept, while a Bitmap is stretched to fill the square.
 */
package com.solvelor.balancer.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * 图标：画成桌面图标大小的位图。
 */
final class Utilities {
    private static int iconSize(Context context) {
        return (int) context.getResources().getDimension(android.R.dimen.app_icon_size);
    }

    /** 把图标画在桌面图标大小的正方形中，保持比例 */
    static Bitmap createIconBitmap(Drawable icon, Context context) {
        int size = iconSize(context);
        int width = size;
        int height = size;
        int sourceWidth = icon.getIntrinsicWidth();
        int sourceHeight = icon.getIntrinsicHeight();
        // A drawable with no intrinsic size fills the whole square. Otherwise the longer side gets
        // the full size: with size 48 and a 100x50 source, height is 48*50/100 = 24 and top is
        // (48-24)/2 = 12.
        if (sourceWidth > 0 && sourceHeight > 0) {
            if (sourceWidth > sourceHeight) {
                height = size * sourceHeight / sourceWidth;
            } else {
                width = size * sourceWidth / sourceHeight;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        int left = (size - width) / 2;
        int top = (size - height) / 2;
        icon.setBounds(left, top, left + width, top + height);
        icon.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** 把位图缩放到桌面图标大小 */
    static Bitmap createIconBitmap(Bitmap icon, Context context) {
        int size = iconSize(context);
        // Aspect ratio is not kept here, so a non-square bitmap is distorted.
        return Bitmap.createScaledBitmap(icon, size, size, true);
    }
}
