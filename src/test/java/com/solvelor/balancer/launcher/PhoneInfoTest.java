/*
 * Tests the panel's contents and controls against Robolectric shadows. Each test first sets shadow
 * state such as sensors, Wi-Fi, Bluetooth, installed packages and running processes, then calls
 * open() to start the Launcher and pick the menu item. Assertions then read the panel's views,
 * building list rows through their adapters and checking icons by the resource each drawable was
 * made from. The wifi, audio and bluetooth fields are only filled by open(), so a test must call
 * it before using them.
 */
package com.solvelor.balancer.launcher;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.solvelor.balancer.Looping.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The phone info panel, opened from the Launcher's menu. */
@RunWith(RobolectricTestRunner.class)
public class PhoneInfoTest extends LauncherHarness {
	/**
	 * Item id clicked in the Launcher's options menu; the tests only pass if the phone info entry
	 * carries this id.
	 */
	static final int MENU_PHONE_INFO = android.view.Menu.FIRST + 3;

	/**
	 * Null until open() runs; the toggle test compares the panel's clicks against these services.
	 */
	WifiManager wifi;
	AudioManager audio;
	BluetoothAdapter bluetooth;

	/**
	 * Services are fetched before start() so tests can read the state the panel saw when it
	 * opened. idle() lets work posted while opening run before any assertion.
	 */
	void open() throws Exception {
		wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		bluetooth = BluetoothAdapter.getDefaultAdapter();
		start();
		shadowOf(launcher).clickMenuItem(MENU_PHONE_INFO);
		idle();
	}

	/**
	 * Null if the Launcher's layout has no view with this id.
	 */
	PhoneInfoView panel() {
		return launcher.findViewById(R.id.phone_info);
	}

	@Test
	public void opensWithTheStatusAndTheDeviceInfoAndBackClosesIt() throws Exception {
		// The sensor must be registered before open(), because the panel reads the sensor list
		// when it opens.
		Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
		shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).addSensor(light);
		// Wi-Fi on and Bluetooth off give two different icons to tell apart.
		wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		BluetoothAdapter.getDefaultAdapter().disable();
		open();
		assertTrue(panel().isShown());
		// The loading view must be hidden once the info has loaded.
		assertEquals(View.GONE, launcher.findViewById(R.id.loading).getVisibility());
		assertIcon(R.id.iv_wifi, R.drawable.ic_appwidget_settings_wifi_on);
		assertIcon(R.id.iv_bluetooth, R.drawable.ic_appwidget_settings_bluetooth_off);
		assertIcon(R.id.iv_sound, R.drawable.ic_appwidget_settings_sound_ring_on);

		// Group 0 holds the platform details, group 1 the screen and group 2 the sensors.
		View platform = child(0);
		assertEquals(Build.MANUFACTURER, text(platform, R.id.manufactureInfo));
		assertEquals(Build.MODEL, text(platform, R.id.modelInfo));
		String size = text(child(1), R.id.screenSize);
		// The size must read as two digit runs joined by "x", such as "1080x1920".
		assertTrue(size, size.matches("\\d+x\\d+"));
		View sensors = child(2);
		// Only the light sensor was registered, so its row shows while sensorlayout1 stays hidden.
		assertEquals(View.VISIBLE, sensors.findViewById(R.id.sensorlayout3).getVisibility());
		assertEquals(context.getString(R.string.sensor_light), text(sensors, R.id.sensor_3));
		assertEquals(View.GONE, sensors.findViewById(R.id.sensorlayout1).getVisibility());

