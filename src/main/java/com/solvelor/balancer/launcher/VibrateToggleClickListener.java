/*
 * Click handler that passes every click to PhoneInfoView.toggleVibrate for the PhoneInfoView given
 * at construction, ignoring which view was clicked.
 */
package com.solvelor.balancer.launcher;

import android.view.View;

final class VibrateToggleClickListener implements View.OnClickListener {

	final PhoneInfoView view;

	VibrateToggleClickListener(PhoneInfoView phoneInfoView) {
		view = phoneInfoView;

	}

	@Override
	public final void onClick(View view) {
		PhoneInfoView.toggleVibrate(this.view);
	}
}
