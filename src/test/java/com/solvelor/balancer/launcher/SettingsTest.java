/*
 * Tests the settings activity, its background colour picker, the theme chooser, and how the
 * Launcher reacts after the settings close. Each activity is built with
 * Robolectric.buildActivity(...).setup(). Preference taps go through onPreferenceTreeClick, and
 * the intent each tap starts is read from the activity's shadow. Results cannot travel between
 * activities built separately, so the tests hand them on by calling onActivityResult or
 * receiveResult themselves. Values the tests expect are checked against shared preferences through
 * prefs().
 */
package com.solvelor.balancer.launcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static com.solvelor.balancer.Looping.waitFor;
import static com.solvelor.balancer.Looping.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screens: CustomizePreference, CustomizeBackgroundPreference, ThemeChooser, and the Launcher after them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends LauncherHarness {
	/**
	 * Every key must resolve to a preference. The keys are listed as the code spells them,
	 * including "Button_recomment".
	 */
	static final String[] KEYS = {"CheckBox_general_rotation", "CheckBox_general_fullscreen", "ListPreference_screennum",
			"ListPreference_default_screen", "CheckBox_workspace_scroll", "CheckBox_dock_background", "CheckBox_dock_invert",
			"Button_dock_diy", "customize_appgrid_orientation", "Button_appgrid_bg", "Button_theme", "Button_contact",
			"Button_rate", "Button_recomment", "Button_about", "Button_exit"};

	/**
	 * Builds a new activity on each call, so every caller starts from the stored preferences and
	 * not from edits made on an earlier screen.
	 */
	CustomizePreference settings() {
		return Robolectric.buildActivity(CustomizePreference.class).setup().get();
	}

	@Test
	public void showsEveryPreferenceAndTheVersionAndStartsItsScreens() {
		CustomizePreference screen = settings();
		for (String key : KEYS)
			assertNotNull(key, screen.findPreference(key));
		assertEquals("1.0", screen.findPreference("Button_about").getSummary());

		Intent contact = click(screen, "Button_contact");
		assertEquals(Intent.ACTION_SENDTO, contact.getAction());
		assertEquals("mailto", contact.getData().getScheme());
		// Rating opens the market details page for the app's own package.
		assertEquals(Uri.parse("market://details?id=com.solvelor.balancer.launcher"), click(screen, "Button_rate").getData());
		// The started intent wraps the share intent in EXTRA_INTENT, so the test unwraps it first.
		Intent recommend = click(screen, "Button_recomment").getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, recommend.getAction());
		assertEquals(ThemeChooser.class.getName(), click(screen, "Button_theme").getComponent().getClassName());
		Intent dock = click(screen, "Button_dock_diy");
		assertEquals(DockBarCustom.class.getName(), dock.getComponent().getClassName());
		// The default of true means this only passes if the screen put the extra in as false.
		assertFalse(dock.getBooleanExtra("bundle_is_from_launcher", true));
		Intent background = click(screen, "Button_appgrid_bg");
		assertEquals(CustomizeBackgroundPreference.class.getName(), background.getComponent().getClassName());
		// No colour is stored yet, so the picker is asked to start from 0xFD000000.
		assertEquals(0xFD000000, background.getIntExtra("Button_appgrid_bg", 0));
	}

	/**
	 * Performs the tap as the framework would and returns the next activity started. That is null
	 * if the tap started nothing, and the caller's assertions then throw.
	 */
	private static Intent click(CustomizePreference screen, String key) {
		screen.onPreferenceTreeClick(screen.getPreferenceScreen(), screen.findPreference(key));
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void fewerScreensLimitTheDefaultScreen() {
		CustomizePreference screen = settings();
		ListPreference defaultScreen = (ListPreference) screen.findPreference("ListPreference_default_screen");
		// The default is set to 5 before the screen count drops to 3. The entries must then shrink
		// to 1 to 3, and the value and summary must both clamp to "3".
		defaultScreen.setValue("5");
		((ListPreference) screen.findPreference("ListPreference_screennum")).setValue("3");
		assertArrayEquals(new CharSequence[] {"1", "2", "3"}, defaultScreen.getEntries());
		assertEquals("3", defaultScreen.getValue());
		assertEquals("3", defaultScreen.getSummary());
	}

	@Test
	public void backAsksToConfirmOnlyAfterAChange() {
		CustomizePreference screen = settings();
		// With nothing changed, back finishes at once.
		screen.onBackPressed();
		assertTrue(screen.isFinishing());

		screen = settings();
		((CheckBoxPreference) screen.findPreference("CheckBox_general_fullscreen")).setChecked(true);
		// After a change, back must hold the screen open and ask for confirmation.
		screen.onBackPressed();
		assertFalse(screen.isFinishing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(screen.getString(R.string.customize_exit_prompt), shadowOf(dialog).getMessage().toString());
		// The positive button confirms. idle() then lets the finish that the click posts run.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void theBackgroundScreenReturnsThePickedColourResetAndTheOldOne() {
		CustomizePreference screen = settings();
		Intent request = click(screen, "Button_appgrid_bg");
		CustomizeBackgroundPreference picker = Robolectric.buildActivity(CustomizeBackgroundPreference.class, request).setup().get();
		View ring = picker.findViewById(R.id.colorpicker);
		// The right edge at mid-height of the ring is expected to pick pure red, keeping the alpha
		// of 0xFD.
		touch(ring, ring.getMeasuredWidth() - 1, ring.getMeasuredHeight() / 2);
		assertEquals(0xFDFF0000, picker.getBackgroundColor());
		View bar = picker.findViewById(R.id.colorpickerrect);
		// The middle of the bar is expected to give the grey 0x777777, still with alpha 0xFD.
		touch(bar, bar.getMeasuredWidth() / 2, bar.getMeasuredHeight() / 2);
		assertEquals(0xFD777777, picker.getBackgroundColor());
		((SeekBar) picker.findViewById(R.id.seekbar)).setProgress(100);
		// Alpha works out as 255 minus progress: 255 - 100 = 155 = 0x9B.
		assertEquals(0x9B777777, picker.getBackgroundColor());

		picker.findViewById(R.id.set_btn).performClick();
		assertTrue(picker.isFinishing());
		ShadowActivity result = shadowOf(picker);
		// The picker's result is handed to the settings screen by hand, with request code 0, and
		// must be stored under the same key.
		screen.onActivityResult(0, result.getResultCode(), result.getResultIntent());
		assertEquals(0x9B777777, prefs().getInt("Button_appgrid_bg", 0));

		// A new picker opened after saving starts from the stored 0x9B777777.
		picker = Robolectric.buildActivity(CustomizeBackgroundPreference.class, click(screen, "Button_appgrid_bg")).setup().get();
		picker.findViewById(R.id.reset_btn).performClick();
		assertEquals(0xFD000000, picker.getBackgroundColor());
		// Reset restores 0xFD000000, and the seek bar follows the same rule: 255 - 0xFD = 2.
		assertEquals(255 - 0xFD, ((SeekBar) picker.findViewById(R.id.seekbar)).getProgress());

		picker = Robolectric.buildActivity(CustomizeBackgroundPreference.class, click(screen, "Button_appgrid_bg")).setup().get();
		// The colour is changed before back, to show that cancelling does not return the touched
		// colour.
		touch(picker.findViewById(R.id.colorpicker), 1, 1);
		// A volume key must not close the picker.
		picker.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(picker.isFinishing());
		picker.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
		// Back cancels, but the result still carries the colour the picker was opened with.
		assertEquals(0x9B777777, shadowOf(picker).getResultIntent().getIntExtra("Button_appgrid_bg", 0));
	}

	/**
	 * Sends a down and then an up at the same point, reusing one event. Recycling it returns it to
	 * MotionEvent's pool.
	 */
	private static void touch(View view, int x, int y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
		view.dispatchTouchEvent(event);
		event.setAction(MotionEvent.ACTION_UP);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void theThemeScreenListsTheAppsOwnTheme() throws Exception {
		ThemeChooser chooser = Robolectric.buildActivity(ThemeChooser.class).setup().get();
		GridView grid = chooser.findViewById(R.id.theme_grid);
		// The grid fills in the background, so the test waits until it holds the app's single
		// theme.
		waitFor(() -> grid.getChildCount() == 1);
		View item = grid.getChildAt(0);
		assertEquals(context.getString(R.string.theme_title),
				((TextView) item.findViewById(R.id.theme_title_text)).getText().toString());
		// The preview must hold an actual bitmap, not just an empty drawable.
		assertNotNull(((BitmapDrawable) ((ImageView) item.findViewById(R.id.theme_preview_image)).getDrawable()).getBitmap());
	}

	@Test
	public void afterTheSettingsTheLauncherShowsTheVerticalDrawerInTheStoredColourFullScreen() throws Exception {
		start();
		shadowOf(launcher).clickMenuItem(Menu.SETTINGS);
		// The Launcher starts settings for a result, and the same intent is used to build the
		// settings screen.
		ShadowActivity.IntentForResult request = shadowOf(launcher).getNextStartedActivityForResult();
		CustomizePreference screen = Robolectric.buildActivity(CustomizePreference.class, request.intent).setup().get();
		((ListPreference) screen.findPreference("customize_appgrid_orientation")).setValue("1");
		((CheckBoxPreference) screen.findPreference("CheckBox_general_fullscreen")).setChecked(true);
		((CheckBoxPreference) screen.findPreference("CheckBox_general_rotation")).setChecked(true);
		((CheckBoxPreference) screen.findPreference("CheckBox_dock_background")).setChecked(false);
		// The colour is written straight to preferences, without going through the picker.
		prefs().edit().putInt("Button_appgrid_bg", 0xC0102030).commit();
		screen.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(screen.isFinishing());

		// The result comes back as cancelled with no data, yet the Launcher must still apply every
		// changed setting.
		shadowOf(launcher).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		idle();
		// The Launcher is read again from the controller so that the checks below look at its
		// current instance.
		launcher = controller.get();
		waitFor(() -> !launcher.loadingApps);
		// Orientation value "1" must produce the AllApps2D drawer.
		assertEquals(AllApps2D.class, drawer().getClass());
		assertEquals(0xC0102030, ((ColorDrawable) drawer().getBackground()).getColor());
		assertTrue((launcher.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// With rotation on, the Launcher asks for sensor-driven orientation.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, launcher.getRequestedOrientation());
		// With the dock background turned off, the dock has no background drawable.
		assertNull(launcher.findViewById(R.id.dock).getBackground());
		openDrawer();
		// The lower-case "apple" coming first shows the drawer does not sort in plain code-point
		// order, which would put capitals first.
		assertEquals(Arrays.asList("apple", ME, "Settings", "Zebra"), titles());
	}
}
