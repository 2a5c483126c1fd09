/*
 * Keeps the latest weather for bound clients. loopForInfo first lets the listeners show the stored
 * JSON, then starts a background fetch when forced or when the last successful fetch is more than
 * an hour old. fetchWeather downloads JSON from the configured URL, parses it and stores the body
 * with a timestamp. It reports the status code to the listeners from the worker thread and posts
 * the update to the main thread. currentWeatherInfo is shared by both threads, and a weather text
 * maps to a type by its case-insensitive index in WEATHER_TYPES.
 */
package com.solvelor.balancer.weather;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.solvelor.balancer.launcher.R;
import com.solvelor.balancer.weather.data.WeatherInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 天气服务：从设置中的地址取天气（JSON），存下最近一次的结果，通知登记的视图。
 */
public class LoopForInfoService extends Service {
	/** 天气服务器的地址，默认为R.string.weather_url */
	static final String KEY_URL = "weather_url";
	/**
	 * KEY_WEATHER holds the raw JSON body of the last success, and KEY_TIME its time in
	 * milliseconds.
	 */
	private static final String KEY_WEATHER = "weather_last";
	private static final String KEY_TIME = "weather_time";
	/** 存下的天气超过这个时间（毫秒）就重新取 */
	private static final long REFRESH_INTERVAL = 60 * 60 * 1000L;

	/** 天气的文字，下标即天气类型 */
	private static final String[] WEATHER_TYPES = { "cloudy", "light rain", "light snow", "thunderstorm", "sunny",
			"overcast", "fog", "sand", "sleet", "hail", "moderate rain", "moderate snow", "heavy snow", "rain",
			"heavy rain", "partly cloudy" };

	private final IBinder binder = new LoopForInfoServiceBinder();
	/**
	 * Bound to the main looper so that update notifications run on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Volatile because the fetch thread writes it and the main thread reads it.
	 */
	private volatile WeatherInfo currentWeatherInfo;

	public class LoopForInfoServiceBinder extends Binder {
		public LoopForInfoService getService() {
			return LoopForInfoService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	private SharedPreferences preferences() {
		return getSharedPreferences(WeatherSettings.PREFERENCES, MODE_PRIVATE);
	}

	public void loopForInfo() {
		loopForInfo(false);
	}

	/**
	 * 不是force时先显示存下的天气；没有、过时或force时在后台重新取。
	 */
	public void loopForInfo(boolean force) {
		// loadWeather also sets currentWeatherInfo, so listeners notified here can read it.
		if (!force && loadWeather() != null)
			WeatherListeners.notifyUpdate();
		// A missing time defaults to 0, so weather never fetched is always stale. Weather stored
		// 30 minutes ago is not fetched again unless forced.
		if (force || System.currentTimeMillis() - preferences().getLong(KEY_TIME, 0) > REFRESH_INTERVAL) {
			new Thread(new Runnable() {
				public void run() {
					fetchWeather();
				}
			}).start();
		}
	}

	private void fetchWeather() {
		int statusCode;
		try {
			String url = preferences().getString(KEY_URL, getString(R.string.weather_url));
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				statusCode = connection.getResponseCode();
				// Any other status leaves the stored weather as it is and is passed on unchanged.
				if (statusCode == HttpURLConnection.HTTP_OK) {
					String body = read(connection.getInputStream());
					currentWeatherInfo = new WeatherInfo(new JSONObject(body));
					// Stored only after parsing succeeds, so an unreadable body neither replaces
					// the saved weather nor moves the timestamp.
					preferences().edit().putString(KEY_WEATHER, body).putLong(KEY_TIME, System.currentTimeMillis()).commit();
				}
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			// A network or parse failure reports -1, even after a 200 response whose body failed
			// to parse.
			statusCode = -1;
		} catch (JSONException e) {
			statusCode = -1;
		}
		WeatherListeners.notifyStatusCode(statusCode);
		// Only a success posts an update, and it runs on the main thread.
		if (statusCode == HttpURLConnection.HTTP_OK) {
			handler.post(new Runnable() {
				public void run() {
					WeatherListeners.notifyUpdate();
				}
			});
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1)
			out.write(buffer, 0, read);
		in.close();
		// Decoded as UTF-8.
		return out.toString("UTF-8");
	}

	/** 读出存下的天气，不取也不通知 */
	public WeatherInfo loadWeather() {
		// With nothing stored, currentWeatherInfo is returned unchanged, which may be a fetched
		// value or null.
		String body = preferences().getString(KEY_WEATHER, null);
		if (body != null) {
			try {
				currentWeatherInfo = new WeatherInfo(new JSONObject(body));
			} catch (JSONException e) {
				// A stored body that fails to parse clears the current weather.
				currentWeatherInfo = null;
			}
		}
		return currentWeatherInfo;
	}

	public WeatherInfo getCurrentWeatherInfo() {
		return currentWeatherInfo;
	}

	public String getWeatherDescription() {
		// Requires weather already loaded, since currentWeatherInfo is dereferenced directly.
		return currentWeatherInfo.getWeather();
	}

	public int getTodayWeatherType() {
		return toWeatherType(currentWeatherInfo.getWeather());
	}

	/** 天气文字对应的类型，不认识的为-1 */
	public int toWeatherType(String weather) {
		// Matching ignores case, so "Sunny" gives 4 and "Light rain" gives 1.
		for (int i = 0; i < WEATHER_TYPES.length; i++)
			if (WEATHER_TYPES[i].equalsIgnoreCase(weather))
				return i;
		return -1;
	}
}
