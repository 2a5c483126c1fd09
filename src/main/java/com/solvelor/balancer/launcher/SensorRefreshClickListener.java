package com.solvelor.balancer.launcher;

import android.view.View;

final class SensorRefreshClickListener implements View.OnClickListener {

	final PhoneInfoView view;

	SensorRefreshClickListener(PhoneInfoView phoneInfoView) {
		view = phoneInfoView;

	}

	@Override
	public final void onClick(View view) {
		PhoneInfoView.toggleBluetooth(this.view);
	}
}
