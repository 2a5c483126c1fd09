/*
 * A launcher panel with two tabs: an info tab that shows device, SIM, screen, memory and sensor
 * details from infoMap in an expandable list, and a running tab that lists non-system apps with
 * CPU and memory figures taken from one run of top. Above them, a row of indicators shows Wi-Fi,
 * GPS, ringer, vibrate and Bluetooth state, and the static toggle methods here change GPS, sound,
 * vibrate and Bluetooth. onFinishInflate binds the child views and listeners and registers
 * statusReceiver, and setLauncher must follow it to create both adapters. refreshStatus syncs
 * every indicator, shows the loading overlay and posts message 0 to handler. The static helpers
 * take the view explicitly and fill the shared infoMap, cpuRows and runningItems that the adapters
 * display.
 */
package com.solvelor.balancer.launcher;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Every indicator has a portrait and a landscape drawable set, chosen by the orientation read once
 * in onFinishInflate.
 */
public class PhoneInfoView extends RelativeLayout {
    private ListView runningList;

    private ExpandableListView infoList;

    private TextView runningTab;

    private TextView infoTab;

    private LinearLayout infoLayout;

    private RelativeLayout runningLayout;

    /**
     * Memory gauge; it is given the used percentage computed in refreshMemory.
     */
    private PhoneInfoMem memView;

    private TextView memText;

    private TextView refreshButton;

    CheckBox selectAllCheck;

    private TextView selectAllButton;

    private TextView killButton;

    private ImageView wifiIcon;

    private View wifiLight;

    ImageView gpsIcon;

    private RelativeLayout wifiLayout;

    View gpsLight;

    private RelativeLayout gpsLayout;

    ImageView soundIcon;

    View soundLight;

    private RelativeLayout soundLayout;

    ImageView vibrateIcon;

    View vibrateLight;

    private RelativeLayout vibrateLayout;

    private ImageView bluetoothIcon;

    private View bluetoothLight;

    private RelativeLayout bluetoothLayout;

    /**
     * Total memory in the units of the MemTotal line, taken from the first space-separated token
     * of that value.
     */
    private int memTotal;

    /**
     * Available memory in KB, from ActivityManager.MemoryInfo.availMem shifted right by 10.
     */
    private int memFreeKb;

    /**
     * Holds the used amount for one step inside refreshMemory, then the used percentage from 0 to
     * 100.
     */
    private int memUsedPercent;

    /**
     * Battery gauge that updateBattery redraws from batteryInfo.batteryLevel.
     */
    PhoneInfoBattery batteryView;

    TextView batteryText;

    /**
     * Loading overlay; refreshStatus shows it and hideLoading hides it.
     */
    LinearLayout loadingLayout;

    /**
     * Set only by setLauncher; refreshMemory and loadDeviceInfo use it for system services, so it
     * must be set before they run.
     */
    Launcher launcher;

    InfoExpandableAdapter infoAdapter;

    RunningAppAdapter runningAdapter;

    /**
     * Created in the constructor; refreshStatus posts message 0 to it after syncing the
     * indicators.
     */
    Handler handler;

    /**
     * Configuration orientation captured in onFinishInflate; it is not reread, so the drawable set
     * stays fixed for the life of the view.
     */
    int orientation;

    /**
     * Instance initializers run after the super constructor, so getContext() already returns the
     * context here; the three group titles are passed to the info adapter in setLauncher.
     */
    private String[] titles = {
            getContext().getResources().getString(R.string.platformInfo),
            getContext().getResources().getString(R.string.hardwareInfo),
            getContext().getResources().getString(R.string.sensorInfo) };

    AudioManager audioManager;

    /**
     * RunningAppsInfo rows for the running tab; loadRunningApps clears and refills this same list
     * instead of replacing it.
     */
    ArrayList runningItems = new ArrayList();

    /**
     * Source of the battery level that updateBattery shows.
     */
    PhoneInfo batteryInfo = new PhoneInfo();

    /**
     * Rows of top output as String arrays, each exactly PhoneInfo.Length_ProcStat fields long;
     * findProcessUsage reads them by PhoneInfo index constants.
     */
    private List cpuRows = new ArrayList();

    /**
     * Key-value details shown on the info tab, such as dev_model, sim_state, screen_size and
     * mem_total; the meminfo and cpuinfo parsers, refreshMemory and loadDeviceInfo write to it.
     */
    HashMap infoMap = new HashMap<String, String>();

    /**
     * Sensor list; loadDeviceInfo replaces it and passes the new list to infoAdapter.
     */
    List sensors = new ArrayList();

    int wifiChangeCount;

    /**
     * 1 means the info tab; any other value means the running tab, as switchTab reads it.
     */
    int tabState = 1;

    /**
     * Reset to 0 each time toggleBluetooth runs.
     */
    int bluetoothChangeCount;

    /**
     * Output of findProcessUsage for the last package looked up; " " when no row matched.
     */
    String cpuText = " ";

    String memInfoText = " ";

    WifiManager wifiManager;

