/*
 * Runnable that ThumbnailLoader posts to its handler to show a loaded bitmap in the bound image
 * view. It skips the view if it has since been tagged with a different file, then releases the
 * loader.
 */
package com.solvelor.balancer.fileexplorer;

import android.graphics.Bitmap;

final class BitmapSetter implements Runnable{
	final ThumbnailLoader loader;
	private final Bitmap bitmap;
	
	BitmapSetter(ThumbnailLoader loader, Bitmap bitmap) {
		super();
		this.loader = loader;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		if (this.loader.imageView != null) {
			FileInfo fi = (FileInfo)this.loader.imageView.getTag();
			
			if (fi == null) {
				this.loader.imageView.setImageBitmap(this.bitmap);
			} else if (fi.equals(this.loader.info)) {
				this.loader.imageView.setImageBitmap(this.bitmap);
			}
			
			this.loader.release();
		}
	}
}
