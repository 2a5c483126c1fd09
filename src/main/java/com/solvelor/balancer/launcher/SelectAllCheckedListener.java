package com.solvelor.balancer.launcher;

import android.widget.CompoundButton;

final class SelectAllCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final PhoneInfoView view;

	SelectAllCheckedListener(PhoneInfoView phoneInfoView) {
		view = phoneInfoView;
	}

	@Override
	public final void onCheckedChanged(CompoundButton compoundbutton,
									   boolean flag) {
		for (int i = 0; i < view.runningItems.size(); i++) {
			((RunningAppsInfo) view.runningItems.get(i)).isChecked = flag;
		}
		view.runningAdapter.notifyDataSetChanged();
	}
}
