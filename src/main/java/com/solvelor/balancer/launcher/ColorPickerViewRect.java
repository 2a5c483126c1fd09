/*
 * Draws a horizontal grey-scale bar, running from black to mid grey on the left half and from mid
 * grey to white on the right, and turns touches on it into a background colour. The picked grey
 * replaces the colour channels while the alpha held by the preference is kept. The result goes to
 * both the preference and the background view. setPreference and setBackgroundView must be called
 * before the first touch.
 */
package com.solvelor.balancer.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerViewRect extends View
{	
	private String logTag = "BLauncher.ColorPickerViewRect";
	
	/**
	 * Width of one half of the bar and half the bar's height, both in dp until the constructor
	 * scales them by density.
	 */
	private int gradientWidth = 94;
	private int barHeight = 10;
	
	private Paint paint;
	private int[] gradientColors;
	
	private boolean shaderPending;
	
	private CustomizeBackgroundView backgroundView;
	private CustomizeBackgroundPreference preference;
	private int selectedColor;
	
	public ColorPickerViewRect(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		Resources res = context.getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		
		gradientWidth = (int) (gradientWidth * dm.density);
		barHeight = (int) (barHeight * dm.density);
		
		gradientColors = new int[] {
				0xff000000,
				0xff777777,
				0xffffffff
		};
		
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeWidth(barHeight * 2);
		
		shaderPending = true;
	}
	
	public final void setPreference(CustomizeBackgroundPreference preference)
	{
		this.preference = preference;
	}
	
	public final void setBackgroundView(CustomizeBackgroundView view)
	{
		backgroundView = view;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// The gradient spans the full bar, and CLAMP holds the end colours beyond it.
		if (shaderPending)
		{
			Shader shader = new LinearGradient(
					0, barHeight, 
					gradientWidth * 2, barHeight, 
					gradientColors, null, Shader.TileMode.CLAMP);
			paint.setShader(shader);
		}
		
		canvas.drawRect(new RectF(0 , 0, 
				gradientWidth * 2, barHeight * 2), paint);
		
		shaderPending = true;
		
		super.onDraw(canvas);
	}
	
	@Override
	protected void onMeasure(
			int widthMeasureSpec,
			int heightMeasureSpec)
		{
			setMeasuredDimension(
					gradientWidth * 2,
					barHeight * 2);
		}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		float x = event.getX();
		float y = event.getY();
		
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				int c0, c1;
				float rw;
				int r, g, b;
				
				// Each half maps x to a 0 to 1 fraction of its own width; for example x = 1.5 ×
				// gradientWidth falls in the right half with rw = 0.5, giving 0x77 + round(0.5 ×
				// 0x88) = 0xbb on each channel.
				if (y <= barHeight * 2 && y > 0 && x > 0 && x < gradientWidth)
				{
					c0 = gradientColors[0];
					c1 = gradientColors[1];
					rw = x / gradientWidth;
				}
				else if (y <= barHeight * 2 && y > 0 && x >= gradientWidth && x <= gradientWidth * 2)
				{
					c0 = gradientColors[1];
					c1 = gradientColors[2];
					rw = (x - gradientWidth) / gradientWidth;
				}
				else if (y <= barHeight * 2 && y > 0 && x <= 0)
				{
					int alpha = Color.alpha(preference.getBackgroundColor());
					selectedColor = Color.argb(alpha, 0, 0, 0);
					preference.setBackgroundColor(selectedColor);
					backgroundView.setOverlayColor(selectedColor);
					return true;
				}
				else
					break;
				
				r = interpolateChannel(Color.red(c0), Color.red(c1), rw);
				g = interpolateChannel(Color.green(c0), Color.green(c1), rw);
				b = interpolateChannel(Color.blue(c0), Color.blue(c1), rw);
				selectedColor = Color.argb(
						Color.alpha(preference.getBackgroundColor()), r, g, b);
				// falls through to apply the picked color
				
			case MotionEvent.ACTION_UP:
			
				// Reached by falling through from down and move as well as directly on up, which
				// reapplies the last picked grey; default then returns true.
				preference.setBackgroundColor(selectedColor);
				backgroundView.setOverlayColor(selectedColor);
			default:
				return true;
		}
		
		return false;
	}
	
	private static int interpolateChannel(int a, int b, float p)
	{
		return a + Math.round(p * (b - a));
	}
}
