/*
 * Exercises the Launcher's home screen and app drawer with the apps LauncherHarness installs. It
 * covers both drawer layouts, paging, categories, drag and drop, edit mode, package broadcasts,
 * the clock and the file explorer menu item. Each test starts its own Launcher. Category
 * assignments are read back through LauncherModel under a key made of package and class joined by
 * an underscore, and saving is checked by restarting.
 */
package com.solvelor.balancer.launcher;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.solvelor.balancer.fileexplorer.FileExplorer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static com.solvelor.balancer.Looping.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen and its drawer, run from the Launcher. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest extends LauncherHarness {
	@Test
	public void startsWithClockDockAndClosedDrawer() throws Exception {
		start();
		assertTrue(text(R.id.time).matches("\\d\\d:\\d\\d"));
		assertFalse(text(R.id.date).isEmpty());
		assertTrue(launcher.findViewById(R.id.all_apps_button).isShown());
		assertEquals(View.GONE, drawer().getVisibility());
	}

	@Test
	public void horizontalDrawerListsAppsByTitleStartsThemAndCloses() throws Exception {
		checkDrawer("0", AllAppsLandView.class);
	}

	@Test
	public void verticalDrawerListsAppsByTitleStartsThemAndCloses() throws Exception {
		checkDrawer("1", AllApps2D.class);
	}

	private void checkDrawer(String orientation, Class<?> drawerClass) throws Exception {
		// The orientation preference is written before start because the drawer class is chosen as
		// the Launcher is built: 0 gives AllAppsLandView, 1 gives AllApps2D.
		prefs().edit().putString("customize_appgrid_orientation", orientation).commit();
		start();
		assertEquals(drawerClass, drawer().getClass());
		openDrawer();
		assertTrue(drawer().isShown());
		assertFalse(launcher.findViewById(R.id.home).isShown());
		// Titles sort ignoring case, so apple comes first and Zebra last.
		assertEquals(Arrays.asList("apple", ME, "Settings", "Zebra"), titles());

		// Tapping a tile starts its app. Both the home button and back close the drawer.
		tile("Zebra").performClick();
		Intent started = shadowOf(launcher).getNextStartedActivity();
		assertEquals(new ComponentName("com.example.zebra", "com.example.zebra.Main"), started.getComponent());

		click(R.id.all_apps_home);
		assertEquals(View.GONE, drawer().getVisibility());
		assertTrue(launcher.findViewById(R.id.home).isShown());
		openDrawer();
		launcher.onBackPressed();
		assertEquals(View.GONE, drawer().getVisibility());
	}

	@Test
	public void horizontalDrawerPagesSwipeAndShowDots() throws Exception {
		for (int i = 0; i < 18; i++)
			install("com.example.app" + i, "App " + (char) ('A' + i), false);
		start();
		openDrawer();
		AllAppsLandWorkspace workspace = launcher.findViewById(R.id.all_apps_layout);
		assertEquals(2, workspace.getChildCount());
		assertEquals(16, ((ViewGroup) workspace.getChildAt(0)).getChildCount());
		assertEquals(View.VISIBLE, launcher.findViewById(R.id.all_apps_page_index).getVisibility());
		int y = workspace.getHeight() / 2;
		touch(workspace, MotionEvent.ACTION_DOWN, 300, y);
		touch(workspace, MotionEvent.ACTION_MOVE, 200, y);
		touch(workspace, MotionEvent.ACTION_MOVE, 20, y);
		touch(workspace, MotionEvent.ACTION_UP, 20, y);
		assertEquals(1, workspace.getCurrentScreen());
		assertEquals(workspace.getWidth(), workspace.getScrollX());
	}

	@Test
	public void categoryButtonsSwitchTheListAndTheDialogSavesAcrossARestart() throws Exception {
		start();
		openDrawer();
		click(R.id.category_button3);
		assertEquals(context.getString(R.string.category_soft), text(R.id.current_category_title));
		assertEquals(View.VISIBLE, launcher.findViewById(R.id.category_prompt_layout).getVisibility());
		assertTrue(titles().isEmpty());

		click(R.id.prompt_image);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		checkRow(dialog, 3);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Arrays.asList("Zebra"), titles());
		assertEquals(View.GONE, launcher.findViewById(R.id.category_prompt_layout).getVisibility());

		click(R.id.app_category_edit);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		checkRow(dialog, 0);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(Arrays.asList("Zebra"), titles());

		click(R.id.category_button2);
		assertEquals(context.getString(R.string.category_myapps), text(R.id.current_category_title));
		assertEquals(Arrays.asList("apple", ME, "Zebra"), titles());

		restart();
		openDrawer();
		click(R.id.category_button3);
		assertEquals(Arrays.asList("Zebra"), titles());
		click(R.id.category_button4);
		assertTrue(titles().isEmpty());
		click(R.id.app_category_edit);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		View selectAll = dialog.findViewById(R.id.title_checkbox);
		selectAll.performClick();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Arrays.asList("apple", ME, "Settings", "Zebra"), titles());
		assertEquals(2, LauncherModel.getAppCategoryMId(launcher, "com.example.apple_com.example.apple.Main"));
	}

	@Test
	public void inEditModeADropOnACategoryButtonFilesTheApp() throws Exception {
		start();
		openDrawer();
		shadowOf(launcher).clickMenuItem(Menu.EDIT);
		idle();
		DragCallback dragLayer = startDrag(tile("apple"));
		assertTrue(drawer().isShown());
		View soft = launcher.findViewById(R.id.category_button3);
		touchOver(dragLayer, soft, MotionEvent.ACTION_MOVE);
		assertNotNull(dragPaint(dragLayer));
		touchOver(dragLayer, soft, MotionEvent.ACTION_UP);
		assertEquals(1, LauncherModel.getAppCategoryMId(launcher, "com.example.apple_com.example.apple.Main"));
		click(R.id.category_button3);
		assertEquals(Arrays.asList("apple"), titles());
	}

	@Test
	public void aDragFollowsTheTouchAndAReleaseElsewhereCancels() throws Exception {
		start();
		openDrawer();
		Rect from = rectIn(launcher.findViewById(R.id.drag_layer), tile("apple"));
		DragCallback dragLayer = startDrag(tile("apple"));
		assertEquals(View.GONE, drawer().getVisibility());
		View canvas = dragLayer.getChildAt(dragLayer.getChildCount() - 1);
		assertTrue(canvas instanceof DragCanvas);
		float x = canvas.getX();
		touch(dragLayer, MotionEvent.ACTION_MOVE, from.centerX() + 30, from.centerY() + 40);
		assertEquals(x + 30, canvas.getX(), 0.5f);
		// the category buttons take no drop outside edit mode
		View soft = launcher.findViewById(R.id.category_button3);
		assertFalse(((DropTarget) soft).isChecked());
		touch(dragLayer, MotionEvent.ACTION_UP, from.centerX() + 30, from.centerY() + 40);
		assertFalse(canvas.isAttachedToWindow());
		assertEquals(0, LauncherModel.getAppCategoryMId(launcher, "com.example.apple_com.example.apple.Main"));
	}

	@Test
	public void editModeOffersUninstallForUserAppsOnly() throws Exception {
		start();
		openDrawer();
		shadowOf(launcher).clickMenuItem(Menu.EDIT);
		idle();
		View apple = tile("apple");
		assertEquals(View.VISIBLE, ((View) apple.getParent()).findViewById(R.id.ic_uninstall).getVisibility());
		assertEquals(View.GONE, ((View) tile("Settings").getParent()).findViewById(R.id.ic_uninstall).getVisibility());
		apple.performClick();
		Intent delete = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals(Uri.parse("package:com.example.apple"), delete.getData());
		tile("Settings").performClick();
		assertNull(shadowOf(launcher).getNextStartedActivity());

		shadowOf(launcher).clickMenuItem(Menu.DONE);
		idle();
		assertTrue(tile("apple") instanceof AppTextView);
	}

	@Test
	public void packageBroadcastsUpdateTheLists() throws Exception {
		LauncherModel.saveCategory(context, "com.example.zebra_com.example.zebra.Main", 1);
		start();
		openDrawer();
		click(R.id.category_button2);
		install("com.example.mango", "Mango", false);
		broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.mango");
		assertEquals(Arrays.asList("apple", ME, "Mango", "Zebra"), titles());
		install("com.example.zebra", "Zebra 2", false);
		broadcast(Intent.ACTION_PACKAGE_CHANGED, "com.example.zebra");
		assertEquals(Arrays.asList("apple", ME, "Mango", "Zebra 2"), titles());

		shadowOf(context.getPackageManager()).removePackage("com.example.zebra");
		broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.zebra");
		assertEquals(Arrays.asList("apple", ME, "Mango"), titles());
		click(R.id.category_button3);
		assertTrue(titles().isEmpty());
		click(R.id.category_button1);
		assertEquals(Arrays.asList("apple", ME, "Mango", "Settings"), titles());
	}

	@Test
	public void tapOnTheClockTogglesTwelveHourTime() throws Exception {
		// The default zone is swapped for fixed-offset zones and restored in finally so later
		// tests see the real one. Each offset is a target time of day minus the milliseconds
		// already past midnight UTC. For example, 45000000 ms is 12 h 30 min, so UTC plus offset
		// lands on 12:30; 48600000 ms likewise gives 13:30.
		TimeZone zone = TimeZone.getDefault();
		try {
			// a zone where it is 12:30 now
			TimeZone.setDefault(new SimpleTimeZone((int) (45000000L - System.currentTimeMillis() % 86400000L), "noon"));
			start();
			View clock = (View) launcher.findViewById(R.id.time).getParent();
			assertEquals(View.GONE, launcher.findViewById(R.id.ampm).getVisibility());
			// The tap turns on 12-hour time, saved in its own preferences, and shows PM. 12:30
			// reads the same in both formats.
			clock.performClick();
			assertEquals(View.VISIBLE, launcher.findViewById(R.id.ampm).getVisibility());
			assertTrue(context.getSharedPreferences("SETTING_TIME_FORMAT_12HOURS", 0).getBoolean("SETTING_TIME_FORMAT_12HOURS", false));
			assertEquals("12:30", text(R.id.time));
			assertEquals("PM", text(R.id.ampm));
			clock.performClick();
			assertEquals(View.GONE, launcher.findViewById(R.id.ampm).getVisibility());
			assertEquals("12:30", text(R.id.time));

			// moved out of the window and back, the clock still follows the time
			ViewGroup parent = (ViewGroup) clock.getParent();
			parent.removeView(clock);
			parent.addView(clock);
			TimeZone.setDefault(new SimpleTimeZone((int) (48600000L - System.currentTimeMillis() % 86400000L), "one"));
			context.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
			idle();
			assertEquals("13:30", text(R.id.time));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void fileExplorerMenuItemStartsIt() throws Exception {
		start();
		shadowOf(launcher).clickMenuItem(Menu.FILE_EXPLORER);
		assertEquals(FileExplorer.class.getName(),
				shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
	}

}
