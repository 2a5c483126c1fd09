/*
 * Loads a real icon for one file on a shared pool of eight threads and draws it through the given
 * Handler. setImageView records the target view against the file in a static view-to-file map,
 * then post dispatches the task. run first checks that the map still pairs the view with this
 * file, so an older task quits once the view has been rebound. Types 4, 5 and 2 get an icon that
 * is cached on the FileInfo and posted to the view, and dispose drops the task's references after
 * a failed load or a draw.
 */
package com.solvelor.balancer.fileexplorer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.solvelor.balancer.threadpool.QueuedThreadPool;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ImageRun implements Runnable {
	private Context mContext;
	private Handler pHandler;
	private FileInfo mFileInfo;
	private ImageView mImageView;
	/**
	 * Shared by every task and synchronized. Each view maps to the file it was last bound to, so
	 * only the newest task for a view passes the check in run.
	 */
	private static Map<View, FileInfo> mImagePaths = Collections.synchronizedMap(new HashMap<View, FileInfo>());
	private static final int ImagePoolSize = 8;

	/**
	 * setImageView must come first, because run returns at once while the view is still null.
	 */
	public void post() {
		if (mFileInfo != null) {
			ImageRun.getThreadPool().dispatch(this);
		}
	}

	public ImageRun(Context act, Handler handler, FileInfo fi) {
		mContext = act;
		pHandler = handler;
		mFileInfo = fi;
	}

	@Override
	public void run() {
		if (mImageView == null) {
			return;
		}
		final FileInfo fi = mImagePaths.get(mImageView);		
		// Quits when the map holds no entry for this view, or holds another file, either because
		// it was rebound or because revokeAllImageView removed it.
		if (fi == null || fi != null && !fi.equals(mFileInfo)) {
			return;
		}
		mFileInfo.defaultIcon = false;
		// Type 4 uses getImageThumbnail, 5 uses showUninstallAPKIcon and 2 uses getVideoThumbnail;
		// any other type matches no branch and the task does nothing more.
		if (mFileInfo.type == 4) {
			final Bitmap bmp = FileExplorer.getImageThumbnail(
					mContext, fi.path);
			if (bmp == null) {
				dispose();
				return;
			}
			// Caching the drawable on the FileInfo means the adapters' next bind sets it as the
			// starting icon.
			mFileInfo.icon = new BitmapDrawable(bmp);
			// The view update is posted to the Handler's thread instead of being made from this
			// pool thread.
			pHandler.post(new Runnable() {
				@Override
				public void run() {
					setImageBmp(bmp);
				}
			});
		} else if (mFileInfo.type == 5) {
			final Drawable drawable = FileExplorer
					.showUninstallAPKIcon(
							mContext, fi.path);
			if (drawable == null) {
				dispose();
				return;
			}
			mFileInfo.icon = drawable;
			pHandler.post(new Runnable() {
				@Override
				public void run() {
					setImageDrawable(drawable);
				}
			});
		} else if (mFileInfo.type == 2) {
			final Bitmap bmp = FileExplorer.getVideoThumbnail(
					mContext, fi.path);
			if (bmp == null) {
				dispose();
				return;
			}
			mFileInfo.icon = new BitmapDrawable(bmp);
			pHandler.post(new Runnable() {
				@Override
				public void run() {
					setImageBmp(bmp);
				}
			});
			return;
		}
		
	}
	

	/**
	 * Removes map entries whose view context equals the given FileExplorer, so queued tasks for
	 * those views return early in run. Nothing is removed unless con is a FileExplorer. The
	 * explicit lock is needed because iterating a synchronized map's key set is not synchronized
	 * by itself, and an exception on any entry is skipped silently.
	 */
	public static void revokeAllImageView(Context con) {
		synchronized (mImagePaths) {
			Set<View> sets = mImagePaths.keySet();
			for (Iterator iterator = sets.iterator(); iterator.hasNext();) {
				try {
					Class<FileExplorer> c = FileExplorer.class;
					View view = (View) iterator.next();
					Context tmp = view.getContext();
					if (c.isInstance(tmp) && FileExplorer.class.isInstance(con)) {
						if (tmp.equals(con)) {
							iterator.remove();
						}
					}
				} catch (Exception e) {

				}
			}
		}
	}

	public void setImageView(ImageView imageView) {
		mImageView = imageView;
		if (mFileInfo != null) {
			synchronized (mFileInfo) {
				mImagePaths.put(mImageView, mFileInfo);
			}
		}
	}

	private void setImageBmp(Bitmap bmp) {
		if (mImageView != null) {
			// The tag set at bind time shows which file the view holds now. The bitmap is drawn
			// only when that is still this task's file or when the view has no tag.
			FileInfo fi = (FileInfo) mImageView.getTag();
			if (fi == null) {
				mImageView.setImageBitmap(bmp);
			} else if (fi != null && fi.equals(mFileInfo)) {
				mImageView.setImageBitmap(bmp);
			}
			dispose();
		}

	}

	private void setImageDrawable(Drawable drawable) {

		if (mImageView != null) {
			FileInfo fi = (FileInfo) mImageView.getTag();
			if (fi == null) {
				mImageView.setImageDrawable(drawable);
			} else if (fi != null && fi.equals(mFileInfo)) {
				mImageView.setImageDrawable(drawable);
			}
			dispose();
		}
	}

	private void dispose() {
		pHandler = null;
		mContext = null;
		mFileInfo = null;
	}

	private static QueuedThreadPool threadpool = null;

	/**
	 * Creates the single pool lazily under a class lock, so concurrent first callers share one
	 * instance. A failed start is ignored, and a shutdown hook stops the pool when the runtime
	 * exits.
	 */
	public static QueuedThreadPool getThreadPool() {
		synchronized (QueuedThreadPool.class) {
			if (threadpool == null) {
				threadpool = new QueuedThreadPool(ImagePoolSize);
				threadpool.setName("ImageLoadThreadPool");
				try {
					threadpool.start();
				} catch (Exception e) {
				}
				Runtime.getRuntime().addShutdownHook(new Thread() {
					@Override
					public void run() {
						if (threadpool != null) {
							try {
								threadpool.stop();
							} catch (Exception e) {
							}
						}
					}
				});
			}
		}
		return threadpool;
	}

}
