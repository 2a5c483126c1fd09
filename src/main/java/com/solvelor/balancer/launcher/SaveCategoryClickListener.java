/*
 * Saves the category dialog. For each of the first count apps in data, it sets or clears the
 * current category's bit in the app's category mask from the adapter's check flags. Only masks
 * that changed are stored. The current category list is then rebuilt from apps whose new mask
 * holds that category, and the edit bar shows only when the list ends up empty.
 */
package com.solvelor.balancer.launcher;

import android.content.ComponentName;
import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * 分类对话框的保存：按勾选改写各应用的分类并存储，刷新当前分类。
 */
final class SaveCategoryClickListener implements DialogInterface.OnClickListener {
    final AllAppsView view;
    private final CategoryAdapter adapter;
    /**
     * Must not exceed data.size() or the flags length, since flags[i] is read alongside
     * data.get(i).
     */
    private final int count;
    private final ArrayList data;

    SaveCategoryClickListener(AllAppsView view, CategoryAdapter adapter, int count, ArrayList data) {
        this.view = view;
        this.adapter = adapter;
        this.count = count;
        this.data = data;
    }

    public final void onClick(DialogInterface dialog, int which) {
        boolean[] flags = adapter.getFlags();
        ArrayList<AppInfo> category = CategoryManager.getApps(view.currentCategory);
        category.clear();
        for (int i = 0; i < count; i++) {
            AppInfo app = (AppInfo) data.get(i);
            int mask = CategoryManager.setAppsMIdBit(app.categories, view.currentCategory, flags[i]);
            if (mask != app.categories) {
                app.categories = mask;
                ComponentName cn = app.intent.getComponent();
                // The storage key joins package and class with an underscore, e.g.
                // "com.a_com.a.Main".
                LauncherModel.saveCategory(view.launcher, cn.getPackageName() + "_" + cn.getClassName(), mask);
            }
            if (CategoryManager.isAppsCId(mask, view.currentCategory)) {
                category.add(app);
            }
        }
        view.setAppList(category);
        view.setEditBarVisible(category.size() == 0);
    }
}
