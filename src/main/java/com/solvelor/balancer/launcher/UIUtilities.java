/*
 * Resolves dock icon names from string-array resources into drawable resource ids, name lists and
 * bitmaps. initDockDefaultIconReses refills the shared static id list in place and returns it, so
 * callers across calls hold the same list object. loadDockSystemIconReses builds a new list of
 * names on each call. getBitmapByInfoPath turns one name into a bitmap through
 * Utilities.createIconBitmap.
 */
package com.solvelor.balancer.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * UI utilities for loading launcher dock icon resources.
 */
public class UIUtilities {

    /**
     * Shared by every caller and rewritten by initDockDefaultIconReses. The capacity of 5 is only
     * an initial size, not a limit.
     */
    public static ArrayList<Integer> mDefaultIconReses = new ArrayList<Integer>(5);
    public UIUtilities() {
    }

    public static ArrayList<Integer> initDockDefaultIconReses(Context context) {

        Resources r = context.getResources();
        // Lookups use the package that owns the icon array, so the names resolve against that
        // package's drawables.
        String pkgName = r.getResourcePackageName(R.array.dock_default_icons);
        if (mDefaultIconReses == null) {
            mDefaultIconReses = new ArrayList<Integer>(5);
        } else {
            mDefaultIconReses.clear();
        }
        String[] icoReses = r.getStringArray(R.array.dock_default_icons);
        int resourceId = 0;
        for (String ico : icoReses) {
            // getIdentifier returns 0 when no drawable has that name, and the 0 is still added, so
            // list positions match array positions.
            resourceId = r.getIdentifier(ico, "drawable", pkgName);
            mDefaultIconReses.add(Integer.valueOf(resourceId));
        }

        return mDefaultIconReses;
    }

    public static ArrayList<String> loadDockSystemIconReses(Context context) {

        ArrayList<String> defaultIcons = new ArrayList<String>(5);
        Resources r = context.getResources();

        String[] icoReses = r.getStringArray(R.array.dock_default_icons);
        for (String ico : icoReses) {
            defaultIcons.add(ico);
        }

        // Names from dock_icons are appended after the default ones, so the defaults always come
        // first.
        icoReses = r.getStringArray(R.array.dock_icons);
        for (String ico : icoReses) {
            defaultIcons.add(ico);
        }

        return defaultIcons;
    }

    public static Bitmap getBitmapByInfoPath(Context context, String infoPath) {
        // A null context or path, or an empty path, returns null before any lookup.
        if (context == null || infoPath == null || infoPath.equals("")) {
            return null;
        }
        Bitmap itemBitmap = null;
        // Absolute file paths are not drawable resource names
        if (infoPath.charAt(0) != '/') {
            Resources r = context.getResources();
            String pkgName = r.getResourcePackageName(R.array.dock_default_icons);
            int res = r.getIdentifier(infoPath, "drawable", pkgName);
            itemBitmap = Utilities.createIconBitmap(r.getDrawable(res), context);
        }

        // For a path starting with '/', no resource lookup happens and null is returned.
        return itemBitmap;
    }

}
