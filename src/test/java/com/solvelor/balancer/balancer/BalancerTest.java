/*
 * Robolectric tests that open the balancer panel from the Launcher menu. setUp starts a local
 * WeatherServer that serves a temporary JSON file, stores its URL as the weather URL, and routes
 * binding of LoopForInfoService to an instance built here. Each test rewrites or deletes that file
 * to control what the weather card receives, and then checks the card, the flashlight and launch
 * icons, the search card and the swipe and back gestures that close the panel.
 */
package com.solvelor.balancer.balancer;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvelor.balancer.launcher.Launcher;
import com.solvelor.balancer.launcher.R;
import com.solvelor.balancer.weather.LoopForInfoService;
import com.solvelor.balancer.weather.WeatherSettings;
import com.solvelor.balancer.weather.server.WeatherServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static com.solvelor.balancer.Looping.idle;
import static com.solvelor.balancer.Looping.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The balancer panel, opened from the Launcher's menu, with the weather server stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class BalancerTest {
	/**
	 * Must equal Launcher's private MENU_BALANCER, which is Menu.FIRST + 4.
	 */
	static final int MENU_BALANCER = android.view.Menu.FIRST + 4;
	/**
	 * The forecast's weather words map to the drawables asserted in the first test, for example
	 * Light rain to the small-rain icon.
	 */
	static final String SHANGHAI = "{\"city\":\"Shanghai\",\"weather\":\"Sunny\",\"current\":21,\"high\":25,\"low\":14,"
			+ "\"forecast\":[{\"weekDay\":\"Fri\",\"weather\":\"Cloudy\",\"high\":22,\"low\":13},"
			+ "{\"weekDay\":\"Sat\",\"weather\":\"Light rain\",\"high\":19,\"low\":12},"
			+ "{\"weekDay\":\"Sun\",\"weather\":\"Overcast\",\"high\":20,\"low\":11},"
			+ "{\"weekDay\":\"Mon\",\"weather\":\"Heavy snow\",\"high\":-2,\"low\":-8},"
			+ "{\"weekDay\":\"Tue\",\"weather\":\"Fog\",\"high\":9,\"low\":3}]}";
	/**
	 * In Fahrenheit, 30 becomes 86, 33 becomes 91.4 shown as 91, and 24 becomes 75.2 shown as 75.
	 */
	static final String BEIJING = "{\"city\":\"Beijing\",\"weather\":\"Thunderstorm\",\"current\":30,\"high\":33,\"low\":24,"
			+ "\"forecast\":[{\"weekDay\":\"Fri\",\"weather\":\"Sunny\",\"high\":31,\"low\":22}]}";

	Context context;
	File data;
	WeatherServer server;
	ActivityController<Launcher> controller;
	Launcher launcher;
	BalancerPanel panel;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// The file each test writes before fetching; deleting it makes later fetches fail.
		data = File.createTempFile("weather", ".json");
		server = WeatherServer.start(data, 0);
		// Uses the key LoopForInfoService reads as KEY_URL.
		context.getSharedPreferences("com.solvelor.balancer.launcher_preferences", 0).edit()
				.putString("weather_url", server.url()).commit();
		// the host binds the card to the service
		LoopForInfoService service = Robolectric.buildService(LoopForInfoService.class).create().get();
		// Any bindService for this component now returns this instance's binder, so the panel
		// talks to the service created here.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(context, LoopForInfoService.class), service.onBind(null));
	}

	@After
	public void tearDown() {
		server.stop();
		data.delete();
	}

	void open() {
		controller = Robolectric.buildActivity(Launcher.class).setup();
		launcher = controller.get();
		// Selecting the menu item calls showBalancer(true), which inflates the panel.
		shadowOf(launcher).clickMenuItem(MENU_BALANCER);
		// Runs what was posted to the main thread while the panel was set up.
		idle();
		panel = launcher.findViewById(R.id.balancer_panel);
		assertTrue(panel.isShown());
	}

	@Test
	public void theWeatherCardShowsRefreshesConvertsAndKeepsItsDataOnARefusal() throws Exception {
		Files.write(data.toPath(), SHANGHAI.getBytes("UTF-8"));
		open();
		// The fetch runs on a worker thread, so the test polls until the city appears.
		waitFor(() -> "Shanghai".equals(text(R.id.card_weather_today_city)));
		assertEquals(View.GONE, launcher.findViewById(R.id.pb_loading).getVisibility());
		assertIcon(R.id.card_weather_today_icon, R.drawable.weather_sunny);
		assertEquals("Sunny", text(R.id.card_weather_today_text));
		// Celsius is used while the preference is left unset.
		assertEquals("21°C", text(R.id.card_weather_today_temp_current));
		assertEquals("25°C/14°C", text(R.id.card_weather_today_temp));
		// Weekday names are shown in upper case.
		assertEquals("FRI", text(R.id.card_weather_1_week));
		assertIcon(R.id.card_weather_2_icon, R.drawable.weather_small_rain);
		assertIcon(R.id.card_weather_3_icon, R.drawable.weather_cloudy_multi);
		assertEquals("MON", text(R.id.card_weather_4_week));
		assertIcon(R.id.card_weather_4_icon, R.drawable.weather_large_snow);
		assertEquals("-2°C/-8°C", text(R.id.card_weather_4_temp));

		Files.write(data.toPath(), BEIJING.getBytes("UTF-8"));
		click(R.id.card_weather_refresh);
		// Rewriting the file and refreshing must switch the card to the new city.
		waitFor(() -> "Beijing".equals(text(R.id.card_weather_today_city)));
		assertIcon(R.id.card_weather_today_icon, R.drawable.weather_thunder_rain);
		assertEquals("33°C/24°C", text(R.id.card_weather_today_temp));

		click(R.id.card_weather_setting);
		Intent settings = shadowOf(launcher).getNextStartedActivity();
		assertEquals(WeatherSettings.class.getName(), settings.getComponent().getClassName());
		WeatherSettings screen = Robolectric.buildActivity(WeatherSettings.class, settings).setup().get();
		((CheckBoxPreference) screen.findPreference("weather_celsius")).setChecked(false);
		click(R.id.card_weather_refresh);
		waitFor(() -> "86°F".equals(text(R.id.card_weather_today_temp_current)));
		assertEquals("91°F/75°F", text(R.id.card_weather_today_temp));

		data.delete();
		// Clicked without idling, so the loading indicator can be seen before the main thread
		// finishes.
		launcher.findViewById(R.id.card_weather_refresh).performClick();
		assertEquals(View.VISIBLE, launcher.findViewById(R.id.pb_loading).getVisibility());
		waitFor(() -> launcher.findViewById(R.id.pb_loading).getVisibility() == View.GONE);
		// A failed fetch keeps the last weather on screen and the refresh button visible.
		assertEquals("Beijing", text(R.id.card_weather_today_city));
		assertEquals(View.VISIBLE, launcher.findViewById(R.id.card_weather_refresh).getVisibility());
	}

	@Test
	public void theStoredWeatherShowsAtOnceAfterARestart() throws Exception {
		Files.write(data.toPath(), SHANGHAI.getBytes("UTF-8"));
		open();
		waitFor(() -> "Shanghai".equals(text(R.id.card_weather_today_city)));
		// With the file gone, the second launcher can only show the stored JSON, and it must show
		// it without waiting.
		data.delete();
		open();
		assertEquals("Shanghai", text(R.id.card_weather_today_city));
	}

	@Test
	public void theFlashlightTogglesTheTorchAndTheIconsStartTheirApps() {
		open();
		click(R.id.flash_light);
		// flashOn and camera are package-visible fields of the panel, read directly here.
		assertTrue(panel.flashOn);
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, panel.camera.getParameters().getFlashMode());
		Camera camera = panel.camera;
		click(R.id.flash_light);
		assertFalse(panel.flashOn);
		assertNull(panel.camera);
		// Turning the torch off must release the camera.
		assertTrue(shadowOf(camera).isReleased());

		click(R.id.qr_code_icon);
		Intent scan = shadowOf(launcher).getNextStartedActivity();
		assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
		assertEquals("QR_CODE_MODE", scan.getStringExtra("SCAN_MODE"));
		click(R.id.camera);
		assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, shadowOf(launcher).getNextStartedActivity().getAction());

		// no scanner app: a message, not a crash
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		click(R.id.qr_code_icon);
		assertEquals(launcher.getString(R.string.activity_not_found), ShadowToast.getTextOfLatestToast());

		// the torch left on is given back when the launcher goes
		click(R.id.flash_light);
		camera = panel.camera;
		// The camera is left on, so destroying the activity must release it.
		controller.pause().stop().destroy();
		assertTrue(shadowOf(camera).isReleased());
	}

	@Test
	public void theSearchCardClearsAndSearchesTheWeb() {
		open();
		EditText input = launcher.findViewById(R.id.search_span);
		View clear = launcher.findViewById(R.id.btn_clear_text);
		input.setText("robolectric");
		// The clear button appears as soon as there is text.
		assertEquals(View.VISIBLE, clear.getVisibility());
		clear.performClick();
		assertEquals("", input.getText().toString());
		assertEquals(View.GONE, clear.getVisibility());

		input.setText("balancer launcher");
		click(R.id.search_do);
		Intent search = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Intent.ACTION_WEB_SEARCH, search.getAction());
		assertEquals("balancer launcher", search.getStringExtra(SearchManager.QUERY));
	}

	@Test
	public void anUpwardSwipeClosesThePanelAndAJitterDoesNot() {
		open();
		// A drift of 3 pixels upward is a jitter and must leave the panel open; the 150-pixel move
		// below hides it even before any UP.
		touch(MotionEvent.ACTION_DOWN, 100, 400);
		touch(MotionEvent.ACTION_MOVE, 101, 397);
		touch(MotionEvent.ACTION_UP, 101, 397);
		assertTrue(panel.isShown());
		touch(MotionEvent.ACTION_DOWN, 100, 400);
		touch(MotionEvent.ACTION_MOVE, 102, 250);
		assertEquals(View.GONE, panel.getVisibility());

		shadowOf(launcher).clickMenuItem(MENU_BALANCER);
		assertTrue(panel.isShown());
		// Back hides the panel, which has priority over the other views.
		launcher.onBackPressed();
		assertEquals(View.GONE, panel.getVisibility());
	}

	private void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		// The event is sent straight to the panel, with meta state 0.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		panel.dispatchTouchEvent(event);
		event.recycle();
	}

	private void click(int id) {
		launcher.findViewById(id).performClick();
		idle();
	}

	private String text(int id) {
		return ((TextView) launcher.findViewById(id)).getText().toString();
	}

	private void assertIcon(int id, int drawable) {
		// Compares the resource id the shown drawable was created from.
		assertEquals(drawable, shadowOf(((ImageView) launcher.findViewById(id)).getDrawable()).getCreatedFromResId());
	}

}
