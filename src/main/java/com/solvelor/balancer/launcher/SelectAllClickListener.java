/*
 * On click, flips the select-all checkbox and then copies its new state into every running app
 * entry before redrawing the list.
 */
package com.solvelor.balancer.launcher;

import android.view.View;

final class SelectAllClickListener implements View.OnClickListener {

	final PhoneInfoView view;

	SelectAllClickListener(PhoneInfoView phoneInfoView) {
		view = phoneInfoView;

	}

	@Override
	public final void onClick(View view) {
		if (this.view.selectAllCheck.isChecked()) {
			this.view.selectAllCheck.setChecked(false);
		} else {
			this.view.selectAllCheck.setChecked(true);
		}
		// Entries read the checkbox after it flips, so clicking while it is checked unchecks every
		// entry.
		for (int i = 0; i < this.view.runningItems.size(); i++) {
			RunningAppsInfo packageEntry = (RunningAppsInfo) this.view.runningItems
					.get(i);
			packageEntry.isChecked = this.view.selectAllCheck.isChecked();
		}
		this.view.runningAdapter.notifyDataSetChanged();
	}
}
