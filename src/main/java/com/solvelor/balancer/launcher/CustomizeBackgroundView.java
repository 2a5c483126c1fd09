/*
 * Preview view that paints the current wallpaper, lays the chosen background colour over it, and
 * draws the shared grid bitmap on top. Each draw also writes the colour back into the attached
 * preference, so attach must be called before the view is first drawn.
 */
package com.solvelor.balancer.launcher;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

public class CustomizeBackgroundView extends ImageView
{
	private int overlayColor;
	
	Activity hostActivity;
	CustomizeBackgroundPreference preference;
	
	private Bitmap wallpaperBitmap;
	private Bitmap overlayBitmap;
	
	public CustomizeBackgroundView(Context context, AttributeSet attrs,
			int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public CustomizeBackgroundView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public final void setOverlayColor(int color)
	{
		overlayColor = color;
		invalidate();
	}
	
	public final void attach(Activity context, CustomizeBackgroundPreference preference)
	{
		this.hostActivity = context;
		this.preference = preference;
	}
	
	/**
	 * Returns the bitmap held by AllAppsView; onDraw draws it only when it is non-null.
	 */
	public static Bitmap getOverlayBitmap()
	{
		return AllAppsView.sharedBitmap;
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		Matrix matrix = new Matrix();
		Paint paint = new Paint();
		DisplayMetrics dm = new DisplayMetrics();
		hostActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		
		Drawable wallpaperDrawable = hostActivity.getWallpaper();
		// The wallpaper is rendered into a new bitmap on every draw at half the screen size, e.g.
		// 540×960 on a 1080×1920 display.
		Bitmap b = Bitmap.createBitmap((int)(width * 0.5f), (int)(height * 0.5f), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		wallpaperDrawable.setBounds(0, 0, (int)(width * 0.5f), (int)(height * 0.5f));
		wallpaperDrawable.draw(c);
		wallpaperBitmap = b;
		overlayBitmap = AllAppsView.sharedBitmap;
		
		canvas.drawBitmap(wallpaperBitmap, matrix, paint);
		// drawARGB fills the whole canvas over the wallpaper, so the alpha sets how much wallpaper
		// shows through.
		canvas.drawARGB(
			Color.alpha(overlayColor), 
			Color.red(overlayColor), 
			Color.green(overlayColor), 
	        Color.blue(overlayColor));
		
		if (overlayBitmap != null)
			canvas.drawBitmap(overlayBitmap, matrix, paint);
		
		preference.setBackgroundColor(overlayColor);
		
		super.onDraw(canvas);
	}
	
}
