/*
 * Broadcast receiver tied to one ClockView: any broadcast it receives, whatever its action, makes
 * that view redraw through updateDisplay.
 */
package com.solvelor.balancer.clock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class TimeReceiver extends BroadcastReceiver{
	final ClockView clockView;
	
	TimeReceiver(ClockView clockView) {
		super();
		this.clockView = clockView;

	}
	@Override
	public final void onReceive(Context context, Intent intent) {
		clockView.updateDisplay();
	}
}
