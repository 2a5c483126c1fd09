package com.errorreport.handler;

import android.content.Context;

/**
 * Stand-in for the outside crash-report SDK (com.errorreport.handler), which no registry serves.
 * The real handler sends uncaught exceptions to its service; this one keeps the call the screens
 * make and leaves Android's own handling in place.
 */
public class UncaughtExceptionHandler {
	/**
	 * No handler is installed, so uncaught exceptions still reach Android's default handler.
	 */
	public static void register(Context context) {
	}
}
