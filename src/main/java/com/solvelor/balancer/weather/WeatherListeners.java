/*
 * Static registry of weather listeners keyed by tag. notifyUpdate calls updateViews on each one,
 * and notifyStatusCode passes the code to those that are also StatusCodeListeners. Every method
 * locks the class, so callbacks run while the lock is held.
 */
package com.solvelor.balancer.weather;

import java.util.HashMap;

/**
 * 关心天气的视图，按tag登记，同一tag后登记的替换先前的。
 */
public class WeatherListeners {
	private static final HashMap<String, WeatherUpdateListener> listeners = new HashMap<String, WeatherUpdateListener>();

	public static synchronized void register(String tag, WeatherUpdateListener listener) {
		listeners.put(tag, listener);
	}

	static synchronized void notifyUpdate() {
		for (WeatherUpdateListener listener : listeners.values())
			listener.updateViews();
	}

	static synchronized void notifyStatusCode(int statusCode) {
		for (WeatherUpdateListener listener : listeners.values())
			if (listener instanceof StatusCodeListener)
				((StatusCodeListener) listener).onStatusCode(statusCode);
	}
}
