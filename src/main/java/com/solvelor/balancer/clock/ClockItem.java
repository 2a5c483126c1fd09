/*
 * Launcher item for the clock. Both constructors give it the fake-widget item type. The second
 * constructor also inflates the clock layout under the given parent, sends the clock's clicks to
 * the launcher and tags the view with this item.
 */
package com.solvelor.balancer.clock;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.solvelor.balancer.launcher.Launcher;
import com.solvelor.balancer.launcher.LauncherSettings;
import com.solvelor.balancer.launcher.ItemInfo;
import com.solvelor.balancer.launcher.R;

public final class ClockItem extends ItemInfo{
	public ClockView clockView;
	
	public ClockItem() {
		itemType = LauncherSettings.Favorites.ITEM_TYPE_CUSTOMIZE_FAKEWIDGET;
	}
	
	public ClockItem(Launcher launcher, ViewGroup parent) {
	    itemType = LauncherSettings.Favorites.ITEM_TYPE_CUSTOMIZE_FAKEWIDGET;
	    LayoutInflater inflater = LayoutInflater.from(launcher);
	    clockView = (ClockView) inflater.inflate(R.layout.main_clock, parent, false);
	    clockView.setOnClickListener(launcher);
	    clockView.setTag(this);
	    // The clock covers four cells across and one down. The no-argument constructor leaves the
	    // spans untouched and clockView null.
	    spanX = 4;
	    spanY = 1;
	}
}
