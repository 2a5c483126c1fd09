package com.solvelor.balancer.launcher;

import android.view.View;

final class ResetClickListener implements View.OnClickListener {

	final PhoneInfoView view;

	ResetClickListener(PhoneInfoView phoneInfoView) {
		view = phoneInfoView;

	}

	@Override
	public final void onClick(View view) {
		PhoneInfoView.toggleSound(this.view);
	}
}
