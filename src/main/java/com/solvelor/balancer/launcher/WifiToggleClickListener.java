/*
 * Flips Wi-Fi on or off and resets wifiChangeCount so StateChangeReceiver counts broadcasts
 * afresh. It then shows icon state 2 until the receiver sets 0 or 1.
 */
package com.solvelor.balancer.launcher;

import android.view.View;

final class WifiToggleClickListener implements View.OnClickListener {

	final PhoneInfoView view;

	WifiToggleClickListener(PhoneInfoView phoneInfoView) {
		view = phoneInfoView;

	}

	@Override
	public final void onClick(View view) {
		this.view.wifiChangeCount = 0;
		if (this.view.wifiManager.isWifiEnabled()) {
			this.view.wifiManager.setWifiEnabled(false);
		} else {
			this.view.wifiManager.setWifiEnabled(true);
		}
		this.view.updateWifiIcon(2);
	}
}
