package com.analytics.agent;

import android.content.Context;

/**
 * Stand-in for the outside analytics SDK (com.analytics.agent), which no registry serves.
 * The real agent reports usage sessions to its service; this one only keeps the calls
 * the file explorer makes, and sends nothing.
 */
public class AnalyticsAgent {
	/**
	 * The context is ignored and no session starts, so the pause and resume calls record nothing.
	 */
	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
