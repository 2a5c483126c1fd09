/*
 * Click handler that passes every click to PhoneInfoView.toggleBluetooth for the PhoneInfoView
 * given at construction, ignoring which view was clicked.
 */
package com.solvelor.balancer.launcher;

import android.view.View;

final class BluetoothToggleClickListener implements View.OnClickListener {

	final PhoneInfoView view;

	BluetoothToggleClickListener(PhoneInfoView phoneInfoView) {
		view = phoneInfoView;

	}

	@Override
	public final void onClick(View view) {
		PhoneInfoView.toggleBluetooth(this.view);
	}
}
