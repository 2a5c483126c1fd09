/*
 * Static helpers between the launcher and its stored data. loadApps builds AppInfo records from
 * the package manager's launcher activities. The other methods read and write rows through the
 * content resolver: app categories keyed by package and class, dock bar items keyed by position,
 * and favorites rows deleted by id or by container. The save methods try an update first and
 * insert only when no row matched.
 */
package com.solvelor.balancer.launcher;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.net.URISyntaxException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 应用数据：从PackageManager读取应用，分类存在LauncherProvider中。
 */
public class LauncherModel {
    /** 按名称排序 */
    public static final Comparator<AppInfo> APP_COMPARATOR = new Comparator<AppInfo>() {
        // Collator compares by the default locale's rules rather than by raw char values.
        private final Collator collator = Collator.getInstance();

        public final int compare(AppInfo a, AppInfo b) {
            // Titles must be non-null.
            return collator.compare(a.title.toString(), b.title.toString());
        }
    };

    /**
     * 读取可启动的应用，按名称排序。
     * @param packageName 只读这个包的，null为全部
     */
    static ArrayList<AppInfo> loadApps(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // A null package lifts the package filter, so every launcher activity is returned.
        mainIntent.setPackage(packageName);
        List<ResolveInfo> infos = pm.queryIntentActivities(mainIntent, 0);

        ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
        // Each resolved activity becomes one AppInfo, so a package with two launcher activities
        // gives two entries.
        for (ResolveInfo info : infos) {
            AppInfo app = new AppInfo();
            ComponentName cn = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            app.intent = new Intent(Intent.ACTION_MAIN);
            app.intent.addCategory(Intent.CATEGORY_LAUNCHER);
            app.intent.setComponent(cn);
            // NEW_TASK is required to start an activity from a non-activity context;
            // RESET_TASK_IF_NEEDED resets the task when it is brought forward from its root.
            app.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            app.title = info.loadLabel(pm);
            app.iconBitmap = Utilities.createIconBitmap(info.loadIcon(pm), context);
            // Apps without FLAG_SYSTEM count as user-installed and therefore removable.
            app.removable = (info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
            apps.add(app);
        }
        // Sorted once, after every icon has been built.
        Collections.sort(apps, APP_COMPARATOR);
        return apps;
    }

    /**
     * 取应用的分类。
     * @param key "包名_类名"
     */
    static int getAppCategoryMId(Context context, String key) {
        // Stays 0 when no row matches or the query returns null.
        int category = 0;
        Cursor c = context.getContentResolver().query(LauncherSettings.APPCATEGORY.APPCATEGORY_CONTENT_URI,
                new String[] { LauncherSettings.APPCATEGORY.CATEGORY_ID },
                LauncherSettings.APPCATEGORY.INTENT + "=?", new String[] { key }, null);
        if (c != null) {
            // Only the first matching row is read if several rows share the key.
            if (c.moveToFirst()) {
                category = c.getInt(0);
            }
            c.close();
        }
        return category;
    }

    /**
     * 保存应用的分类。
     * @param key "包名_类名"
     */
    static void saveCategory(Context context, String key, int category) {
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(LauncherSettings.APPCATEGORY.INTENT, key);
        values.put(LauncherSettings.APPCATEGORY.CATEGORY_ID, category);
        // update returns the number of rows changed, so 0 means no row had this key and a new one
        // is inserted.
        if (cr.update(LauncherSettings.APPCATEGORY.APPCATEGORY_CONTENT_URI, values,
                LauncherSettings.APPCATEGORY.INTENT + "=?", new String[] { key }) == 0) {
            cr.insert(LauncherSettings.APPCATEGORY.APPCATEGORY_CONTENT_URI, values);
        }
    }

    /**
     * 从数据库读底部栏各项，放到items的对应位置（0所有应用，1-4快捷方式，5背景）。
     */
    static void loadItems(Context context, ArrayList<BottomShortcutInfo> items) {
        // Reads every row through the no-notification uri; items must already hold an entry at
        // each slot from 0 to 5.
        Cursor c = context.getContentResolver().query(LauncherSettings.SHORTCUT.SHORTCUT_CONTENT_URI_NO_NOTIFICATION,
                new String[] { LauncherSettings.SHORTCUT.POSITION, LauncherSettings.SHORTCUT.ICONPATH,
                        LauncherSettings.SHORTCUT.INTENT, LauncherSettings.BaseLauncherColumns.ICON },
                null, null, null);
        while (c.moveToNext()) {
            int position = c.getInt(0);
            // Maps stored positions to list slots: the all-apps and background positions get fixed
            // slots 0 and 5, and any other position uses its absolute value, e.g. -3 goes to slot
            // 3.
            int slot = position == BottomShortcutInfo.DEFAULT_ALLAPPS_POS ? 0
                    : position == BottomShortcutInfo.DEFAULT_DOCKBAR_BG ? 5 : Math.abs(position);
            BottomShortcutInfo item = items.get(slot);
            // The stored position, not the slot, is kept on the item, and saveItem writes it back.
            item.position = position;
            try {
                // A null or unparsable intent leaves the item with no intent.
                item.intent = c.isNull(2) ? null : Intent.parseUri(c.getString(2), 0);
            } catch (URISyntaxException e) {
                item.intent = null;
            }
            item.iconinfo.iconpath = c.getString(1);
            byte[] icon = c.getBlob(3);
            // An icon path wins over the stored bitmap; with neither, the item keeps the icon it
            // already had.
            if (!TextUtils.isEmpty(item.iconinfo.iconpath)) {
                item.iconinfo.icon = UIUtilities.getBitmapByInfoPath(context, item.iconinfo.iconpath);
            } else if (icon != null) {
                item.iconinfo.icon = BitmapFactory.decodeByteArray(icon, 0, icon.length);
            }
        }
        c.close();
    }

    /**
     * 保存底部栏的一项：改写位置为position的一行，没有则新加。
     * 图标没有资源名时（应用图标、挑选的图片）存位图。
     */
    static void saveItem(Context context, BottomShortcutInfo item, int position) {
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues();
        // The row is found by the position argument but written with item.position, so the two may
        // differ.
        values.put(LauncherSettings.SHORTCUT.POSITION, item.position);
        values.put(LauncherSettings.SHORTCUT.ICONPATH, item.iconinfo.iconpath);
        values.put(LauncherSettings.SHORTCUT.INTENT, item.intent == null ? null : item.intent.toUri(0));
        // The PNG bitmap (quality is ignored for PNG) is stored only when there is no icon path;
        // otherwise the column is cleared and loadItems uses the path.
        if (TextUtils.isEmpty(item.iconinfo.iconpath) && item.iconinfo.icon != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            item.iconinfo.icon.compress(Bitmap.CompressFormat.PNG, 100, out);
            values.put(LauncherSettings.BaseLauncherColumns.ICON, out.toByteArray());
        } else {
            values.putNull(LauncherSettings.BaseLauncherColumns.ICON);
        }
        String where = LauncherSettings.SHORTCUT.POSITION + "=" + position;
        if (cr.update(LauncherSettings.SHORTCUT.SHORTCUT_CONTENT_URI_NO_NOTIFICATION, values, where, null) == 0) {
            cr.insert(LauncherSettings.SHORTCUT.SHORTCUT_CONTENT_URI_NO_NOTIFICATION, values);
        }
    }

    static void deleteItemFromDatabase(Context context, ItemInfo item) {
        // Deletes through the uri built from item.id, with no extra selection.
        context.getContentResolver().delete(LauncherSettings.Favorites.getContentUri(item.id, false), null, null);
    }

    /** 删除文件夹中的各项 */
    static void deleteUserFolderContentsFromDatabase(Context context, FolderInfo info) {
        // Removes every row whose container is the folder's id; the folder's own row is not
        // touched here.
        context.getContentResolver().delete(LauncherSettings.Favorites.CONTENT_URI_NO_NOTIFICATION,
                LauncherSettings.Favorites.CONTAINER + "=" + info.id, null);
    }
}
