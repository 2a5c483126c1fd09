/*
 * Loads a real icon for one FileInfo off the UI thread. bindImageView records the target view,
 * start queues the loader on a shared, lazily created ThreadPool, and run checks that the view
 * still maps to the same file. It then loads an image thumbnail, APK icon or video thumbnail
 * through FileExplorer helpers, stores it in the FileInfo and posts a runnable to the handler to
 * show it. The static pendingViews map holds the latest file bound to each view.
 */
package com.solvelor.balancer.fileexplorer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.solvelor.balancer.util.ThreadPool;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ThumbnailLoader implements Runnable{
	
    static ThreadPool threadPool = null;
    /**
     * Keyed by ImageView. A later bind of a recycled view overwrites its entry, so an older loader
     * for that view finds a mismatch in run and does nothing. Entries are only removed by
     * cancelPendingFor.
     */
    private static Map pendingViews = Collections.synchronizedMap(new HashMap());
    private Context context;
    private Handler handler;
    FileInfo info;
    ImageView imageView;
  
	public ThumbnailLoader(Context context, Handler handler, FileInfo info) {
		this.context = context;
		this.handler = handler;
		this.info = info;
	}
	
	/**
	 * Removes entries whose view belongs to the given context, and only when both contexts are
	 * FileExplorer instances. An exception on one entry is swallowed so the sweep continues.
	 * Iterating a synchronized map's key set requires holding the map's lock, as done here.
	 */
	public static void cancelPendingFor(Context context) {
		synchronized (ThumbnailLoader.pendingViews) {
			Iterator it = ThumbnailLoader.pendingViews.keySet().iterator();
			
			while (it.hasNext()) {
				try {
					Context otherContext = ((View) it.next()).getContext();
					if (FileExplorer.class.isInstance(otherContext) && FileExplorer.class.isInstance(context) 
							&& otherContext.equals(context)) it.remove();
				} catch (Exception e) {
					
				}
			}
		}
	}
	
	final void release() {
		this.handler = null;
		this.context = null;
		this.info = null;
	}
	
	/**
	 * Locking on ThreadPool.class makes the first callers share one pool. Its workers are started
	 * and the CacheFlushThread shutdown hook is added only when the pool is created, and a failure
	 * to start workers is ignored.
	 */
	private static ThreadPool getThreadPool() {
		synchronized (ThreadPool.class) {
			if (ThumbnailLoader.threadPool == null) {
				ThumbnailLoader.threadPool = new ThreadPool();
				ThumbnailLoader.threadPool.setPoolName("ImageLoadThreadPool");
				try {
					ThumbnailLoader.threadPool.startWorkers();
				} catch (Exception e) {
					
				}
				Runtime.getRuntime().addShutdownHook(new CacheFlushThread());
			}
		}
		return threadPool;
	}
	
	/**
	 * bindImageView must come first, since run does nothing while imageView is null. A released
	 * loader, whose info is null, is never queued.
	 */
	public final void start() {
		if (this.info != null)
			ThumbnailLoader.getThreadPool().addTask(this);
	}
	
	/**
	 * The view is recorded even when info is null, but only a non-null info is put into
	 * pendingViews.
	 */
	public final void bindImageView(ImageView imageView) {
		this.imageView = imageView;
		if (this.info != null)
			synchronized (this.info) {
				ThumbnailLoader.pendingViews.put(imageView, this.info);
			}
	}
  
	@Override
	public final void run() {
		if (this.imageView != null) {
			FileInfo fi = (FileInfo) ThumbnailLoader.pendingViews.get(this.imageView);
			if ((fi != null) && (fi.equals(this.info))) {
				// Cleared before loading, so a failed or unsupported load is not retried on later
				// binds. Audio entries, which have no branch below, only lose the flag.
				info.defaultIcon = false;
				
				if (info.type == FileExplorer.FILE_TYPE_IMAGE) {
					Bitmap b = FileExplorer.loadImageThumbnail(context, fi.path);
					if (b == null) {
						release();
						return;
					} else {
						info.icon = new BitmapDrawable(b);
						// The setter checks the view's tag against this loader's info and then
						// calls release.
						handler.post(new BitmapSetter(this, b));
					}
				} else if (info.type == FileExplorer.FILE_TYPE_APK) {
					Drawable d = FileExplorer.loadApkIcon(context, fi.path);
					if (d == null) {
						// On failure nothing is posted, so the view keeps its generic icon and
						// release runs here instead of in a setter.
						release();
						return;
					} else {
						info.icon = d;
						handler.post(new DrawableSetter(this, d));
					}
				} else if (info.type == FileExplorer.FILE_TYPE_VIDEO) {
					Bitmap b = FileExplorer.loadVideoThumbnail(context, fi.path);
					if (b == null) {
						release();
						return;
					} else {
						info.icon = new BitmapDrawable(b);
						// Video thumbnails are posted through ThumbnailPoster rather than
						// BitmapSetter.
						handler.post(new ThumbnailPoster(this, b));
					}
				}
			}
		}
	}
}
