/*
 * Category ids used as keys in CategoryManager's lists; ids 1 to 3 map to mask bit 1 << (id - 1).
 */
package com.solvelor.balancer.launcher;

import android.graphics.Bitmap;

public class CategoryInfo {
	
    public static final int ALL = 0;
    public static final int SOFT = 1;
    public static final int GAME = 2;
    public static final int OTHER = 3;    
	
    public String name;
	public int position;
	public Bitmap icon;
	public int category_id;
	

}
