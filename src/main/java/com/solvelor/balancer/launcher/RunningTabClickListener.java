/*
 * On click, switches to tab 0 and queues message 2. In PhoneInfoHandler, that message shows
 * loading, reloads running apps, then queues message 3.
 */
package com.solvelor.balancer.launcher;

import android.view.View;

final class RunningTabClickListener implements View.OnClickListener {

	final PhoneInfoView view;

	RunningTabClickListener(PhoneInfoView phoneInfoView) {
		view = phoneInfoView;

	}

	@Override
	public final void onClick(View view) {
		this.view.tabState = 0;
		this.view.switchTab(this.view.tabState);
		this.view.handler.obtainMessage(2).sendToTarget();
	}
}
