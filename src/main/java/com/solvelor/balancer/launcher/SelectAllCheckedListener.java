/*
 * When the select-all checkbox changes, copies its new state into every runningItems entry, then
 * redraws runningAdapter so the row checkboxes match. An empty list only redraws.
 */
package com.solvelor.balancer.launcher;

import android.widget.CompoundButton;

final class SelectAllCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final PhoneInfoView view;

	SelectAllCheckedListener(PhoneInfoView phoneInfoView) {
		view = phoneInfoView;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
									   boolean isChecked) {
		for (int i = 0; i < view.runningItems.size(); i++) {
			((RunningAppsInfo) view.runningItems.get(i)).isChecked = isChecked;
		}
		view.runningAdapter.notifyDataSetChanged();
	}
}
