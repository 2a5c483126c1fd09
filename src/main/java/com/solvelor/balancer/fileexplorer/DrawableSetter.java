/*
 * Runnable that ThumbnailLoader posts to its handler with an APK icon. It sets the drawable only
 * if the view's tag is null or a FileInfo with the same path, then releases the loader.
 */
package com.solvelor.balancer.fileexplorer;

import android.graphics.drawable.Drawable;

final class DrawableSetter implements Runnable {
	final ThumbnailLoader loader;
	private final Drawable drawable;
	DrawableSetter(ThumbnailLoader loader, Drawable drawable) {
		super();
		this.loader = loader;
		this.drawable = drawable;
	}
	
	@Override
	public final void run() {
		if (loader.imageView != null) {
			FileInfo info = (FileInfo) loader.imageView.getTag();

			if (info == null) {
				loader.imageView.setImageDrawable(this.drawable);
			} else if ((info != null) && (info.equals(loader.info))) {
				loader.imageView.setImageDrawable(this.drawable);
			}

			loader.release();
		}
	}
}
