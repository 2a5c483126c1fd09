/*
 * Click handler that passes every click to PhoneInfoView.toggleSound for the PhoneInfoView given
 * at construction, ignoring which view was clicked.
 */
package com.solvelor.balancer.launcher;

import android.view.View;

final class SoundToggleClickListener implements View.OnClickListener {

	final PhoneInfoView view;

	SoundToggleClickListener(PhoneInfoView phoneInfoView) {
		view = phoneInfoView;

	}

	@Override
	public final void onClick(View view) {
		PhoneInfoView.toggleSound(this.view);
	}
}
