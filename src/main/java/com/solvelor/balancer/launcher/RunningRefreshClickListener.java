/*
 * On click, shows loading right away, then queues message 2. PhoneInfoHandler answers message 2 by
 * loading running apps and then queueing 3.
 */
package com.solvelor.balancer.launcher;

import android.view.View;

final class RunningRefreshClickListener implements View.OnClickListener {

	final PhoneInfoView view;

	RunningRefreshClickListener(PhoneInfoView phoneInfoView) {
		view = phoneInfoView;

	}

	@Override
	public final void onClick(View view) {
		this.view.showLoading();
		this.view.handler.obtainMessage(2).sendToTarget();
	}
}
