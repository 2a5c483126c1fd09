package com.solvelor.balancer;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs what is posted to the main thread, and waits for work done on other threads. */
public final class Looping {
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main thread until done holds, for five seconds at most. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		// 500 rounds of 10 ms give the five seconds. The check after the loop lets a success in
		// the last round still pass.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertTrue(done.getAsBoolean());
	}
}
