package com.solvelor.balancer.launcher;

import android.app.ActivityManager;
import android.os.Build;
import android.view.View;

final class KillSelectedClickListener
	implements android.view.View.OnClickListener {

	final PhoneInfoView view;
	
	KillSelectedClickListener(PhoneInfoView phoneInfoView) {
		view = phoneInfoView;
	}

	
	@Override
	public final void onClick(View v) {
		int sdkVersion = Build.VERSION.SDK_INT;
		boolean flag = false;
		for (int i = 0; i < view.runningItems.size(); i++) {
			RunningAppsInfo entry = (RunningAppsInfo)view.runningItems.get(i);
			if (entry.isChecked) {
				ActivityManager activitymanager = (ActivityManager)view.launcher
                                                                              .getSystemService
                                                                              ("activity");
				activitymanager.restartPackage(entry.packagename);
				view.runningItems.remove(entry);
				// the next entry moved into this index
				i--;
				flag = true;
			}
		}

		if (flag) {
			view.runningAdapter.notifyDataSetChanged();
			view.selectAllCheck.setChecked(false);
		}
	}
}
