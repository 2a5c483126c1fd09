/*
 * Shows today's weather and up to four forecast days on a card fed by LoopForInfoService. The
 * constructor inflates card_weather, registers the card with WeatherListeners under its class name
 * and binds the service through the application context. Once connected, the service is asked to
 * loop for info. A refresh calls loopForInfo(true) while a spinner replaces the refresh button.
 * updateViews restores that button and copies the service's current data into the views, while
 * status codes are forwarded as messages to a WeatherHandler. weatherService is null until the
 * connection is made and after it drops, so both places that call it check it first.
 */
package com.solvelor.balancer.balancer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvelor.balancer.launcher.LauncherApplication;
import com.solvelor.balancer.launcher.R;
import com.solvelor.balancer.weather.LoopForInfoService;
import com.solvelor.balancer.weather.StatusCodeListener;
import com.solvelor.balancer.weather.WeatherListeners;
import com.solvelor.balancer.weather.WeatherSettings;
import com.solvelor.balancer.weather.WeatherUpdateListener;
import com.solvelor.balancer.weather.data.WeatherInfo;

import java.util.ArrayList;

public class WeatherCard extends RelativeLayout implements WeatherUpdateListener, StatusCodeListener {

	private static final String TAG = WeatherCard.class.getName();
	Context context;

	/**
	 * Receives the status-code messages built in onStatusCode.
	 */
	private WeatherHandler handler;
	ImageView refreshButton;
	ProgressBar loadingBar;

	private ImageView todayIcon;
	private TextView todayText;
	private TextView todayTempCurrent;
	private TextView todayTemp;
	private TextView todayCity;

	private TextView day1Week;
	private ImageView day1Icon;
	private TextView day1Temp;

	private TextView day2Week;
	private ImageView day2Icon;
	private TextView day2Temp;

	private TextView day3Week;
	private ImageView day3Icon;
	private TextView day3Temp;

	private TextView day4Week;
	private ImageView day4Icon;
	private TextView day4Temp;

	/**
	 * Unit code passed to the WeatherInfo getters: updateViews sets 1 for Celsius and 2 otherwise
	 * before any temperature text is built, and buildTemperatureText reads it, so that method
	 * relies on updateViews having set it.
	 */
	private int tempUnit;

	/**
	 * Maps a weather type code from the service to a drawable. Codes -1 and 4 share the sunny
	 * image, 10 and 13 share mid rain, and any code not listed falls back to sunny_cloudy.
	 */
	private static int weatherIconRes(int type) {
		int resId;
		switch (type) {

		case 4:
			resId = R.drawable.weather_sunny;
			break;

		case 0:
			resId = R.drawable.weather_cloudy;
			break;

		case 1:
			resId = R.drawable.weather_small_rain;
			break;

		case 11:
			resId = R.drawable.weather_mid_snow;
			break;

		case 12:
			resId = R.drawable.weather_large_snow;
			break;

		case 14:
			resId = R.drawable.weather_large_rain;
			break;

		case 8:
			resId = R.drawable.weather_rain_snow;
			break;

		case 3:
			resId = R.drawable.weather_thunder_rain;
			break;

		case 6:
			resId = R.drawable.weather_fog;
			break;

		case 9:
			resId = R.drawable.weather_hail;
			break;

		case 10:
		case 13:
			resId = R.drawable.weather_mid_rain;
			break;

		case 7:
			resId = R.drawable.weather_sand;
			break;

		case 2:
			resId = R.drawable.weather_small_snow;
			break;
		case -1:
			resId = R.drawable.weather_sunny;
			break;
		case 5:
			resId = R.drawable.weather_cloudy_multi;
			break;

		default:
			resId = R.drawable.weather_sunny_cloudy;
			break;
		}
		return resId;
	}

