/*
 * Shows the weather preference screen from R.xml.weather_settings and reads its Celsius flag.
 */
package com.solvelor.balancer.weather;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.solvelor.balancer.launcher.R;

/**
 * 天气设置：温度单位。
 */
public class WeatherSettings extends PreferenceActivity {
	/**
	 * Shared preferences file that isCelsius reads the flag from.
	 */
	static final String PREFERENCES = "com.solvelor.balancer.launcher_preferences";
	static final String KEY_CELSIUS = "weather_celsius";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.weather_settings);
	}

	public static boolean isCelsius(Context context) {
		// Defaults to true, so Celsius applies until the flag is stored as false.
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(KEY_CELSIUS, true);
	}
}
