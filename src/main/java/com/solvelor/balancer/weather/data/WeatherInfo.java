/*
 * Parses one day's weather from JSON, building a WeatherInfo for each entry of the forecast array
 * in turn. The stored Celsius temperatures are formatted in Celsius or Fahrenheit on request.
 */
package com.solvelor.balancer.weather.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 一天的天气：城市、天气、星期、当前/最高/最低温度（摄氏），今天的还有之后几天的预报。
 */
public class WeatherInfo {
	private final String city;
	private final String weather;
	private final String weekDay;
	private final int currentTemp;
	private final int highTemp;
	private final int lowTemp;
	private final ArrayList forecast;

	/**
	 * 服务器的数据：{"city", "weather", "weekDay", "current", "high", "low", "forecast": [同样的各天]}，温度为摄氏。
	 */
	public WeatherInfo(JSONObject json) throws JSONException {
		// city, weekDay and current are optional and become an empty string or 0 when absent.
		// weather, high and low are required, and a missing one throws JSONException.
		city = json.optString("city");
		weather = json.getString("weather");
		weekDay = json.optString("weekDay");
		currentTemp = json.optInt("current");
		highTemp = json.getInt("high");
		lowTemp = json.getInt("low");
		JSONArray days = json.optJSONArray("forecast");
		// forecast stays null when the array is absent, so callers must check getForecast for
		// null. An empty array gives an empty list.
		if (days == null) {
			forecast = null;
		} else {
			forecast = new ArrayList();
			for (int i = 0; i < days.length(); i++)
				forecast.add(new WeatherInfo(days.getJSONObject(i)));
		}
	}

	/** unit：1摄氏，2华氏 */
	private static String temperature(int celsius, int unit) {
		if (unit == 2)
			return String.valueOf(Math.round(celsius * 9 / 5f + 32));
		return String.valueOf(celsius);
	}

	public String getCity() {
		return city;
	}

	public String getWeather() {
		return weather;
	}

	public String getWeekDay() {
		return weekDay;
	}

	public String getCurrentTemp(int unit) {
		return temperature(currentTemp, unit);
	}

	public String getHighTemp(int unit) {
		return temperature(highTemp, unit);
	}

	public String getLowTemp(int unit) {
		return temperature(lowTemp, unit);
	}

	public ArrayList getForecast() {
		return forecast;
	}
}
