/*
 * Draws a page position into its own image: drawDots centres a row of dot bitmaps across the
 * screen width with the current page highlighted, and drawProgress draws a thin bar over the
 * current page's share of the width. Screen size and density are static, so every instance shares
 * them; resetScreenMetrics zeroes the width so the next draw reloads them through initResources.
 * show, hide and dismiss pair a fade animation with a visibility change.
 */
package com.solvelor.balancer.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

public class PageIndexer extends ImageView {
	
	private int currentPage;
	private int pageCount;
	/**
	 * Zero means the metrics still have to be read; both draw methods check this first.
	 */
	private static int screenWidth;
	@SuppressWarnings("unused")
	private static int screenHeight;
	private static float density = 1.0f;
	private Paint selectedPaint;
	private Paint basePaint;
	private Paint dimPaint;
	
	private Bitmap currentBitmap;
	private Bitmap normalBitmap;
	
	private Animation fadeInAnimation;
	private Animation fadeOutAnimation;
	
	public PageIndexer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initResources();
	}
	
	/**
	 * The next drawDots or drawProgress then calls initResources, which also rebuilds the paints,
	 * dot bitmaps and animations.
	 */
	public static void resetScreenMetrics() {
		screenWidth = 0;
		screenHeight = 0;
	}
	
	private void initResources() {
		Resources res = getResources();
		
		screenWidth = res.getDisplayMetrics().widthPixels;
		screenHeight = res.getDisplayMetrics().heightPixels;
		density = res.getDisplayMetrics().density;
		
		selectedPaint = new Paint();
		selectedPaint.setAlpha(250);
		
		basePaint = new Paint();
		basePaint.setColor(Color.WHITE);
		basePaint.setAlpha(235);
		
		dimPaint = new Paint();
		dimPaint.setColor(Color.WHITE);
		dimPaint.setAlpha(90);
		
		currentBitmap = BitmapFactory.decodeResource(res, R.drawable.ic_current_page);
		normalBitmap = BitmapFactory.decodeResource(res, R.drawable.ic_normal_page);
		
		// Fade-in lasts 500 ms; fade-out lasts 800 ms and keeps its end state, so the view stays
		// transparent after it finishes.
		fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
		fadeInAnimation.setDuration(500);
		fadeInAnimation.setAnimationListener(new FadeInListener(this));
		fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
		fadeOutAnimation.setFillAfter(true);
		fadeOutAnimation.setDuration(800);
		fadeOutAnimation.setAnimationListener(new FadeOutListener(this));
	}
	
	public final void show(int newWhich, int newCount) {
		drawDots(newWhich, newCount);
		this.startAnimation(fadeInAnimation);
		this.setVisibility(View.VISIBLE);
	}
	
	public final void hide() {
		this.startAnimation(fadeOutAnimation);
		// The view is set to GONE straight after the fade-out starts.
		this.setVisibility(View.GONE);
	}
	
	public final void drawDots(int newWhich, int newCount) {
		
	 	
	 	if(screenWidth <= 0)
	 		initResources();
    	// Full screen width and 28 dp tall, for example 56 px at density 2.
    	Bitmap b = Bitmap.createBitmap(screenWidth ,(int)(28 * density), Bitmap.Config.ARGB_8888);
    	if (b == null) {
    		return;
    	}
    	Canvas cv = new Canvas(b);
    	// Both dot bitmaps are spaced by the current-page bitmap's width.
    	int width = currentBitmap.getWidth();
    	
	 	currentPage = newWhich;
	 	pageCount = newCount;
	 	
	 	// Centres dots plus 4 dp gaps; for example width 480, dots 20 px, 5 pages, density 1.5
	 	// gives (480 - 100 - 24) / 2 = 178. A currentPage outside 0 to pageCount - 1 draws no
	 	// highlighted dot.
	 	int offset = ((screenWidth - (pageCount*width)
	 			- (int)((pageCount-1) * 4 * density)) / 2);
	 	
	 	for(int i=0;i<pageCount;i++) {
	 		if(i == currentPage)
	 			cv.drawBitmap(currentBitmap, offset, 0, selectedPaint);
	 		else
	 			cv.drawBitmap(normalBitmap, offset, 0, selectedPaint);
	 		
	 		// The compound assignment truncates back to int, so 178 + 26.0 becomes 204.
	 		offset += width+(4 * density);
	 	}
	 		
	 	this.setImageBitmap(b);
	}

	/**
	 * Does the same as hide.
	 */
	public final void dismiss() {
		this.startAnimation(fadeOutAnimation);
		this.setVisibility(View.GONE);
	}

	public final void drawProgress(int newWhich, int newCount) {
		
		if(screenWidth <= 0)
			initResources();
		
		// Each page gets an equal share of the width; for example 480 / 5 = 96, so page 2 spans
		// 192 to 288. A count of zero throws ArithmeticException here.
		int width = screenWidth / newCount;
	 	
    	Bitmap b = Bitmap.createBitmap(screenWidth,2,Bitmap.Config.ARGB_8888);
    	Canvas cv = new Canvas(b);
    	
    	Rect clipBounds = new Rect();
    	clipBounds.left = newWhich * (width);
    	clipBounds.right = (newWhich+1) * (width);
    	clipBounds.top = 0;
    	clipBounds.bottom = 2;
    	

    	cv.drawRect(clipBounds, basePaint);
	 	this.setImageBitmap(b);
	 	this.startAnimation(fadeInAnimation);
		this.setVisibility(View.VISIBLE);
		
	}
	
}
