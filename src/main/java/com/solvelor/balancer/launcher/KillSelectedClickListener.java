/*
 * For every checked running app, it calls restartPackage on ActivityManager and removes the entry.
 * If anything was removed, it redraws the list and clears select-all.
 */
package com.solvelor.balancer.launcher;

import android.app.ActivityManager;
import android.content.Context;
import android.view.View;

final class KillSelectedClickListener
	implements android.view.View.OnClickListener {

	final PhoneInfoView view;
	
	KillSelectedClickListener(PhoneInfoView phoneInfoView) {
		view = phoneInfoView;
	}

	
	@Override
	public final void onClick(View v) {
		boolean killed = false;
		for (int i = 0; i < view.runningItems.size(); i++) {
			RunningAppsInfo entry = (RunningAppsInfo)view.runningItems.get(i);
			if (entry.isChecked) {
				ActivityManager activityManager = (ActivityManager)view.launcher.getSystemService(Context.ACTIVITY_SERVICE);
				activityManager.restartPackage(entry.packagename);
				view.runningItems.remove(entry);
				// the next entry moved into this index
				i--;
				killed = true;
			}
		}

		// The refresh and the select-all reset happen only if at least one entry was removed. With
		// nothing checked, the list and checkbox are left untouched.
		if (killed) {
			view.runningAdapter.notifyDataSetChanged();
			view.selectAllCheck.setChecked(false);
		}
	}
}
