package com.solvelor.balancer.launcher;

import android.app.Activity;

/** 桌面，主界面 */
public class Launcher extends Activity {
}
