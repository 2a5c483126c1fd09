/*
 * Receives Wi-Fi state, battery and Bluetooth state broadcasts and pushes them into the shared
 * PhoneInfoView. Battery broadcasts update the level and scale and then redraw the battery
 * display. For Wi-Fi and Bluetooth, a counter on the view makes each icon update only on every
 * second broadcast. WifiToggleClickListener resets the Wi-Fi counter before toggling.
 */
package com.solvelor.balancer.launcher;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

final class StateChangeReceiver extends BroadcastReceiver {

	final PhoneInfoView view;

	StateChangeReceiver(PhoneInfoView phoneInfoView) {
		view = phoneInfoView;
	}

	
	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
			// With the counter at 0 this broadcast is only counted. The next one reads the real
			// adapter state, sets icon 0 for enabled or 1 for disabled, and resets the counter.
			if (view.wifiChangeCount == 0)
				view.wifiChangeCount = view.wifiChangeCount + 1;
			else {
				if (view.wifiManager.isWifiEnabled())
					view.updateWifiIcon(0);
				else
					view.updateWifiIcon(1);
				view.wifiChangeCount = 0;
			}

		} else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
			// Missing extras fall back to level 0 and scale 100. For example, level 45 with scale
			// 100 stores 45 and 100.
			view.batteryInfo.batteryLevel = intent.getIntExtra("level", 0);
			view.batteryInfo.batteryScale = intent.getIntExtra("scale", 100);
			PhoneInfoView.updateBattery(view);

		} else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
			if (view.bluetoothChangeCount == 0)
				view.bluetoothChangeCount = view.bluetoothChangeCount + 1;
			else {

				// Reads the live default adapter state rather than the broadcast extras.
				if (BluetoothAdapter.getDefaultAdapter().isEnabled())
					view.updateBluetoothIcon(0);
				else
					view.updateBluetoothIcon(1);

				view.bluetoothChangeCount = 0;

			}

		}
	}
}
