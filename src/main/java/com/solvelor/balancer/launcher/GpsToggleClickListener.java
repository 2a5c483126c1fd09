/*
 * Click handler that passes every click to PhoneInfoView.toggleGps for the PhoneInfoView given at
 * construction, ignoring which view was clicked.
 */
package com.solvelor.balancer.launcher;

import android.view.View;

final class GpsToggleClickListener implements View.OnClickListener {

	final PhoneInfoView view;

	GpsToggleClickListener(PhoneInfoView phoneInfoView) {
		view = phoneInfoView;

	}

	@Override
	public final void onClick(View view) {
		PhoneInfoView.toggleGps(this.view);
	}
}
