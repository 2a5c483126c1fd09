/*
 * Registered through WeatherListeners.register, and each registered listener is called by
 * notifyUpdate.
 */
package com.solvelor.balancer.weather;

/** 天气更新后调用，在主线程 */
public interface WeatherUpdateListener {
	public void updateViews();
}
