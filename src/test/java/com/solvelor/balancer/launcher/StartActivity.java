package com.solvelor.balancer.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.res.Resources;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvelor.balancer.weather.LoopForInfoService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import static com.solvelor.balancer.Looping.idle;
import static com.solvelor.balancer.Looping.waitFor;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program in its host: Robolectric stands in for Android. Not a test (surefire does not
 * pick it up by name); run it as the README says:
 *   mvn -B test -Dtest=StartActivity [-Dactivity=com.solvelor.balancer.fileexplorer.FileExplorer] [-Dmenu=Balancer]
 * It starts the named activity (default: the Launcher), selects the options-menu item with the given title,
 * and prints its visible view tree.
 */
@RunWith(RobolectricTestRunner.class)
public class StartActivity {
	@Test
	public void start() throws Exception {
		// the host's part of bindService: the app's service answers with its binder
		Application app = RuntimeEnvironment.getApplication();
		// The service is created here once and its binder registered for its component, so a
		// bindService call from the activity gets this instance's binder.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LoopForInfoService.class),
				Robolectric.buildService(LoopForInfoService.class).create().get().onBind(null));
		String name = System.getProperty("activity", Launcher.class.getName());
		// setup() runs create, start and resume in order. A class that is no Activity fails with
		// ClassCastException, and an unknown name fails with ClassNotFoundException.
		Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
		idle();
		String title = System.getProperty("menu");
		if (title != null) {
			// the menu key opens the options menu, and the item is selected
			Menu menu = new RoboMenu(activity);
			activity.onCreateOptionsMenu(menu);
			// Prepare comes after create, as on a device, so items the activity changes at prepare
			// time are in their final state.
			activity.onPrepareOptionsMenu(menu);
			// Every item with a matching title is selected, not only the first. With no match
			// nothing is selected, but the wait still runs.
			for (int i = 0; i < menu.size(); i++)
				if (title.equals(menu.getItem(i).getTitle().toString()))
					activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(i));
			// the app's background work: until no loading bar shows
			waitFor(() -> !loading(activity.getWindow().getDecorView()));
		}
		print(activity.getWindow().getDecorView(), "");
	}

	private static boolean loading(View view) {
		// isShown also needs every ancestor visible, so a bar inside a hidden group does not count
		// as loading.
		if (view instanceof ProgressBar && view.isShown())
			return true;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (loading(((ViewGroup) view).getChildAt(i)))
					return true;
		return false;
	}

	private static void print(View view, String indent) {
		// An INVISIBLE or GONE view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE)
			return;
		String line = indent + view.getClass().getSimpleName();
		if (view.getId() != View.NO_ID) {
			try {
				line += " #" + view.getResources().getResourceEntryName(view.getId());
			} catch (Resources.NotFoundException e) {
				// Ids with no resource entry, such as generated ones, print as the raw number.
				line += " #" + view.getId();
			}
		}
		// Buttons and edit fields extend TextView, so their text prints too.
		if (view instanceof TextView)
			line += " \"" + ((TextView) view).getText() + "\"";
		System.out.println(line);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				print(group.getChildAt(i), indent + "  ");
		}
	}
}