    /**
     * Registered for Wi-Fi, battery and Bluetooth state broadcasts in onFinishInflate and released
     * only by unregisterStatusReceiver.
     */
    private BroadcastReceiver statusReceiver = new StateChangeReceiver(this);

    /**
     * Context passed to the constructor, later handed to InfoExpandableAdapter.
     */
    private Context context;

    /**
     * Delegates to the two-argument constructor; defStyle is not passed on.
     */
    public PhoneInfoView(Context context, AttributeSet set, int defStyle) {
        this(context, set);
    }

    public PhoneInfoView(Context context, AttributeSet set) {
        super(context, set);
        this.context = context;
        // Grabs touch focus without click sounds; the system services read here back refreshStatus
        // and the toggles.
        setSoundEffectsEnabled(false);
        setFocusableInTouchMode(true);
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        handler = new PhoneInfoHandler(this);
    }

    
    /**
     * Mode 1 shows the info layout; any other value shows the running layout after refreshing
     * memory, so the gauge is current when that tab appears. The tab backgrounds swap between
     * focused and plain drawables to mark the active tab.
     */
    void switchTab(int mode) {
        if (mode == 1) {
            infoLayout.setVisibility(VISIBLE);
            runningLayout.setVisibility(GONE);
            infoTab.setBackgroundResource(R.drawable.infoview_focus);
            runningTab.setBackgroundResource(R.drawable.runningview);
        } else {
            // Runs before the layout switch and needs launcher, so setLauncher must already have
            // been called.
            refreshMemory();
            infoLayout.setVisibility(GONE);
            runningLayout.setVisibility(VISIBLE);
            infoTab.setBackgroundResource(R.drawable.infoview);
            runningTab.setBackgroundResource(R.drawable.runningview_focus);
        }
    }

    /**
     * Reads "key : value" lines from the cpuinfo command output and stores four known keys in
     * infoMap; a null input leaves infoMap untouched.
     */
    private void parseCpuInfo(String cpuInfo) {
        if (cpuInfo != null) {
            ArrayList itemsList = new ArrayList();
            // Splitting on runs of newlines drops empty lines, and each trimmed line is then split
            // on runs of colons.
            String[] itemsArray = cpuInfo.split("[\n]+");
            for (int i = 0; i < itemsArray.length; i++) {
                String itemString = itemsArray[i];
                itemString = itemString.trim();
                String[] item = itemString.split("[:]+");
                // Only lines with exactly one colon group survive; for example "BogoMIPS : 38.40"
                // gives ["BogoMIPS", "38.40"], while a line whose value itself contains a colon
                // gives three parts and is skipped.
                if (item.length == 2) {
                    item[0] = item[0].trim();
                    item[1] = item[1].trim();
                    itemsList.add(item);
                }
            }
            for (Iterator iterator = itemsList.iterator(); iterator.hasNext();) {
                String[] stringsArray = (String[]) iterator.next();
                String content = stringsArray[0];
                if (content != null) {
                    if (content.equals("Processor")) {
                        infoMap.put("cpu_processor", stringsArray[1]);
                        continue;
                    }
                    if (content.equals("BogoMIPS")) {
                        // The raw BogoMIPS value gets " MHz" appended, so "38.40" is stored as
                        // "38.40 MHz".
                        infoMap.put("cpu_bogomips", stringsArray[1] + " MHz");
                        continue;
                    }
                    if (content.equals("CPU architecture")) {
                        infoMap.put("cpu_architecture", stringsArray[1]);
                        continue;
                    }
                    // Unmatched keys are ignored; a key that appears more than once keeps its last
                    // value.
                    if (content.equals("CPU revision")) {
                        infoMap.put("cpu_revision", stringsArray[1]);
                    }
                }
            }
            return;
        }
    }

