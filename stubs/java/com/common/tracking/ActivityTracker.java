package com.common.tracking;

import android.app.Activity;

/**
 * Stand-in for the outside tracking SDK (com.common.tracking), which no registry serves.
 * The real tracker reports screen openings to its service; this one keeps the call the
 * settings screens make and reports nothing.
 */
public class ActivityTracker {
	/**
	 * Empty body, so the activity is neither kept nor reported.
	 */
	public static void onActivityCreate(Activity activity) {
	}
}
