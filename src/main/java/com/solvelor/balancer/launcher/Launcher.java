package com.solvelor.balancer.launcher;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.solvelor.balancer.clock.ClockInfo;
import com.solvelor.balancer.clock.ClockView;
import com.solvelor.balancer.fileexplorer.FileExplorer;

import java.util.ArrayList;

/**
 * 桌面：时钟、底部快捷栏和应用列表。
 */
public class Launcher extends Activity implements View.OnClickListener {
    static final String PREFERENCES = "com.solvelor.balancer.launcher_preferences";

    private static final int MENU_EDIT = Menu.FIRST;
    private static final int MENU_DONE = Menu.FIRST + 1;
    private static final int MENU_FILE_EXPLORER = Menu.FIRST + 2;

    /** 正在读取应用列表 */
    boolean loadingApps;
    /** 为真时应用列表中的长按不再拖动 */
    boolean longClickDisabled;

    private DragCallback dragController;
    private View home;
    private AllAppsView allApps;

    /** 安装、卸载、更新应用时刷新应用列表 */
    private final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String packageName = intent.getData().getSchemeSpecificPart();
            boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            if (Intent.ACTION_PACKAGE_CHANGED.equals(action)
                    || (Intent.ACTION_PACKAGE_ADDED.equals(action) && replacing)) {
                allApps.updateApps(findApps(packageName));
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action) && !replacing) {
                allApps.removeApps(findApps(packageName));
            } else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                allApps.addApps(LauncherModel.loadApps(Launcher.this, packageName));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcher);
        dragController = (DragCallback) findViewById(R.id.drag_layer);
        home = findViewById(R.id.home);

        // 应用列表：设置为竖向时是网格，否则横向分页
        SharedPreferences pref = getSharedPreferences(PREFERENCES, MODE_PRIVATE);
        String orientation = pref.getString(CustomizeInfo.SETTING_APPGRID_ORIENTATION,
                CustomizeInfo.APPGRID_ORIENTATION_HORIZONTAL);
        int layout = CustomizeInfo.APPGRID_ORIENTATION_VERTICAL.equals(orientation)
                ? R.layout.all_apps_2d : R.layout.all_apps_land;
        allApps = (AllAppsView) getLayoutInflater().inflate(layout, dragController, false);
        dragController.addView(allApps);
        allApps.setLauncher(this);
        allApps.setDragController(dragController);
        allApps.bindViews(dragController);

        ClockInfo clock = new ClockInfo(this, (ViewGroup) home);
        ((ViewGroup) home).addView(clock.mClockView);

        findViewById(R.id.all_apps_button).setOnClickListener(this);

        allApps.updateItemStates();
        loadApps();

        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addDataScheme("package");
        registerReceiver(packageReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(packageReceiver);
        super.onDestroy();
    }

    /** 在后台读取应用并分类，读完后显示 */
    private void loadApps() {
        loadingApps = true;
        new Thread(new Runnable() {
            public void run() {
                ArrayList<AppInfo> apps = LauncherModel.loadApps(Launcher.this, null);
                CategoryManager.initAppCategoy(Launcher.this, apps);
                runOnUiThread(new Runnable() {
                    public void run() {
                        loadingApps = false;
                        allApps.setAppList(CategoryManager.getApps(CategoryInfo.ALL));
                    }
                });
            }
        }).start();
    }

    /** 应用列表中这个包的应用 */
    private static ArrayList<AppInfo> findApps(String packageName) {
        ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
        for (AppInfo app : CategoryManager.getApps(CategoryInfo.ALL)) {
            if (app.intent.getComponent().getPackageName().equals(packageName)) {
                apps.add(app);
            }
        }
        return apps;
    }

    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof ClockInfo) {
            // 点时钟切换12/24小时制
            ClockView clockView = ((ClockInfo) tag).mClockView;
            clockView.setIs12Hour(!clockView.getIs12Hour());
        } else if (v.getId() == R.id.all_apps_button) {
            allApps.setOpenProgress(1f);
        }
    }

    void closeAllApps() {
        allApps.setOpenProgress(0f);
    }

    /** 编辑模式下拖动应用：列表留着，好放到分类按钮上 */
    void closeAllAppsInEditMode() {
        allApps.prepareDrag();
    }

    /** 应用列表打开（1）或关闭（0）后，桌面随之隐藏或显示 */
    void setAllAppsProgress(float progress) {
        home.setVisibility(progress > 0f ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        if (allApps.isOpen()) {
            closeAllApps();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add(0, MENU_EDIT, 0, R.string.menu_edit).setIcon(android.R.drawable.ic_menu_edit);
        menu.add(0, MENU_DONE, 0, R.string.menu_done).setIcon(android.R.drawable.ic_menu_close_clear_cancel);
        menu.add(0, MENU_FILE_EXPLORER, 0, R.string.menu_file_explorer).setIcon(android.R.drawable.ic_menu_agenda);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        boolean open = allApps.isOpen();
        menu.findItem(MENU_EDIT).setVisible(open && !allApps.isEditMode());
        menu.findItem(MENU_DONE).setVisible(open && allApps.isEditMode());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case MENU_EDIT:
            allApps.refreshEditMode();
            allApps.updateItemStates();
            return true;
        case MENU_DONE:
            allApps.updateView();
            allApps.updateItemStates();
            return true;
        case MENU_FILE_EXPLORER:
            startActivity(new Intent(this, FileExplorer.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
