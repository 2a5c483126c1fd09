/*
 * Draws a hue ring and maps touches on it to a colour for the background preview. Down and move
 * events turn the touch angle into a position along the seven ring colours and blend the two
 * nearest ones. They keep the alpha the preference already holds and push the result to both the
 * preference and the background view, and up pushes the last picked colour again. setPreference
 * and setBackgroundView must be called before the first touch.
 */
package com.solvelor.balancer.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View
{
	// Half the width and height of the color picker
	//
	private int radiusX = 54;
	private int radiusY = 54;
	
	private CustomizeBackgroundView backgroundView;
	private CustomizeBackgroundPreference preference;
	private int selectedColor;

	// Colors for the color ring. The picked color is interpolated
	// from them by hand.
	//
	private final int[] gradientColors =
		new int[]
		{
			0xffff0000,
			0xffff00ff,
			0xff0000ff,
			0xff00ffff,
			0xff00ff00,
			0xffffff00,
			0xffff0000
		};

	private Paint ringPaint;
	
	public ColorPickerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		// The sweep is centred at the origin; onDraw translates the canvas to the view's centre so
		// the gradient and the ring share a centre.
		SweepGradient sg =
			new SweepGradient(
				0, 0, gradientColors, null);

		Resources res = context.getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		
		radiusX = (int) (radiusX * dm.density);
		radiusY = (int) (radiusY * dm.density);
		
		ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		ringPaint.setShader(sg);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth((int) (34 * dm.density));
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
		// A stroke is centred on its path, so pulling the radius in by half the stroke width keeps
		// the whole ring inside the view.
		float r =
			radiusX -
			0.5f *
			ringPaint.getStrokeWidth();
		canvas.translate(radiusX, radiusY);
		RectF bounds = new RectF(-r, -r, r, r);
		canvas.drawOval(bounds, ringPaint);
		
		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(
		int widthMeasureSpec,
		int heightMeasureSpec)
	{
		// The measure specs are ignored; the view always asks for exactly twice its density-scaled
		// radii.
		setMeasuredDimension(
			radiusX * 2,
			radiusY * 2);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		float x = event.getX() - radiusX;
		float y = event.getY() - radiusY;

		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// Touches outside the bounding square are consumed without changing the colour.
				if (
					x < -radiusX
					|| x > radiusX
					|| y < -radiusY
					|| y > radiusY)
				{
					return true;
				}

				// atan2 divided by 2π gives the angle as a fraction of a turn, from -0.5 to 0.5,
				// which is then shifted into 0 to 1.
				float w = (float) Math.atan2(y, x) / 6.283185F;

				if (w < 0)
					w += 1.f;
				
				int backgroundColor = preference.getBackgroundColor();
				int alpha = Color.alpha(backgroundColor);
				int c0;

				if (w <= 0)
					c0 = gradientColors[0];
				else if (w >= 1)
					c0 = gradientColors[gradientColors.length - 1];
				else
				{
					// Worked example: a touch straight below the centre gives w = 0.25, rw = 1.5,
					// so i = 1 and the blend is halfway from 0xffff00ff to 0xff0000ff, giving red
					// 255 + round(-127.5) = 128, green 0, blue 255.
					float rw = w * (gradientColors.length - 1);
					int i = (int)rw;
					rw -= i;
					c0 = gradientColors[i];
					int c1 = gradientColors[i + 1];

					int a = interpolateChannel(
						Color.alpha(c0), Color.alpha(c1), rw);
					int r = interpolateChannel(
						Color.red(c0), Color.red(c1), rw);
					int g = interpolateChannel(
						Color.green(c0), Color.green(c1), rw);
					int b = interpolateChannel(
						Color.blue(c0), Color.blue(c1), rw);

					c0 = Color.argb(a, r, g, b);
				}
				// Only the hue comes from the ring; alpha stays whatever the preference holds.
				selectedColor = Color.argb(alpha, Color.red(c0), Color.green(c0), Color.blue(c0));
				break;
				
			case MotionEvent.ACTION_UP:
				preference.setBackgroundColor(selectedColor);
				backgroundView.setOverlayColor(selectedColor);
				return true;

			default:
				return true;
		}
		preference.setBackgroundColor(selectedColor);
		backgroundView.setOverlayColor(selectedColor);
		return true;
	}
	
	private static int interpolateChannel(int a, int b, float p)
	{
		return a + Math.round(p * (b - a));
	}
}
