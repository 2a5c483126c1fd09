/*
 * On click, sets the owning PhoneInfoView's tabState to 1 and passes that value to switchTab. The
 * clicked view is ignored.
 */
package com.solvelor.balancer.launcher;

import android.view.View;

final class InfoTabClickListener implements View.OnClickListener {

	final PhoneInfoView view;

	InfoTabClickListener(PhoneInfoView phoneInfoView) {
		view = phoneInfoView;

	}

	@Override
	public final void onClick(View view) {
		this.view.tabState = 1;
		this.view.switchTab(this.view.tabState);
	}
}