	/**
	 * Formats high and low through the same symbol string and joins them with a slash: a format of
	 * "%s°" with high "25" and low "18" gives "25°/18°". The whole text is coloured white, and the
	 * unit is whatever the latest updateViews left in tempUnit.
	 */
	private SpannableStringBuilder buildTemperatureText(WeatherInfo weatherInfo, int tempSymbolRes) {
		String high    = weatherInfo.getHighTemp(tempUnit);
		String low     = weatherInfo.getLowTemp(tempUnit);
		String text    = String.format(context.getString(tempSymbolRes), high) + "/"
								+ String.format(context.getString(tempSymbolRes), low);
		SpannableStringBuilder style = new SpannableStringBuilder(text);
		style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);    	
		return style;
	}

	public WeatherCard(Context context, AttributeSet attrs) {
		super(context, attrs);
        this.context = context;
		handler = new WeatherHandler(this);
		removeAllViews();
		View view = LayoutInflater.from(this.context).inflate(R.layout.card_weather, null);
		addView(view);
		
		todayIcon = (ImageView) view.findViewById(R.id.card_weather_today_icon);
		todayText = (TextView) view.findViewById(R.id.card_weather_today_text);
		todayTempCurrent = (TextView) view.findViewById(R.id.card_weather_today_temp_current);
		todayTemp = (TextView) view.findViewById(R.id.card_weather_today_temp);
		todayCity = (TextView) view.findViewById(R.id.card_weather_today_city);
		day1Week = (TextView) view.findViewById(R.id.card_weather_1_week);
		day1Icon = (ImageView) view.findViewById(R.id.card_weather_1_icon);
		day1Temp = (TextView) view.findViewById(R.id.card_weather_1_temp);
		day2Week = (TextView) view.findViewById(R.id.card_weather_2_week);
		day2Icon = (ImageView) view.findViewById(R.id.card_weather_2_icon);
		day2Temp = (TextView) view.findViewById(R.id.card_weather_2_temp);
		day3Week = (TextView) view.findViewById(R.id.card_weather_3_week);
		day3Icon = (ImageView) view.findViewById(R.id.card_weather_3_icon);
		day3Temp = (TextView) view.findViewById(R.id.card_weather_3_temp);
		day4Week = (TextView) view.findViewById(R.id.card_weather_4_week);
		day4Icon = (ImageView) view.findViewById(R.id.card_weather_4_icon);
		day4Temp = (TextView) view.findViewById(R.id.card_weather_4_temp);
		loadingBar = (ProgressBar) view.findViewById(R.id.pb_loading);
		View settingButton = view.findViewById(R.id.card_weather_setting);
		settingButton.setOnClickListener(settingClickListener);
		refreshButton = (ImageView) view.findViewById(R.id.card_weather_refresh);
		refreshButton.setOnClickListener(refreshClickListener);
        WeatherListeners.register(TAG, this);

		Context applicationContext = LauncherApplication.getInstance().getApplicationContext();
		Intent intent = new Intent();
		intent.setClass(applicationContext, LoopForInfoService.class);
		// Binding and unbinding both go through the application context, because unbindService
		// must be called on the context that bound; BIND_AUTO_CREATE starts the service if it is
		// not running.
		applicationContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		LauncherApplication.getInstance().getApplicationContext().unbindService(serviceConnection);
	}

	private OnClickListener refreshClickListener = new OnClickListener() {
		public void onClick(View v) {
			// Taps before the service connects do nothing; otherwise the spinner stays until
			// updateViews calls hideLoading.
			if (weatherService != null) {
				showLoading();
				weatherService.loopForInfo(true);
			}
		}
	};

	private OnClickListener settingClickListener = new OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(LauncherApplication.getInstance().getApplicationContext(), WeatherSettings.class);
			context.startActivity(intent);
		}
	};

	private ServiceConnection serviceConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The binder is the service's local binder, so the service object is taken from it
			// directly, and the first loopForInfo runs as soon as the connection exists.
			weatherService = ((LoopForInfoService.LoopForInfoServiceBinder) service).getService();
			weatherService.loopForInfo();
		}

		public void onServiceDisconnected(ComponentName name) {
			weatherService = null;
		}
	};

	/**
	 * hideLoading and showLoading swap the spinner and the refresh button, and each changes a view
	 * only when that view is in the opposite state.
	 */
	final void hideLoading() {
		if (loadingBar != null && loadingBar.getVisibility() == View.VISIBLE)
			loadingBar.setVisibility(View.GONE);
		if (refreshButton != null && refreshButton.getVisibility() == View.GONE)
			refreshButton.setVisibility(View.VISIBLE);
	}

	private void showLoading() {
		if (loadingBar != null && loadingBar.getVisibility() == View.GONE)
			loadingBar.setVisibility(View.VISIBLE);
		if (refreshButton != null && refreshButton.getVisibility() == View.VISIBLE)
			refreshButton.setVisibility(View.GONE);
	}

    LoopForInfoService weatherService;

	@Override
	public final void updateViews() {
		// Loading is hidden before the service check, so the spinner stops even when no service is
		// connected.
		hideLoading();
		if (weatherService == null) { return; } 
		
		int todayType = weatherService.getTodayWeatherType();
		WeatherInfo weatherInfo = weatherService.getCurrentWeatherInfo();
		weatherService.loadWeather();
		boolean uniteTemp = WeatherSettings.isCelsius(context);
		int tempSymbolRes;
		if (uniteTemp) {
			tempUnit = 1;
			tempSymbolRes = R.string.temp_symbol_c;
		} else {
			tempUnit = 2;
			tempSymbolRes = R.string.temp_symbol_f;
		}
		if (todayIcon != null)
			todayIcon.setImageResource(weatherIconRes(todayType));
		if (todayText != null)
			todayText.setText(weatherService.getWeatherDescription());
		if (todayTempCurrent != null)
			todayTempCurrent.setText(String.format(context.getString(tempSymbolRes), weatherInfo.getCurrentTemp(tempUnit)));
		if (todayTemp != null)
			todayTemp.setText(buildTemperatureText(weatherInfo, tempSymbolRes));
		if (todayCity != null)
			todayCity.setText(weatherInfo.getCity());
		// A null forecast leaves the four day slots showing whatever they held before.
		ArrayList forecast = weatherInfo.getForecast();
		if (forecast == null)
			return;
		
		// Entries map by position to the day slots: index 0 fills day 1 and index 3 fills day 4,
		// while the j != 3 check skips any later entries. A list shorter than four leaves the
		// remaining slots unchanged, and a missing temperature view only skips to the next entry.
		for (int j = 0; j < forecast.size(); ++j) {
			WeatherInfo dayoffWeatherInfo = (WeatherInfo) forecast.get(j);
			if (j == 0) {
				if (day1Week != null)
					day1Week.setText(dayoffWeatherInfo.getWeekDay().toUpperCase());
				if (day1Icon != null)
					day1Icon.setImageResource(weatherIconRes(weatherService.toWeatherType(dayoffWeatherInfo.getWeather())));
				if (day1Temp == null)
					continue;
				day1Temp.setText(buildTemperatureText(dayoffWeatherInfo, tempSymbolRes));
				continue;
			}
			if (j == 1) {
				if (day2Week != null)
					day2Week.setText(dayoffWeatherInfo.getWeekDay().toUpperCase());
				if (day2Icon != null)
					day2Icon.setImageResource(weatherIconRes(weatherService.toWeatherType(dayoffWeatherInfo.getWeather())));
				if (day2Temp == null)
					continue;
				day2Temp.setText(buildTemperatureText(dayoffWeatherInfo, tempSymbolRes));
				continue;
			}
			if (j == 2) {
				if (day3Week != null)
					day3Week.setText(dayoffWeatherInfo.getWeekDay().toUpperCase());
				if (day3Icon != null)
					day3Icon.setImageResource(weatherIconRes(weatherService.toWeatherType(dayoffWeatherInfo.getWeather())));
				if (day3Temp == null)
					continue;
				day3Temp.setText(buildTemperatureText(dayoffWeatherInfo, tempSymbolRes));
				continue;
			}
			if (j != 3)
				continue;
			if (day4Week != null)
				day4Week.setText(dayoffWeatherInfo.getWeekDay().toUpperCase());
			if (day4Icon != null)
				day4Icon.setImageResource(weatherIconRes(weatherService.toWeatherType(dayoffWeatherInfo.getWeather())));
			if (day4Temp == null)
				continue;
			day4Temp.setText(buildTemperatureText(dayoffWeatherInfo, tempSymbolRes));
		}
	}

	@Override
	public final void onStatusCode(int statusCode) {
		// The message carries code 101 and the status under the key "statuscode"; sendToTarget
		// queues it on the handler instead of handling it here.
		Message message = handler.obtainMessage(101);
		message.getData().putInt("statuscode", statusCode);
		message.sendToTarget();
	}

}
