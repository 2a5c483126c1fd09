package com.solvelor.balancer.launcher;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {

	final PhoneInfoView view;

	RefreshClickListener(PhoneInfoView phoneInfoView) {
		view = phoneInfoView;

	}

	@Override
	public final void onClick(View view) {
		PhoneInfoView.toggleGps(this.view);
	}
}
