/*
 * Handles a two-step message chain. Message 0 loads device info and queues 1, which refreshes
 * memory and hides loading. Message 2 shows loading, loads running apps and queues 3, which
 * refreshes memory, redraws the list and hides loading.
 */
package com.solvelor.balancer.launcher;

import android.os.Handler;
import android.os.Message;

final class PhoneInfoHandler extends Handler {

	final PhoneInfoView view;
	
	PhoneInfoHandler(PhoneInfoView phoneInfoView) {
        view = phoneInfoView;
	}

	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// Unknown message codes are ignored.
		default:
			break;
		case 0:
			PhoneInfoView.loadDeviceInfo(this.view);
			this.view.handler.obtainMessage(1).sendToTarget();
			break;
		case 1:
			this.view.refreshMemory();
			PhoneInfoView.hideLoading(this.view);
			break;
		case 2:
			this.view.showLoading();
			PhoneInfoView.loadRunningApps(this.view);
			this.view.handler.obtainMessage(3).sendToTarget();
			break;
		case 3:
			this.view.refreshMemory();
			this.view.runningAdapter.notifyDataSetChanged();
			PhoneInfoView.hideLoading(this.view);
			break;
		}
	}
}
