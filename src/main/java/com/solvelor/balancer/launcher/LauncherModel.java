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
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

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
        private final Collator collator = Collator.getInstance();

        public final int compare(AppInfo a, AppInfo b) {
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
        mainIntent.setPackage(packageName);
        List<ResolveInfo> infos = pm.queryIntentActivities(mainIntent, 0);

        ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
        for (ResolveInfo info : infos) {
            AppInfo app = new AppInfo();
            ComponentName cn = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            app.intent = new Intent(Intent.ACTION_MAIN);
            app.intent.addCategory(Intent.CATEGORY_LAUNCHER);
            app.intent.setComponent(cn);
            app.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            app.title = info.loadLabel(pm);
            app.iconBitmap = drawableToBitmap(info.loadIcon(pm));
            app.removable = (info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
            apps.add(app);
        }
        Collections.sort(apps, APP_COMPARATOR);
        return apps;
    }

    private static Bitmap drawableToBitmap(Drawable icon) {
        int width = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : 48;
        int height = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : 48;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, width, height);
        icon.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 取应用的分类。
     * @param key "包名_类名"
     */
    static int getAppCategoryMId(Context context, String key) {
        int category = 0;
        Cursor c = context.getContentResolver().query(LauncherSettings.APPCATEGORY.APPCATEGORY_CONTENT_URI,
                new String[] { LauncherSettings.APPCATEGORY.CATEGORY_ID },
                LauncherSettings.APPCATEGORY.INTENT + "=?", new String[] { key }, null);
        if (c != null) {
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
        if (cr.update(LauncherSettings.APPCATEGORY.APPCATEGORY_CONTENT_URI, values,
                LauncherSettings.APPCATEGORY.INTENT + "=?", new String[] { key }) == 0) {
            cr.insert(LauncherSettings.APPCATEGORY.APPCATEGORY_CONTENT_URI, values);
        }
    }
}
