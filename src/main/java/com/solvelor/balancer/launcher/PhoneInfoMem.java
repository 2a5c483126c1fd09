/*
 * Draws memory use as ten vertical segments, the first memUsage / 10 in green and the rest in
 * gray, each 8 dp wide on a 10 dp step from 18 dp, between 15 dp and 45 dp.
 */
package com.solvelor.balancer.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class PhoneInfoMem extends View {

	private static int screenWidth = 0;
	private static int screenHeight = 0;
	private static float density = 1.0f;
	
	private Paint paint;
	
	private int memUsage;
	private int maxUsage;
	
	public PhoneInfoMem(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		density = metrics.density;
		
		paint = new Paint();
	}
	
	public final void setMemUsage(int percent) {
		maxUsage=100;
		memUsage = percent;
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas cv) {
		
		// Serves both as the number of segments and as the step between them in dp.
		int max= 10;
		// For example 63 gives 6 green segments, indices 0 to 5, and 4 gray ones; segment 3 spans
		// 48 to 56 dp. Above 100 the green loop draws more than ten segments and the gray loop
		// none.
		int bar = (memUsage/10);
		for(int i=0;i<bar;i++) {
			int xAxis = 18 + i * max;
			paint.setColor(getResources().getColor(R.color.batterygreen));
			RectF r = new RectF(((int)(xAxis * density))
					, ((int)(15 * density))
					,((int)((xAxis+8) * density))
					,((int)(45 * density)));
			cv.drawRect(r, paint);
		}
		
		for(int i=bar;i<max;i++) {
			int xAxis = 18 + i * max;
			paint.setColor(Color.GRAY);
			RectF r = new RectF(((int)(xAxis * density))
					, ((int)(15 * density))
					,((int)((xAxis+8) * density))
					,((int)(45 * density)));
			cv.drawRect(r, paint);
		}
		
		super.onDraw(cv);
	}
}
