package com.solvelor.balancer.launcher;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.solvelor.balancer.Looping.idle;

/**
 * Starts the program in its host: Robolectric stands in for Android. Not a test (surefire does not
 * pick it up by name); run it as the README says:
 *   mvn -B test -Dtest=StartActivity [-Dactivity=com.solvelor.balancer.fileexplorer.FileExplorer]
 * It starts the named activity (default: the Launcher) and prints its visible view tree.
 */
@RunWith(RobolectricTestRunner.class)
public class StartActivity {
	@Test
	public void start() throws Exception {
		String name = System.getProperty("activity", Launcher.class.getName());
		Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
		idle();
		print(activity.getWindow().getDecorView(), "");
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		String line = indent + view.getClass().getSimpleName();
		if (view.getId() != View.NO_ID) {
			try {
				line += " #" + view.getResources().getResourceEntryName(view.getId());
			} catch (Resources.NotFoundException e) {
				line += " #" + view.getId();
			}
		}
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
