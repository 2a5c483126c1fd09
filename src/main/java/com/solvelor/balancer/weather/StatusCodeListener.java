/*
 * WeatherListeners.notifyStatusCode delivers codes only to registered listeners that also
 * implement this.
 */
package com.solvelor.balancer.weather;

/** 取天气的结果：HTTP状态码，取不到时为-1 */
public interface StatusCodeListener {
	public void onStatusCode(int statusCode);
}
