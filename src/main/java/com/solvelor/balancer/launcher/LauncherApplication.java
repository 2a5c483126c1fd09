/*
 * Application subclass that keeps itself in a static field during onCreate, so getInstance returns
 * null before that runs.
 */
package com.solvelor.balancer.launcher;

import android.app.Application;

public class LauncherApplication extends Application {
    private static LauncherApplication instance;

    public static LauncherApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
