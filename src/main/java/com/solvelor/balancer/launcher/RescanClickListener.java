package com.solvelor.balancer.launcher;

import android.view.View;

final class RescanClickListener implements View.OnClickListener {

	final PhoneInfoView view;

	RescanClickListener(PhoneInfoView phoneInfoView) {
		view = phoneInfoView;

	}

	@Override
	public final void onClick(View view) {
		PhoneInfoView.toggleVibrate(this.view);
	}
}
