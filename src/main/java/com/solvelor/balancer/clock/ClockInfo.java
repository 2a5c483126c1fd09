/*
 * Describes a clock item placed on a launcher screen. Every constructor gives it the fake-widget
 * item type, and the last two fix its span at four cells wide and one high. The view-building
 * constructor also inflates the clock view, sends its clicks to the launcher and tags that view
 * with this item.
 */
package com.solvelor.balancer.clock;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.solvelor.balancer.launcher.ItemInfo;
import com.solvelor.balancer.launcher.Launcher;
import com.solvelor.balancer.launcher.LauncherSettings;
import com.solvelor.balancer.launcher.R;

public class ClockInfo extends ItemInfo {
	public static final int DEFAULT_SPANX = 4;
	public static final int DEFAULT_SPANY = 1;
	public ClockView mClockView;
	
	public ClockInfo() {
		itemType = LauncherSettings.Favorites.ITEM_TYPE_CUSTOMIZE_FAKEWIDGET;
	}
	
	public ClockInfo(int screen, int cellx, int celly, int spanx, int spany) {
		itemType = LauncherSettings.Favorites.ITEM_TYPE_CUSTOMIZE_FAKEWIDGET;
		this.screen = screen;
		cellX = cellx;
		cellY = celly;
		spanX = DEFAULT_SPANX;
		spanY = DEFAULT_SPANY;
	}
	
	public ClockInfo(Launcher launcher, ViewGroup parent) {
		itemType = LauncherSettings.Favorites.ITEM_TYPE_CUSTOMIZE_FAKEWIDGET;
		mClockView = (ClockView) LayoutInflater.from(launcher).inflate(R.layout.main_clock, parent, false);
		mClockView.setOnClickListener(launcher);
		// Storing this item as the view's tag lets anything holding the view get the item back
		// with getTag.
		mClockView.setTag(this);
		spanX = DEFAULT_SPANX;
		spanY = DEFAULT_SPANY;
	}
}
