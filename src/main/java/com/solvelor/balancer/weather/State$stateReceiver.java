package com.solvelor.balancer.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class State$stateReceiver extends BroadcastReceiver {
	final State state;
	public State$stateReceiver(State state) {
		this.state= state;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("3dhome.action.intent.RETRY".equals(intent.getAction())) {
			try {
				state.handler.post(new RetryTask(this));
			} catch (Exception e) {
			}
		}

	}

}
