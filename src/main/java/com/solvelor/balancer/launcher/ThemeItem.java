/*
 * Plain holder for one theme's title and preview bitmap, tied to its chooser.
 */
package com.solvelor.balancer.launcher;

import android.graphics.Bitmap;

/** 一个主题：名称和预览图 */
final class ThemeItem {
	final ThemeChooser chooser;
	String title;
	Bitmap preview;

	ThemeItem(ThemeChooser chooser) {
		this.chooser = chooser;
	}
}
