/*
 * Runs the home screen. onCreate applies the rotation and fullscreen preferences, chooses the
 * app-list layout, wires the four dock shortcut views as click, long-click and drop targets,
 * starts loading apps in the background and listens for package changes. The dock state lives in
 * the static items list, with index 0 for the all-apps button, 1-4 for the shortcuts and 5 for the
 * background. That list is rebuilt from the defaults and then from saved records on every
 * onResume, and bindDock then draws it. A long press sends a shortcut's index as the request code
 * to the icon chooser, and onActivityResult saves the chosen icon under it.
 */
package com.solvelor.balancer.launcher;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.solvelor.balancer.balancer.BalancerPanel;
import com.solvelor.balancer.clock.ClockInfo;
import com.solvelor.balancer.clock.ClockView;
import com.solvelor.balancer.fileexplorer.FileExplorer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 桌面：时钟、底部快捷栏和应用列表。
 */
public class Launcher extends Activity implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Name of the private preferences file read for rotation, fullscreen, app-grid orientation and
     * the dock background.
     */
    static final String PREFERENCES = "com.solvelor.balancer.launcher_preferences";

    /**
     * Menu ids are consecutive from Menu.FIRST; BalancerTest opens the balancer with Menu.FIRST +
     * 4, so renumbering these breaks it.
     */
    private static final int MENU_EDIT = Menu.FIRST;
    private static final int MENU_DONE = Menu.FIRST + 1;
    private static final int MENU_FILE_EXPLORER = Menu.FIRST + 2;
    private static final int MENU_PHONE_INFO = Menu.FIRST + 3;
    private static final int MENU_BALANCER = Menu.FIRST + 4;
    private static final int MENU_SETTINGS = Menu.FIRST + 5;

    /** 设置界面的请求码（1-4为底部栏快捷方式换图标） */
    private static final int REQUEST_SETTINGS = 100;

    /**
     * Entry i is dock slot i + 1 and matches items index i + 1.
     */
    private static final int[] SHORTCUT_IDS = { R.id.dock_shortcut_1, R.id.dock_shortcut_2, R.id.dock_shortcut_3,
            R.id.dock_shortcut_4 };

    /** 底部栏：0所有应用按钮，1-4快捷方式，5背景 */
    static ArrayList<BottomShortcutInfo> items = new ArrayList<BottomShortcutInfo>();

    /** 桌面上的文件夹（此版本的桌面不显示文件夹） */
    static final HashMap<Long, FolderInfo> folders = new HashMap<Long, FolderInfo>();

    /** 正在读取应用列表 */
    boolean loadingApps;
    /** 为真时应用列表中的长按不再拖动 */
    boolean longClickDisabled;

    private DragCallback dragController;
    private View home;
    private AllAppsView allApps;
    private PhoneInfoView phoneInfo;
    private BalancerPanel balancer;
    private View dock;
    private ImageView allAppsButton;
    private final BottomShortcutView[] shortcutViews = new BottomShortcutView[4];

    /** 消息1：底部栏改了，重画 */
    private final Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Code 1 redraws the dock from items as they stand, without reading storage again; any
            // other code is ignored.
            if (msg.what == 1) {
                bindDock();
            }
        }
    };

    /** 安装、卸载、更新应用时刷新应用列表 */
    private final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter accepts only the package scheme, so the data URI's scheme-specific part
            // is the package name.
            String packageName = intent.getData().getSchemeSpecificPart();
            boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            // An update sends a replacing REMOVED and then a replacing ADDED; the REMOVED is
            // skipped below and the ADDED swaps the old entries for new ones here, so the final
            // branch sees only fresh installs.
            if (Intent.ACTION_PACKAGE_CHANGED.equals(action)
                    || (Intent.ACTION_PACKAGE_ADDED.equals(action) && replacing)) {
                // 旧的按它们的分类移除，再放入重新读取的（新的名称和图标）
                allApps.removeApps(findApps(packageName));
                // The old entries are found through CategoryManager's ALL list before the reloaded
                // ones are added.
                allApps.updateApps(LauncherModel.loadApps(Launcher.this, packageName));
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
        // 全局设置：屏幕旋转、全屏
        SharedPreferences pref = getSharedPreferences(PREFERENCES, MODE_PRIVATE);
        // Rotation is off by default, which locks the screen to portrait.
        if (pref.getBoolean(CustomizeInfo.SETTING_CHECKBOX_GENERAL_ROTATION, false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (pref.getBoolean(CustomizeInfo.SETTING_CHECKBOX_GENERAL_FULLSCREEN, false)) {
            // The window flag is set before setContentView.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.launcher);
        phoneInfo = (PhoneInfoView) findViewById(R.id.phone_info);
        phoneInfo.setLauncher(this);
        // The drag layer is the root layout; the app list is added to it so drags from the list
        // run in the same layer as the dock.
        dragController = (DragCallback) findViewById(R.id.drag_layer);
        home = findViewById(R.id.home);

        // 应用列表：设置为竖向时是网格，否则横向分页
        String orientation = pref.getString(CustomizeInfo.SETTING_APPGRID_ORIENTATION,
                CustomizeInfo.APPGRID_ORIENTATION_HORIZONTAL);
        // Any stored value other than vertical, including the horizontal default, selects the
        // paged landscape layout.
        int layout = CustomizeInfo.APPGRID_ORIENTATION_VERTICAL.equals(orientation)
                ? R.layout.all_apps_2d : R.layout.all_apps_land;
        // Inflated with the drag layer as parent for its layout params but not attached, then
        // added explicitly.
        allApps = (AllAppsView) getLayoutInflater().inflate(layout, dragController, false);
        dragController.addView(allApps);
        allApps.setLauncher(this);
        allApps.setDragController(dragController);
        allApps.bindViews(dragController);

        ClockInfo clock = new ClockInfo(this, (ViewGroup) home);
        ((ViewGroup) home).addView(clock.mClockView);

        dock = findViewById(R.id.dock);
        allAppsButton = (ImageView) findViewById(R.id.all_apps_button);
        allAppsButton.setOnClickListener(this);
        for (int i = 0; i < 4; i++) {
            shortcutViews[i] = (BottomShortcutView) findViewById(SHORTCUT_IDS[i]);
            shortcutViews[i].setLauncher(this);
            // Category i + 1 ties the view to its items index and its slot in defaultBSIs.
            shortcutViews[i].setCategory(i + 1);
            shortcutViews[i].setOnClickListener(this);
            shortcutViews[i].setOnLongClickListener(this);
            // Registering the shortcuts lets apps dragged from the list be dropped onto the dock;
            // the call expects BottomShortcutView to be a DragOverlay.
            dragController.registerDropTarget(shortcutViews[i]);
        }

        allApps.updateItemStates();
        // Loading is asynchronous, so the list is filled later by setAppList.
        loadApps();

        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addDataScheme("package");
        // Registered here and unregistered in onDestroy, so it lives as long as the activity.
        registerReceiver(packageReceiver, filter);
    }

    /** 底部栏可能在设置中改过，每次回到桌面都重读 */
    @Override
    protected void onResume() {
        super.onResume();
        // loadDock has to run first: bindDock reads items 0 to 5 and fails if the list is shorter.
        loadDock();
        bindDock();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(packageReceiver);
        phoneInfo.unregisterStatusReceiver();
        super.onDestroy();
    }

    /** 在后台读取应用并分类，读完后显示 */
    private void loadApps() {
        // Stays true until the UI-thread callback below clears it.
        loadingApps = true;
        new Thread(new Runnable() {
            public void run() {
                // A null package name asks for every app.
                ArrayList<AppInfo> apps = LauncherModel.loadApps(Launcher.this, null);
                // Sorting into categories also runs on the worker thread, before anything touches
                // the UI.
                CategoryManager.initAppCategoy(Launcher.this, apps);
                runOnUiThread(new Runnable() {
                    public void run() {
                        loadingApps = false;
                        // Views may be touched only from the UI thread, hence runOnUiThread.
                        allApps.setAppList(CategoryManager.getApps(CategoryInfo.ALL));
                    }
                });
            }
        }).start();
    }

    /** 底部栏各项：默认的，再用数据库中保存的替换 */
    private void loadDock() {
        BottomShortcutInfo.initDefaultBSIs(this);
        items.clear();
        // Filled in the order all-apps, default shortcuts, background; bindDock reads index 5 as
        // the background, so this relies on defaultBSIs holding four entries.
        items.add(BottomShortcutInfo.clone(BottomShortcutInfo.defaultAllApps));
        for (BottomShortcutInfo item : BottomShortcutInfo.defaultBSIs) {
            items.add(BottomShortcutInfo.clone(item));
        }
        items.add(BottomShortcutInfo.clone(BottomShortcutInfo.defaultDockBarBg));
        // Saved records replace the defaults they match.
        LauncherModel.loadItems(this, items);
    }

    private void bindDock() {
        allAppsButton.setImageBitmap(items.get(0).iconinfo.renderIcon(this));
        for (int i = 0; i < 4; i++) {
            // The item becomes the view's tag so onClick and onLongClick can find it.
            shortcutViews[i].setTag(items.get(i + 1));
            shortcutViews[i].setImageBitmap(items.get(i + 1).iconinfo.renderIcon(this));
        }
        boolean showBackground = getSharedPreferences(PREFERENCES, MODE_PRIVATE)
                .getBoolean(CustomizeInfo.SETTING_CHECKBOX_DOCK_BACKGROUND, true);
        // The background is shown unless the preference turns it off; null removes it.
        dock.setBackgroundDrawable(showBackground ? new BitmapDrawable(getResources(), items.get(5).iconinfo.icon) : null);
    }

    Handler getUiHandler() {
        return uiHandler;
    }

    /** 此版本的桌面不显示小部件，没有视图要移除 */
    void removeAppWidget(WidgetInfo widget) {
    }

    static void removeFolder(FolderInfo folder) {
        folders.remove(folder.id);
    }

    /** 应用列表中这个包的应用 */
    private static ArrayList<AppInfo> findApps(String packageName) {
        ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
        for (AppInfo app : CategoryManager.getApps(CategoryInfo.ALL)) {
            // Matched by the package of each app's component.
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
            // Progress 1 opens the list; setAllAppsProgress then hides the home view.
            allApps.setOpenProgress(1f);
        } else if (tag instanceof BottomShortcutInfo) {
            try {
                // A shortcut whose activity no longer resolves shows a message instead of
                // crashing.
                startActivity(((BottomShortcutInfo) tag).intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** 长按底部栏快捷方式：换图标 */
    public boolean onLongClick(View v) {
        BottomShortcutInfo item = (BottomShortcutInfo) v.getTag();
        Intent intent = new Intent(this, ShortcutCustomActivity.class);
        intent.putExtra("bundle_sc_title", item.title);
        intent.putExtra("bundle_sc_icon", item.iconinfo.renderIcon(this));
        // The request code is the item's index, 1 to 4, which onActivityResult uses to find the
        // slot; 100 is kept for settings.
        startActivityForResult(intent, items.indexOf(item));
        return true;
    }

    /** 换图标的结果：挑选的图标，或默认图标 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 从设置回来：按新的设置重建桌面
        if (requestCode == REQUEST_SETTINGS) {
            // recreate runs onCreate again, so the new orientation, fullscreen and grid settings
            // take effect.
            recreate();
            return;
        }
        // Only result code 1 carries a choice; a cancel or any other code leaves the item
        // unchanged.
        if (resultCode != 1) {
            return;
        }
        BottomShortcutInfo item = items.get(requestCode);
        Bitmap icon = data.getParcelableExtra("bundle_sc_icon");
        if (data.getBooleanExtra("bundle_sc_default", false)) {
            // With the default flag set, an item with a negative position takes its slot's
            // built-in icon, for example request code 2 gives defaultBSIs[1]; otherwise it takes
            // the icon of the activity its intent resolves to, or the generic shortcut drawable
            // when nothing resolves.
            if (item.position < 0) {
                icon = BottomShortcutInfo.defaultBSIs[requestCode - 1].iconinfo.icon;
            } else {
                PackageManager pm = getPackageManager();
                ResolveInfo info = pm.resolveActivity(item.intent, 0);
                icon = Utilities.createIconBitmap(info == null ? getResources().getDrawable(R.drawable.bottom_default_shortcut)
                        : info.activityInfo.loadIcon(pm), this);
            }
        }
        // The path and resource id are cleared so only the bitmap remains set as the icon.
        item.iconinfo.icon = icon;
        item.iconinfo.iconpath = null;
        item.iconinfo.icon_resId = 0;
        // The dock is not redrawn here; onResume runs after this result, reloads the saved items
        // and redraws them.
        LauncherModel.saveItem(this, item, item.position);
    }

    /** 显示或隐藏Balancer面板，第一次显示时才载入（并连接天气服务） */
    public void showBalancer(boolean show) {
        // Built the first time it is shown; a hide request before that does nothing.
        if (balancer == null) {
            if (!show) {
                return;
            }
            // A ViewStub can be inflated only once, and the null check above makes sure this runs
            // once.
            balancer = (BalancerPanel) ((ViewStub) findViewById(R.id.balancer_stub)).inflate();
            balancer.setLauncher(this);
        }
        balancer.setVisibility(show ? View.VISIBLE : View.GONE);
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
        // Any progress above 0 hides the home view, and 0 shows it again.
        home.setVisibility(progress > 0f ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back closes the balancer first, then phone info, then the app list. When none is open it
        // does nothing, and since super is never called the activity is not finished.
        if (balancer != null && balancer.isShown()) {
            showBalancer(false);
        } else if (phoneInfo.isShown()) {
            phoneInfo.hideView();
        } else if (allApps.isOpen()) {
            closeAllApps();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add(0, MENU_EDIT, 0, R.string.menu_edit).setIcon(android.R.drawable.ic_menu_edit);
        menu.add(0, MENU_DONE, 0, R.string.menu_done).setIcon(android.R.drawable.ic_menu_close_clear_cancel);
        menu.add(0, MENU_FILE_EXPLORER, 0, R.string.menu_file_explorer).setIcon(android.R.drawable.ic_menu_agenda);
        menu.add(0, MENU_PHONE_INFO, 0, R.string.menu_phone_info).setIcon(android.R.drawable.ic_menu_info_details);
        menu.add(0, MENU_BALANCER, 0, R.string.menu_balancer).setIcon(android.R.drawable.ic_menu_compass);
        menu.add(0, MENU_SETTINGS, 0, R.string.menu_settings).setIcon(android.R.drawable.ic_menu_preferences);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        boolean open = allApps.isOpen();
        // Both items are shown only while the list is open, and the edit mode decides which one.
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
        case MENU_PHONE_INFO:
            phoneInfo.refreshStatus();
            return true;
        case MENU_BALANCER:
            showBalancer(true);
            return true;
        case MENU_SETTINGS:
            // 应用列表的小图，给背景设置预览用
            allApps.releaseMemory();
            // Started for a result so that the return triggers recreate.
            startActivityForResult(new Intent(this, CustomizePreference.class), REQUEST_SETTINGS);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
