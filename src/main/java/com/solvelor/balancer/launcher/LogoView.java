/*
 * ImageView subclass whose two constructors only pass their arguments on to ImageView, so it draws
 * exactly like one.
 */
package com.solvelor.balancer.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LogoView extends ImageView {
	
	
	
	private static float scale = 1.0f;
	

	public LogoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LogoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		
	}
	

	
	
}