    /**
     * State 0 shows the on light, 1 the off light, and any other value, such as the 2 used while a
     * change is pending, shows the middle light with the on icon.
     */
    void updateWifiIcon(int state) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (state == 0) {
                wifiIcon.setImageResource(R.drawable.ic_appwidget_settings_wifi_on);
                wifiLight.setBackgroundResource(R.drawable.appwidget_settings_ind_on_v_l);
            } else if (state == 1) {
                wifiIcon.setImageResource(R.drawable.ic_appwidget_settings_wifi_off);
                wifiLight.setBackgroundResource(R.drawable.appwidget_settings_ind_off_v_l);
            } else {
                wifiIcon.setImageResource(R.drawable.ic_appwidget_settings_wifi_on);
                wifiLight.setBackgroundResource(R.drawable.appwidget_settings_ind_mid_v_l);
            }
        } else if (state == 0) {
            wifiIcon.setImageResource(R.drawable.ic_appwidget_settings_wifi_on);
            wifiLight.setBackgroundResource(R.drawable.appwidget_settings_ind_on_l);
        } else if (state == 1) {
            wifiIcon.setImageResource(R.drawable.ic_appwidget_settings_wifi_off);
            wifiLight.setBackgroundResource(R.drawable.appwidget_settings_ind_off_l);
        } else {
            wifiIcon.setImageResource(R.drawable.ic_appwidget_settings_wifi_on);
            wifiLight.setBackgroundResource(R.drawable.appwidget_settings_ind_mid_l);
        }
    }

    /**
     * Static entry point that only forwards the state code to updateWifiIcon.
     */
    static void showWifiState(PhoneInfoView view, int state) {
        view.updateWifiIcon(state);
    }

    /**
     * Same line parsing as parseCpuInfo, applied to the meminfo command output; it stores
     * MemTotal, MemFree and Inactive under mem_total, mem_free and mem_inactive.
     */
    private void parseMemInfo(String memInfo) {
        if (memInfo != null) {
            ArrayList itemsList = new ArrayList();
            String[] itemsArray = memInfo.split("[\n]+");
            for (int i = 0; i < itemsArray.length; i++) {
                String itemString = itemsArray[i];
                itemString = itemString.trim();
                String[] item = itemString.split("[:]+");
                if (item.length == 2) {
                    item[0] = item[0].trim();
                    item[1] = item[1].trim();
                    itemsList.add(item);
                }
            }
            for (Iterator iterator = itemsList.iterator(); iterator.hasNext();) {
                String[] stringsArray = (String[]) iterator.next();
                String content = stringsArray[0];
                if (content != null) {
                    if (content.equals("MemTotal")) {
                        infoMap.put("mem_total", stringsArray[1]);
                        continue;
                    }
                    if (content.equals("MemFree")) {
                        // Overwrites the mem_free value that refreshMemory put just before this
                        // parser runs, so the info tab shows the MemFree line whenever one is
                        // present.
                        infoMap.put("mem_free", stringsArray[1]);
                        continue;
                    }
                    if (content.equals("Inactive")) {
                        infoMap.put("mem_inactive", stringsArray[1]);
                    }
                }
            }
            return;
        }
    }

    /**
     * Same 0/1/other state coding as updateWifiIcon; toggleBluetooth passes 2 to show the middle
     * light while the adapter changes state.
     */
    void updateBluetoothIcon(int state) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (state == 0) {
                bluetoothIcon.setImageResource(R.drawable.ic_appwidget_settings_bluetooth_on);
                bluetoothLight.setBackgroundResource(R.drawable.appwidget_settings_ind_on_v_c);
            } else if (state == 1) {
                bluetoothIcon.setImageResource(R.drawable.ic_appwidget_settings_bluetooth_off);
                bluetoothLight.setBackgroundResource(R.drawable.appwidget_settings_ind_off_v_c);
            } else {
                bluetoothIcon.setImageResource(R.drawable.ic_appwidget_settings_bluetooth_on);
                bluetoothLight.setBackgroundResource(R.drawable.appwidget_settings_ind_mid_v_c);
            }
        } else if (state == 0) {
            bluetoothIcon.setImageResource(R.drawable.ic_appwidget_settings_bluetooth_on);
            bluetoothLight.setBackgroundResource(R.drawable.appwidget_settings_ind_on_c);
        } else if (state == 1) {
            bluetoothIcon.setImageResource(R.drawable.ic_appwidget_settings_bluetooth_off);
            bluetoothLight.setBackgroundResource(R.drawable.appwidget_settings_ind_off_c);
        } else {
            bluetoothIcon.setImageResource(R.drawable.ic_appwidget_settings_bluetooth_on);
            bluetoothLight.setBackgroundResource(R.drawable.appwidget_settings_ind_mid_c);
        }
    }

    /**
     * Rebuilds cpuRows from top output: everything up to and including the first line that
     * contains "PID" is skipped as preamble and header, and each later line is split on runs of
     * spaces. A null input leaves cpuRows as it was.
     */
    private void parseProcessList(String processInfo) {
        boolean headerSeen = false;
        if (processInfo != null) {
            cpuRows.clear();
            String[] itemsArray = processInfo.split("[\n]+");
            for (int index = 0; index < itemsArray.length; index++) {
                String itemString = itemsArray[index];
                // Any later line containing "PID" is also skipped, and only sets headerSeen again.
                if (itemString.indexOf("PID") == -1) {
                    if (headerSeen) {
                        itemString = itemString.trim();
                        String[] item = itemString.split("[ ]+");
                        // Rows with a different field count are dropped, for example a process
                        // name that contains a space, so that the fixed PhoneInfo indices always
                        // point at the right columns.
                        if (item.length == PhoneInfo.Length_ProcStat)
                            cpuRows.add(item);
                    }
                } else
                    headerSeen = true;
            }
        }
    }

    final void showLoading() {
        loadingLayout.setVisibility(VISIBLE);
    }

    /**
     * Shows whatever level batteryInfo currently holds, both in the gauge and as text such as the
     * label followed by "85%".
     */
    static void updateBattery(PhoneInfoView view) {
        int level = view.batteryInfo.batteryLevel;
        String content = view.getResources().getString(R.string.info_batteray) + String.valueOf(level) + "%";
        view.batteryView.setBatteryLevel(level);
        view.batteryText.setText(content);
        view.batteryText.setTextColor(view.getResources().getColor(R.color.batterygreen));
    }

    /**
     * Static entry point that only forwards to updateBluetoothIcon.
     */
    static void showBluetoothState(PhoneInfoView view, int state) {
        view.updateBluetoothIcon(state);
    }

    /**
     * Finds the first cpuRows entry whose name column equals packageName and sets cpuText and
     * memInfoText, for example "CPU:5%" and "Mem:" plus the RSS column. Callers read those fields
     * right after the call.
     */
    final void findProcessUsage(String packageName) {
        // Both fields are reset first, so a package with no row shows " " instead of the previous
        // package's figures.
        cpuText = " ";
        memInfoText = " ";
        for (Iterator iterator = cpuRows.iterator(); iterator.hasNext();) {
            String[] cpuItemsArray = (String[]) iterator.next();
            String cpuPackageName = cpuItemsArray[PhoneInfo.INDEX_NAME];
            if (cpuPackageName != null && cpuPackageName.equals(packageName)) {
                cpuText = "CPU:" + cpuItemsArray[PhoneInfo.INDEX_CPU];
                memInfoText = "Mem:" + cpuItemsArray[PhoneInfo.INDEX_RSS];
                break;
            }
        }
    }

    /**
     * Combines ActivityManager's available memory with the MemTotal line to drive the memory
     * gauge, and also refreshes the cpuinfo and meminfo entries in infoMap.
     */
    final void refreshMemory() {
        StringBuffer buffer = new StringBuffer();
        ActivityManager activityManager = (ActivityManager) launcher.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // Shifting right by 10 divides bytes by 1024; 524288000 bytes becomes 512000, stored as
        // "512000KB".
        buffer.append(memoryInfo.availMem >> 10);
        buffer.append("KB");
        memFreeKb = (int) (memoryInfo.availMem >> 10);
        infoMap.put("mem_free", buffer.toString());
        CommandRunner commandRunner = new CommandRunner();
        // Both commands share one try block, so an IOException from the cpuinfo run also skips the
        // meminfo run; mem_total then keeps any earlier value.
        try {
            parseCpuInfo(commandRunner.run(new String[] { PhoneInfo.SYSTEM_BIN_CAT, PhoneInfo.PROC_CPUINFO }, PhoneInfo.SYSTEM_BIN));
            parseMemInfo(commandRunner.run(new String[] { PhoneInfo.SYSTEM_BIN_CAT, PhoneInfo.PROC_MEMINFO }, PhoneInfo.SYSTEM_BIN));
        } catch (IOException e) {
            e.printStackTrace();
        }
        String memTotalText = (String) infoMap.get("mem_total");
        // Without a MemTotal value the gauge and text are left unchanged.
        if (memTotalText != null) {
            String[] memTotalTexts = memTotalText.split("[ ]+");
            memTotal = Integer.parseInt(memTotalTexts[0]);
            memUsedPercent = memTotal - memFreeKb;
            // Integer percentage, truncated: with memTotal 1024000 and memFreeKb 512000 the used
            // amount is 512000, and 512000 * 100 / 1024000 gives 50.
            memUsedPercent = (memUsedPercent * 100) / memTotal;
            memView.setMemUsage(memUsedPercent);
            String content = getResources().getString(R.string.info_mem) + String.valueOf(memUsedPercent) + "%";
            memText.setText(content);
            memText.setTextColor(getResources().getColor(R.color.batterygreen));
        }
    }

    /**
     * Fills the platform and hardware info once, while no total memory is known yet.
     */
    static void loadDeviceInfo(PhoneInfoView view) {
        // refreshMemory, called near the end of this block, stores mem_total, so once that value
        // exists later calls skip the whole block.
        if (view.infoMap.get("mem_total") == null || "".equals(view.infoMap.get("mem_total"))) {
            Context context = view.getContext();
            view.infoMap.put("dev_manufacturer", Build.MANUFACTURER);
            view.infoMap.put("dev_model", Build.MODEL);
            view.infoMap.put("dev_device", Build.DEVICE);
            view.infoMap.put("dev_product", Build.PRODUCT);
            view.infoMap.put("dev_brand", Build.BRAND);
            view.infoMap.put("dev_version", Build.VERSION.RELEASE);
            view.infoMap.put("dev_cpu", Build.CPU_ABI);
            view.infoMap.put("os_name", System.getProperty("os.name"));
            view.infoMap.put("os_version", System.getProperty("os.version"));
            view.infoMap.put("os_arch", System.getProperty("os.arch"));
            Locale locale = Locale.getDefault();
            view.infoMap.put("user_region", locale.getCountry());
            view.infoMap.put("user_language", locale.getLanguage());
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String simState = "";
            String phoneType = "";
            // States not listed, and the default, leave simState as the empty string.
            switch (telephonyManager.getSimState()) {
                case TelephonyManager.SIM_STATE_UNKNOWN:
                    simState = view.getResources().getString(R.string.sim_state_inknown);
                    break;
                case TelephonyManager.SIM_STATE_ABSENT:
                    simState = view.getResources().getString(R.string.sim_state_absent);
                    break;
                case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                    simState = view.getResources().getString(R.string.sim_state_pin_required);
                    break;
                case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                    simState = view.getResources().getString(R.string.sim_state_puk_requiret);
                    break;
                case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                    simState = view.getResources().getString(R.string.sim_state_network_locked);
                    break;
                case TelephonyManager.SIM_STATE_READY:
                    simState = view.getResources().getString(R.string.sim_state_ready);
                    break;
                default:
                    break;
            }
            // Phone types other than CDMA, GSM and NONE leave phoneType empty.
            if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA)
                phoneType = "CDMA";
            else if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM)
                phoneType = "GSM";
            else if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE)
                phoneType = "NONE";
            view.infoMap.put("sim_state", simState);
            view.infoMap.put("sim_operator", telephonyManager.getSimOperator());
            view.infoMap.put("sim_operatorname", telephonyManager.getSimOperatorName());
            view.infoMap.put("sim_countryiso", telephonyManager.getSimCountryIso());
            view.infoMap.put("sim_phonetype", phoneType);
            view.infoMap.put("sim_serial", telephonyManager.getSimSerialNumber());
            view.infoMap.put("sim_deviceid", telephonyManager.getDeviceId());
            // Pixel sizes come from the application context's display metrics, so screen_size
            // reads like "480x800" in the current orientation.
            DisplayMetrics displayMetrics = view.launcher.getApplicationContext().getResources().getDisplayMetrics();
            int widthPixels = displayMetrics.widthPixels;
            int heightPixels = displayMetrics.heightPixels;
            float density = displayMetrics.density;
            view.infoMap.put("screen_size", String.valueOf(widthPixels) + "x" + String.valueOf(heightPixels));
            view.infoMap.put("screen_density", String.valueOf(density));
            // Fills the memory keys and mem_total in infoMap before the sensor list is loaded.
            view.refreshMemory();
            // sensors is reassigned to a new list, so the adapter created in setLauncher is given
            // it through setSensors.
            view.sensors = ((SensorManager) view.launcher.getSystemService(Context.SENSOR_SERVICE))
                    .getSensorList(Sensor.TYPE_ALL);
            view.infoAdapter.setSensors(view.sensors);
        }
    }

    /**
     * Static entry point that only forwards to switchTab.
     */
    static void selectTab(PhoneInfoView view, int mode) {
        view.switchTab(mode);
    }

    /**
     * LOCATION_PROVIDERS_ALLOWED holds a comma-separated provider list; "network,gps" gives true,
     * and a null setting gives false.
     */
    final boolean isGpsEnabled() {
        String location = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        if (location != null)
            return location.contains("gps");
        else
            return false;
    }

    /**
     * Clears the select-all checkbox before hiding the overlay, so a new list does not start with
     * select-all checked.
     */
    static void hideLoading(PhoneInfoView view) {
        view.selectAllCheck.setChecked(false);
        view.loadingLayout.setVisibility(GONE);
    }

    /**
     * Asks the running adapter to redraw from its current items.
     */
    static void notifyRunningChanged(PhoneInfoView view) {
        view.runningAdapter.notifyDataSetChanged();
    }

    /**
     * Collects the running non-system applications with their CPU and memory usage from top.
     */
    static void loadRunningApps(PhoneInfoView view) {
        // Joins three sources: installed applications for labels, icons and flags, running
        // processes for what is alive, and one top run for per-process CPU and memory.
        PackageManager packageManager = view.getContext().getPackageManager();
        List<ApplicationInfo> installedApplications = packageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) view.getContext()
                .getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        ArrayList itemsList = new ArrayList();
        CommandRunner commandRunner = new CommandRunner();
        try {
            String processInfo = commandRunner.run(new String[] { PhoneInfo.SYSTEM_BIN_TOP, "-n", "1" }, PhoneInfo.SYSTEM_BIN);
            // If the command throws, parseProcessList is not called and cpuRows keeps the rows
            // from the previous call.
            view.parseProcessList(processInfo);
        } catch (IOException e) {
            Log.i("fetch_process_info", "ex=" + e.toString());
        }
        for (ActivityManager.RunningAppProcessInfo runningProcess : runningAppProcesses) {
            String processName = runningProcess.processName;
            for (ApplicationInfo applicationInfo : installedApplications) {
                // Matches on process name and stops at the first installed application sharing
                // that name.
                if (processName.equals(applicationInfo.processName)) {
                    // The panel's own process and any application with FLAG_SYSTEM set are left
                    // out of the list.
                    if (!processName.equals("com.solvelor.balancer.launcher")
                            && (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                        RunningAppsInfo item = new RunningAppsInfo();
                        item.packagename = applicationInfo.packageName;
                        item.label = String.valueOf(applicationInfo.loadLabel(packageManager));
                        item.icon = applicationInfo.loadIcon(packageManager);
                        // findProcessUsage reports through cpuText and memInfoText, so they are
                        // copied into the item right away, before the next lookup changes them.
                        view.findProcessUsage(applicationInfo.processName);
                        item.cpuInfo = view.cpuText;
                        item.memInfo = view.memInfoText;
                        itemsList.add(item);
                    }
                    break;
                }
            }
        }
        // Cleared and refilled in place so the running tab shows exactly this pass's results, then
        // handed to the adapter.
        view.runningItems.clear();
        view.runningItems.addAll(itemsList);
        view.runningAdapter.setItems(view.runningItems);
    }

    /**
     * Sets the icons to the opposite of the current GPS setting before sending the broadcast, so
     * they show the state the toggle is expected to reach.
     */
    static void toggleGps(PhoneInfoView view) {
        if (view.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (view.isGpsEnabled()) {
                view.gpsIcon.setImageResource(R.drawable.ic_appwidget_settings_gps_off);
                view.gpsLight.setBackgroundResource(R.drawable.appwidget_settings_ind_off_v_c);
            } else {
                view.gpsIcon.setImageResource(R.drawable.ic_appwidget_settings_gps_on);
                view.gpsLight.setBackgroundResource(R.drawable.appwidget_settings_ind_on_v_c);
            }
        } else if (view.isGpsEnabled()) {
            view.gpsIcon.setImageResource(R.drawable.ic_appwidget_settings_gps_off);
            view.gpsLight.setBackgroundResource(R.drawable.appwidget_settings_ind_off_c);
        } else {
            view.gpsIcon.setImageResource(R.drawable.ic_appwidget_settings_gps_on);
            view.gpsLight.setBackgroundResource(R.drawable.appwidget_settings_ind_on_c);
        }
        // Broadcast to the system settings widget provider to switch GPS
        Intent intent = new Intent();
        // Explicit target class with CATEGORY_ALTERNATIVE and data "custom:3", sent as a broadcast
        // through a PendingIntent with request code 0 and no flags.
        intent.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
        intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
        intent.setData(Uri.parse("custom:3"));
        try {
            PendingIntent.getBroadcast(view.getContext(), 0, intent, 0).send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
    }

    /**
     * From normal ringing, the ringer goes to vibrate if ringer vibration is on and to silent
     * otherwise; from silent or vibrate it goes back to normal. The indicator shows off whenever
     * the ringer leaves normal.
     */
    static void toggleSound(PhoneInfoView view) {
        int ringerMode = view.audioManager.getRingerMode();
        // Only the ringer vibrate setting is read; it picks between vibrate and silent when
        // leaving normal.
        int vibrateMode = view.audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
        if (view.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (ringerMode != AudioManager.RINGER_MODE_SILENT && ringerMode != AudioManager.RINGER_MODE_VIBRATE) {
                if (vibrateMode == AudioManager.VIBRATE_SETTING_ON)
                    view.audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                else
                    view.audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                view.soundIcon.setImageResource(R.drawable.ic_appwidget_settings_sound_ring_off);
                view.soundLight.setBackgroundResource(R.drawable.appwidget_settings_ind_off_v_c);
            } else {
                view.audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                view.soundIcon.setImageResource(R.drawable.ic_appwidget_settings_sound_ring_on);
                view.soundLight.setBackgroundResource(R.drawable.appwidget_settings_ind_on_v_c);
            }
        } else if (ringerMode != AudioManager.RINGER_MODE_SILENT && ringerMode != AudioManager.RINGER_MODE_VIBRATE) {
            if (vibrateMode == AudioManager.VIBRATE_SETTING_ON)
                view.audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
            else
                view.audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            view.soundIcon.setImageResource(R.drawable.ic_appwidget_settings_sound_ring_off);
            view.soundLight.setBackgroundResource(R.drawable.appwidget_settings_ind_off_c);
        } else {
            view.audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            view.soundIcon.setImageResource(R.drawable.ic_appwidget_settings_sound_ring_on);
            view.soundLight.setBackgroundResource(R.drawable.appwidget_settings_ind_on_c);
        }
    }

    /**
     * Flips vibration for both the ringer and notifications, decided by the ringer setting alone,
     * and moves the ringer mode along with it.
     */
    static void toggleVibrate(PhoneInfoView view) {
        int ringerMode = view.audioManager.getRingerMode();
        int vibrateMode = view.audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
        if (view.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (vibrateMode == AudioManager.VIBRATE_SETTING_ON) {
                // Turning vibration off while in vibrate mode drops to silent, so the phone does
                // not stay in a vibrate mode with vibration off.
                if (ringerMode == AudioManager.RINGER_MODE_VIBRATE)
                    view.audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                view.audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
                view.audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_OFF);
                view.vibrateIcon.setImageResource(R.drawable.ic_appwidget_settings_sound_vibrate_off);
                view.vibrateLight.setBackgroundResource(R.drawable.appwidget_settings_ind_off_v_r);
            } else {
                // Turning vibration on while silent moves to vibrate mode; normal ringing is left
                // as it is.
                if (ringerMode == AudioManager.RINGER_MODE_SILENT)
                    view.audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                view.audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON);
                view.audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_ON);
                view.vibrateIcon.setImageResource(R.drawable.ic_appwidget_settings_sound_vibrate_on);
                view.vibrateLight.setBackgroundResource(R.drawable.appwidget_settings_ind_on_v_r);
            }
        } else if (vibrateMode == AudioManager.VIBRATE_SETTING_ON) {
            if (ringerMode == AudioManager.RINGER_MODE_VIBRATE)
                view.audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            view.audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
            view.audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_OFF);
            view.vibrateIcon.setImageResource(R.drawable.ic_appwidget_settings_sound_vibrate_off);
            view.vibrateLight.setBackgroundResource(R.drawable.appwidget_settings_ind_off_r);
        } else {
            if (ringerMode == AudioManager.RINGER_MODE_SILENT)
                view.audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
            view.audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON);
            view.audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_ON);
            view.vibrateIcon.setImageResource(R.drawable.ic_appwidget_settings_sound_vibrate_on);
            view.vibrateLight.setBackgroundResource(R.drawable.appwidget_settings_ind_on_r);
        }
    }

    /**
     * Does nothing on a device without a Bluetooth adapter; otherwise it requests the opposite of
     * the current enabled state.
     */
    static void toggleBluetooth(PhoneInfoView view) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null)
            return;
        // Cleared on every toggle, before the adapter change is requested.
        view.bluetoothChangeCount = 0;
        if (bluetoothAdapter.isEnabled())
            bluetoothAdapter.disable();
        else
            bluetoothAdapter.enable();
        // Shows the intermediate state until the adapter reports the change
        view.updateBluetoothIcon(2);
    }

    /**
     * Reads the live Wi-Fi, GPS, Bluetooth, ringer and vibrate settings and redraws each
     * indicator, then shows the view and starts the loading cycle.
     */
    public final void refreshStatus() {
        if (wifiManager.isWifiEnabled())
            updateWifiIcon(0);
        else
            updateWifiIcon(1);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (isGpsEnabled()) {
                gpsIcon.setImageResource(R.drawable.ic_appwidget_settings_gps_on);
                gpsLight.setBackgroundResource(R.drawable.appwidget_settings_ind_on_v_c);
            } else {
                gpsIcon.setImageResource(R.drawable.ic_appwidget_settings_gps_off);
                gpsLight.setBackgroundResource(R.drawable.appwidget_settings_ind_off_v_c);
            }
        } else if (isGpsEnabled()) {
            gpsIcon.setImageResource(R.drawable.ic_appwidget_settings_gps_on);
            gpsLight.setBackgroundResource(R.drawable.appwidget_settings_ind_on_c);
        } else {
            gpsIcon.setImageResource(R.drawable.ic_appwidget_settings_gps_off);
            gpsLight.setBackgroundResource(R.drawable.appwidget_settings_ind_off_c);
        }
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // With no adapter the Bluetooth indicator is left as it was.
        if (bluetoothAdapter != null)
            if (bluetoothAdapter.isEnabled())
                updateBluetoothIcon(0);
            else
                updateBluetoothIcon(1);
        int ringerMode = audioManager.getRingerMode();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Only normal ringing counts as sound on; vibrate and silent both show the off light.
            if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                soundIcon.setImageResource(R.drawable.ic_appwidget_settings_sound_ring_on);
                soundLight.setBackgroundResource(R.drawable.appwidget_settings_ind_on_v_c);
            } else {
                soundIcon.setImageResource(R.drawable.ic_appwidget_settings_sound_ring_off);
                soundLight.setBackgroundResource(R.drawable.appwidget_settings_ind_off_v_c);
            }
        } else if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
            soundIcon.setImageResource(R.drawable.ic_appwidget_settings_sound_ring_on);
            soundLight.setBackgroundResource(R.drawable.appwidget_settings_ind_on_c);
        } else {
            soundIcon.setImageResource(R.drawable.ic_appwidget_settings_sound_ring_off);
            soundLight.setBackgroundResource(R.drawable.appwidget_settings_ind_off_c);
        }
        int vibrateMode = audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (vibrateMode == AudioManager.VIBRATE_SETTING_ON) {
                vibrateIcon.setImageResource(R.drawable.ic_appwidget_settings_sound_vibrate_on);
                vibrateLight.setBackgroundResource(R.drawable.appwidget_settings_ind_on_v_r);
            } else {
                vibrateIcon.setImageResource(R.drawable.ic_appwidget_settings_sound_vibrate_off);
                vibrateLight.setBackgroundResource(R.drawable.appwidget_settings_ind_off_v_r);
            }
        } else if (vibrateMode == AudioManager.VIBRATE_SETTING_ON) {
            vibrateIcon.setImageResource(R.drawable.ic_appwidget_settings_sound_vibrate_on);
            vibrateLight.setBackgroundResource(R.drawable.appwidget_settings_ind_on_r);
        } else {
            vibrateIcon.setImageResource(R.drawable.ic_appwidget_settings_sound_vibrate_off);
            vibrateLight.setBackgroundResource(R.drawable.appwidget_settings_ind_off_r);
        }
        // The overlay is shown before message 0 is posted, so it is already up while the handler
        // processes that message.
        setVisibility(VISIBLE);
        showLoading();
        handler.obtainMessage(0).sendToTarget();
    }

    /**
     * Must run after onFinishInflate, which finds runningList and infoList, and before any code
     * that uses launcher or the adapters.
     */
    public final void setLauncher(Launcher launcher) {
        this.launcher = launcher;
        // The adapters are built over runningItems and infoMap, which the loaders later fill.
        runningAdapter = new RunningAppAdapter(this.launcher, runningItems);
        runningList.setAdapter(runningAdapter);
        infoAdapter = new InfoExpandableAdapter(this.launcher, context, titles, infoMap, sensors);
        infoList.setAdapter(infoAdapter);
    }

    /**
     * Hides the panel and resets to the info tab, so the next display starts there.
     */
    public final void hideView() {
        setVisibility(GONE);
        tabState = 1;
        switchTab(tabState);
    }

    /**
     * Balances the registerReceiver call in onFinishInflate; Android throws
     * IllegalArgumentException if the receiver is not registered, for example on a second call.
     */
    public final void unregisterStatusReceiver() {
        getContext().unregisterReceiver(statusReceiver);
    }

    @Override
    protected void onFinishInflate() {
        // Read once here, so every indicator uses this orientation's drawables until the view is
        // inflated again.
        orientation = getContext().getResources().getConfiguration().orientation;
        runningList = (ListView) findViewById(R.id.running_listview);
        infoList = (ExpandableListView) findViewById(R.id.infoList);
        infoLayout = (LinearLayout) findViewById(R.id.info_layout);
        runningLayout = (RelativeLayout) findViewById(R.id.running_layout);
        memView = (PhoneInfoMem) findViewById(R.id.phone_mem);
        memText = (TextView) findViewById(R.id.mem_txt);
        runningTab = (TextView) findViewById(R.id.view_running);
        infoTab = (TextView) findViewById(R.id.view_info);
        wifiLayout = (RelativeLayout) findViewById(R.id.op_wifi);
        // Each indicator row gets its own click listener holding this view.
        wifiLayout.setOnClickListener(new WifiToggleClickListener(this));
        wifiIcon = (ImageView) findViewById(R.id.iv_wifi);
        wifiLight = findViewById(R.id.iv_wifi_light);
        gpsLayout = (RelativeLayout) findViewById(R.id.op_gps);
        gpsIcon = (ImageView) findViewById(R.id.iv_gps);
        gpsLight = findViewById(R.id.iv_gps_light);
        gpsLayout.setOnClickListener(new GpsToggleClickListener(this));
        soundLayout = (RelativeLayout) findViewById(R.id.op_sound);
        soundIcon = (ImageView) findViewById(R.id.iv_sound);
        soundLight = findViewById(R.id.iv_sound_light);
        soundLayout.setOnClickListener(new SoundToggleClickListener(this));
        vibrateLayout = (RelativeLayout) findViewById(R.id.op_vibrate);
        vibrateIcon = (ImageView) findViewById(R.id.iv_vibrate);
        vibrateLight = findViewById(R.id.iv_vibrate_light);
        vibrateLayout.setOnClickListener(new VibrateToggleClickListener(this));
        bluetoothLayout = (RelativeLayout) findViewById(R.id.op_bluetooth);
        bluetoothIcon = (ImageView) findViewById(R.id.iv_bluetooth);
        bluetoothLight = findViewById(R.id.iv_bluetooth_light);
        bluetoothLayout.setOnClickListener(new BluetoothToggleClickListener(this));
        batteryView = (PhoneInfoBattery) findViewById(R.id.phone_battery);
        batteryText = (TextView) findViewById(R.id.battery_txt);
        loadingLayout = (LinearLayout) findViewById(R.id.loading);
        // Tab, refresh, select-all and kill controls are wired to listeners that hold this view.
        infoTab.setOnClickListener(new InfoTabClickListener(this));
        runningTab.setOnClickListener(new RunningTabClickListener(this));
        refreshButton = (TextView) findViewById(R.id.view_running_refresh);
        refreshButton.setOnClickListener(new RunningRefreshClickListener(this));
        selectAllCheck = (CheckBox) findViewById(R.id.view_running_selectall_check);
        selectAllButton = (TextView) findViewById(R.id.view_running_selectall);
        selectAllButton.setOnClickListener(new SelectAllClickListener(this));
        selectAllCheck.setOnCheckedChangeListener(new SelectAllCheckedListener(this));
        killButton = (TextView) findViewById(R.id.view_running_kill);
        killButton.setOnClickListener(new KillSelectedClickListener(this));
        // Wi-Fi, battery and Bluetooth changes go to statusReceiver, which is built with this
        // view.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Registration happens on every inflation, so each inflated panel needs a matching
        // unregisterStatusReceiver call.
        getContext().registerReceiver(statusReceiver, intentFilter);
    }

}
