/*
 * Abstract base for a state that can be re-run on request: the constructor collects the context,
 * handler, settings, cache and alarm service from the host, start() registers a receiver for the
 * retry broadcast, and stop() unregisters it. The receiver hands each matching broadcast to the
 * host's handler as a RetryTask.
 */
package com.solvelor.balancer.weather;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import com.solvelor.balancer.weather.storage.SettingsStore;
import com.solvelor.balancer.weather.storage.WeatherCache;

public abstract class State {
	protected BroadcastReceiver receiver;
	/**
	 * Static, so one flag is shared by every State instance.
	 */
	public static boolean enabled= false;
	protected RetryPhase status;
	protected SettingsStore settings;
	protected ServiceHost host;
	protected Context context;
	protected WeatherCache cache;
	protected Handler handler;
	protected AlarmManager alarmManager;

	State(ServiceHost host) {
		this.host= host;
		this.context= host.getContext();
		this.handler= host.getHandler();
		this.settings= SettingsStore.getInstance(context);
		this.cache= WeatherCache.getInstance();
		this.alarmManager= (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		// Beginning in IDLE makes the first start() register the receiver.
		this.status= RetryPhase.IDLE;
	}

	void start() {
		// Registering only from IDLE means a repeated start() while RUNNING does not register the
		// same receiver twice.
		if (status==RetryPhase.IDLE) {
			if (receiver==null) {
				receiver= new StateReceiver(this);
			}
			context.registerReceiver(receiver, new IntentFilter("3dhome.action.intent.RETRY"));
		}
		status= RetryPhase.RUNNING;
	}
	abstract void execute(Object data);
	void stop() {
		// Clearing the reference makes the next start() build a fresh receiver.
		if (status==RetryPhase.RUNNING && receiver!=null) {
			context.unregisterReceiver(receiver);
			receiver= null;
		}
		status= RetryPhase.IDLE;
	}
	// Re-runs the state without data, only while it is running.
	void retry() {
		if (status==RetryPhase.RUNNING) {
			execute(null);
		}
	}

	public static class StateReceiver extends BroadcastReceiver {
		final State state;
		public StateReceiver(State state) {
			this.state= state;
		}
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("3dhome.action.intent.RETRY".equals(intent.getAction())) {
				try {
					// Posting moves the work onto the handler's thread instead of running it
					// inside onReceive.
					state.handler.post(new RetryTask(this));
				} catch (Exception e) {
				}
			}

		}

	}

}