		// Back closes the panel without finishing the Launcher.
		launcher.onBackPressed();
		assertEquals(View.GONE, panel().getVisibility());
	}

	@Test
	public void eachToggleChangesItsSettingAndIcon() throws Exception {
		open();
		// Reading the starting state lets the test pass whatever state the shadow begins in.
		boolean wifiOn = wifi.isWifiEnabled();
		click(R.id.op_wifi);
		assertEquals(!wifiOn, wifi.isWifiEnabled());
		// the receiver settles the icon on the second state broadcast
		context.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
		context.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
		idle();
		assertIcon(R.id.iv_wifi, wifiOn ? R.drawable.ic_appwidget_settings_wifi_off : R.drawable.ic_appwidget_settings_wifi_on);

		// The ringer is forced to normal so the first click must go to silent and the second back
		// to normal.
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		click(R.id.op_sound);
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertIcon(R.id.iv_sound, R.drawable.ic_appwidget_settings_sound_ring_off);
		click(R.id.op_sound);
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

		click(R.id.op_vibrate);
		assertIcon(R.id.iv_vibrate, R.drawable.ic_appwidget_settings_sound_vibrate_on);

		// Bluetooth is read live for the same reason as Wi-Fi.
		boolean bluetoothOn = bluetooth.isEnabled();
		click(R.id.op_bluetooth);
		assertEquals(!bluetoothOn, bluetooth.isEnabled());
		// a device without Bluetooth: the toggle does nothing
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		// Once Bluetooth reports unsupported, the enabled state must stay as the previous click
		// left it.
		click(R.id.op_bluetooth);
		assertEquals(!bluetoothOn, bluetooth.isEnabled());

		click(R.id.op_gps);
		// The GPS toggle does not change a setting here. It is found as the broadcast carrying
		// that data URI. If no such broadcast was sent, gps is null and the next assertion fails
		// with an exception.
		Intent gps = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(i -> Uri.parse("custom:3").equals(i.getData())).findFirst().orElse(null);
		assertEquals("com.android.settings.widget.SettingsAppWidgetProvider", gps.getComponent().getClassName());
	}

	@Test
	public void aBatteryBroadcastUpdatesTheBar() throws Exception {
		open();
		// With a scale of 100 the percentage equals the level, 42, so this test cannot tell
		// whether the scale is actually used.
		context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 42).putExtra("scale", 100));
		idle();
		assertEquals("Battery: 42%", text(panel(), R.id.battery_txt));
	}

	@Test
	public void theRunningTabListsSelectsAndKillsUserApps() throws Exception {
		// The Phone package is flagged FLAG_SYSTEM and must be left out of the list.
		running("com.example.mail", "Mail", false);
		running("com.example.game", "Game", false);
		running("com.android.phone", "Phone", true);
		open();
		click(R.id.view_running);
		assertEquals(View.VISIBLE, launcher.findViewById(R.id.running_layout).getVisibility());
		assertEquals(View.GONE, launcher.findViewById(R.id.loading).getVisibility());
		assertEquals(Arrays.asList("Mail", "Game"), labels());

		// Maps is added after the tab opened, so it can only appear through the refresh button.
		running("com.example.maps", "Maps", false);
		click(R.id.view_running_refresh);
		assertEquals(Arrays.asList("Mail", "Game", "Maps"), labels());

		click(R.id.view_running_selectall);
		ListView list = launcher.findViewById(R.id.running_listview);
		for (int i = 0; i < 3; i++)
			assertTrue(((CheckBox) row(list, i).findViewById(R.id.app_checkbox)).isChecked());
		// Row 1 is Game, so unchecking it leaves Mail and Maps selected. Killing them must leave
		// only Game and clear the select-all box.
		row(list, 1).findViewById(R.id.app_checkbox).performClick();
		click(R.id.view_running_kill);
		assertEquals(Arrays.asList("Game"), labels());
		assertFalse(((CheckBox) launcher.findViewById(R.id.view_running_selectall_check)).isChecked());
	}

	/**
	 * Each running() call adds to this list. A new test instance is made per test, so the list
	 * starts empty in each test.
	 */
	private final List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();

	/** A running process of an installed application. */
	private void running(String pkg, String label, boolean system) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.processName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
		shadowOf(context.getPackageManager()).installPackage(info);
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
		process.processName = pkg;
		processes.add(process);
		// setProcesses replaces the whole process list, so the accumulated list is passed each
		// time.
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
	}

	private List<String> labels() {
		List<String> labels = new ArrayList<>();
		// runningItems is read straight from the panel and each item is cast to RunningAppsInfo.
		for (Object item : panel().runningItems)
			labels.add(((RunningAppsInfo) item).label);
		return labels;
	}

	/**
	 * Builds a fresh row from the adapter with no view to reuse, so it does not depend on the
	 * ListView having laid out its children.
	 */
	private static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	private View child(int group) {
		ExpandableListView list = launcher.findViewById(R.id.infoList);
		// Only the first child of each group is built, passed as the last child, with no view to
		// reuse.
		return list.getExpandableListAdapter().getChildView(group, 0, true, null, list);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private void assertIcon(int id, int drawable) {
		// Compares the resource id the shadow drawable was created from, because drawables cannot
		// be compared by value.
		assertEquals(drawable, shadowOf(((ImageView) launcher.findViewById(id)).getDrawable()).getCreatedFromResId());
	}
}
