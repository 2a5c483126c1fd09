/*
 * Holds one running app's icon, label, package name, CPU and memory text, and a checked flag. Two
 * entries are equal by package name alone, whatever their other fields hold.
 */
package com.solvelor.balancer.launcher;

import android.graphics.drawable.Drawable;

public class RunningAppsInfo {
    public Drawable icon;
    public String label;
    public String packagename;
    public String cpuInfo;
    public String memInfo;
    public boolean isChecked;

    @Override
    public boolean equals(Object o) {
        RunningAppsInfo info = (RunningAppsInfo) o;
        // A null argument or a null package name on the argument gives false.
        if (null != info && null != info.packagename)
            return info.packagename.equals(packagename);

        return false;

    }
}
