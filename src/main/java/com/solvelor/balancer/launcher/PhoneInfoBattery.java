/*
 * Draws a single battery bar whose length follows the level given to setBatteryLevel, red at 10
 * percent or below and green above, with all sizes converted from dp by the screen density.
 */
package com.solvelor.balancer.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class PhoneInfoBattery extends View {

	private static float density = 1.0f;
	
	private Paint paint;
	private int barWidth=15;
	private int barHeight=10;
	
	private int batteryLevel;
	
	public PhoneInfoBattery(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		
		density = metrics.density;
		
		paint = new Paint();
		
		// The scaled values serve as the bar's left and top offsets, 15 dp and 10 dp.
		barWidth=(int)(barWidth * density);
		barHeight=(int)(barHeight * density);
	}
	
	public final void setBatteryLevel(int percent) {
		batteryLevel = percent;
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas cv) {
		if(batteryLevel <=10) {
			paint.setColor(getResources().getColor(R.color.batteryred));
		}
		else {
			paint.setColor(getResources().getColor(R.color.batterygreen));
		}
			
		// Rounds down to whole tens, so 47 becomes 40.
		int p = (batteryLevel /10)*10;
		RectF r;
		
		if(batteryLevel >10) {
			// Integer math runs first: 40 * 103 / 100 = 41, so at density 2 the right edge is 41 *
			// 2 + 30 = 112 px; the bar is 40 dp tall.
			r= new RectF(barWidth, barHeight, (int)((p*103)/100* density + barWidth), (int)(40 * density + barHeight));
		} else {
			// At 10 percent or below the bar is a fixed 10 dp stub.
			r= new RectF(barWidth, barHeight, (int)(barWidth + 10 * density), (int)(40 * density + barHeight));
		}
		cv.drawRect(r, paint);
		super.onDraw(cv);
	}
}
