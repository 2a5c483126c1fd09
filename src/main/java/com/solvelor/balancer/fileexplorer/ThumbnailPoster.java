/*
 * Runnable that passes a bitmap to a new BitmapSetter for the host loader and runs it at once, on
 * the same thread that runs this.
 */
package com.solvelor.balancer.fileexplorer;

import android.graphics.Bitmap;

final class ThumbnailPoster
implements Runnable
{
    final ThumbnailLoader host;
    private final Bitmap bitmap;

    ThumbnailPoster(ThumbnailLoader host, Bitmap bitmap)
    {
        this.host = host;
        this.bitmap = bitmap;
    }

    public final void run()
    {
        new BitmapSetter(host, bitmap).run();
    }
}
