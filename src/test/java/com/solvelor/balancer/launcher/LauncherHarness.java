/*
 * Base for the Launcher tests. Before each test it turns on touch mode and installs three
 * launchable apps in Robolectric's package manager: two user apps and one system app. Subclasses
 * call start, which builds the Launcher and waits until its app list has loaded, and restart to
 * check saved state. Helpers find drawer tiles by their AppInfo tags and send synthetic touches to
 * the drag layer, idling the main looper after each one.
 */
package com.solvelor.balancer.launcher;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.ArrayList;
import java.util.List;

import static com.solvelor.balancer.Looping.waitFor;
import static com.solvelor.balancer.Looping.idle;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the Launcher with apps installed through the shadow PackageManager, and works its views. */
abstract class LauncherHarness {
	/**
	 * The app's own label, which the drawer lists among the installed apps without an install
	 * call.
	 */
	static final String ME = "Balancer Launcher";
	Context context;
	ActivityController<Launcher> controller;
	Launcher launcher;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// a finger, not a trackball: long presses start drags only in touch mode
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		install("com.example.zebra", "Zebra", false);
		install("com.example.apple", "apple", false);
		install("com.android.settings", "Settings", true);
	}

	/** The Launcher's menu item ids. */
	interface Menu {
		/**
		 * clickMenuItem finds items by these ids, so they must follow the Launcher's own
		 * numbering.
		 */
		int EDIT = android.view.Menu.FIRST;
		int DONE = android.view.Menu.FIRST + 1;
		int FILE_EXPLORER = android.view.Menu.FIRST + 2;
		int SETTINGS = android.view.Menu.FIRST + 5;
	}

	/**
	 * addActivityIfNotPresent keeps an existing entry, so installing a package again updates its
	 * label and system flag in place. The MAIN and LAUNCHER filter makes the activity appear as a
	 * launchable app.
	 */
	void install(String pkg, String label, boolean system) {
		ShadowPackageManager pm = shadowOf(context.getPackageManager());
		ComponentName cn = new ComponentName(pkg, pkg + ".Main");
		ActivityInfo info = pm.addActivityIfNotPresent(cn);
		info.nonLocalizedLabel = label;
		if (system)
			info.applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
		else
			info.applicationInfo.flags &= ~ApplicationInfo.FLAG_SYSTEM;
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(cn, filter);
	}

	void start() throws Exception {
		controller = Robolectric.buildActivity(Launcher.class).setup();
		launcher = controller.get();
		// Apps load in the background; tests continue only once loadingApps is false.
		waitFor(() -> !launcher.loadingApps);
	}

	void restart() throws Exception {
		// The whole lifecycle is torn down, so the fresh Launcher has to read its saved state
		// back.
		controller.pause().stop().destroy();
		start();
	}

	android.content.SharedPreferences prefs() {
		return context.getSharedPreferences(Launcher.PREFERENCES, 0);
	}

	AllAppsView drawer() {
		// The drawer is the direct parent of the all_apps_home button, whichever drawer class was
		// built.
		return (AllAppsView) ((ViewGroup) launcher.findViewById(R.id.drag_layer)).findViewById(R.id.all_apps_home).getParent();
	}

	void openDrawer() {
		click(R.id.all_apps_button);
	}

	void click(int id) {
		launcher.findViewById(id).performClick();
		idle();
	}

	String text(int id) {
		return ((TextView) launcher.findViewById(id)).getText().toString();
	}

	/** Titles of the app tiles the drawer shows, in order. */
	List<String> titles() {
		List<String> titles = new ArrayList<>();
		for (View v : tiles(drawer(), new ArrayList<>()))
			titles.add(((AppInfo) v.getTag()).title.toString());
		return titles;
	}

	View tile(String title) {
		for (View v : tiles(drawer(), new ArrayList<>()))
			if (((AppInfo) v.getTag()).title.toString().equals(title))
				return v;
		throw new AssertionError(title + " not shown");
	}

	/**
	 * Depth-first, each view before its children, so tiles come in view-tree order. found collects
	 * them and is returned.
	 */
	private static List<View> tiles(View view, List<View> found) {
		if (view.getTag() instanceof AppInfo)
			found.add(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				tiles(((ViewGroup) view).getChildAt(i), found);
		return found;
	}

	/** Checks row i of the category dialog, as a tap on its check box does. */
	static void checkRow(AlertDialog dialog, int i) {
		ListView list = dialog.getListView();
		// The adapter builds a fresh row whose check box is clicked, so no layout pass is needed.
		list.getAdapter().getView(i, null, list).findViewById(R.id.app_checkbox).performClick();
	}

	/** A finger down on the tile and a long press: the drag starts. */
	DragCallback startDrag(View tile) {
		DragCallback dragLayer = launcher.findViewById(R.id.drag_layer);
		Rect from = rectIn(dragLayer, tile);
		// The touch goes through the drag layer at the tile's centre, so the layer has its
		// starting point before the long press.
		touch(dragLayer, MotionEvent.ACTION_DOWN, from.centerX(), from.centerY());
		assertTrue(tile.performLongClick());
		// the first move after the long press takes the touch from the tile
		touch(dragLayer, MotionEvent.ACTION_MOVE, from.centerX(), from.centerY());
		return dragLayer;
	}

	/** The finger moves (or is lifted) over the middle of the target. */
	static void touchOver(DragCallback dragLayer, View target, int action) {
		Rect r = rectIn(dragLayer, target);
		touch(dragLayer, action, r.centerX(), r.centerY());
	}

	/**
	 * The child's drawing rect is moved into the parent's coordinates, so its centre can be sent
	 * to the parent as a touch point.
	 */
	static Rect rectIn(ViewGroup parent, View child) {
		Rect r = new Rect();
		child.getDrawingRect(r);
		parent.offsetDescendantRectToMyCoords(child, r);
		return r;
	}

	static void touch(View view, int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are the same and no meta keys are set. The event is recycled
		// once dispatched, and idle then runs what the touch posted.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		idle();
	}

	static Object dragPaint(DragCallback dragLayer) throws Exception {
		// Reads the private paint field of the drag layer's top child, the DragCanvas a drag adds;
		// renaming that field breaks this lookup.
		java.lang.reflect.Field paint = DragCanvas.class.getDeclaredField("paint");
		paint.setAccessible(true);
		return paint.get(dragLayer.getChildAt(dragLayer.getChildCount() - 1));
	}

	void broadcast(String action, String pkg) {
		// Package broadcasts carry a package: URI naming the package, built here from its parts.
		context.sendBroadcast(new Intent(action, Uri.fromParts("package", pkg, null)));
		idle();
	}

}
