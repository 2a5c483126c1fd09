/*
 * Plain holder of a category id, icon bitmap and intent string.
 */
package com.solvelor.balancer.launcher;

import android.graphics.Bitmap;

public class AppCategoryInfo {
	
	public int category_id;
	
	public Bitmap icon;
	
	public String intent;
	

}
