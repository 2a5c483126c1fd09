/*
 * Feeds an expandable list of device information, with one group per entry of the title array and
 * exactly one child view in each group. Which child is built depends only on the group position.
 * Position 0 shows platform, OS and locale strings, and position 1 shows CPU, memory, display and
 * SIM strings, all read by fixed keys from the shared map. Position 2 fills up to eight sensor
 * blocks from the sensor list. Group headers are plain TextViews sized from the display density,
 * and the map and list are kept as the references passed in, with setSensors able to swap the list
 * later.
 */
package com.solvelor.balancer.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhoneInfoAdapter extends BaseExpandableListAdapter {

    protected static final String TAG = "RunningAPpsAdapter";

    /**
     * Group titles. getGroupCount returns the array's length and getGroup indexes it directly, so
     * the order of titles must match the fixed position-to-layout choice in getChildView: 0 is
     * platform, 1 is hardware and 2 is sensors.
     */
    private String[] groups;

    /**
     * Supplies the layout inflater, and the resources used for sensor labels and display density.
     */
    private Activity mActivity;
    /**
     * Used only to construct the group header TextViews.
     */
    private Context mContext;
    private LayoutInflater mInflater;
    private PhoneInfo mPhoneInfo;
    /**
     * Strings shown in the platform and hardware children, looked up by fixed keys such as
     * dev_model or sim_state. A key that is absent gives null, and that null is what reaches
     * setText.
     */
    private HashMap<String, String> hashmap = new HashMap<String, String>();
    /**
     * Sensors listed in the sensor child. The empty list is only a placeholder until the
     * constructor or setSensors assigns one.
     */
    private List<Sensor> mSensor = new ArrayList<Sensor>();

    /**
     * Stores the arguments by reference without checking them. The field initializers are
     * overwritten, so a null map or list passed here is kept as null.
     */
    public PhoneInfoAdapter(Activity activity, Context context, String[] infos,
            HashMap<String, String> hashMap, List<Sensor> list) {
        mActivity = activity;
        mContext = context;
        // The inflater comes from the activity, so child layouts are inflated against the
        // activity's context.
        mInflater = activity.getLayoutInflater();
        groups = infos;
        this.hashmap = hashMap;
        mSensor = list;
    }

    /**
     * No child data object is exposed, so callers of getChild receive null. getChildView builds
     * each child straight from the map and the sensor list.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    /**
     * Each group has a single child, so in normal use the id returned is 0.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Builds the one child of a group by inflating a fresh layout on every call, ignoring the
     * recycled convertView, and fills it with values chosen by groupPosition. Inflating with a
     * null root means the layout's own root layout parameters are not applied against parent.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {

        // Platform group: device, OS and user locale strings, each copied from the map by its key.
        if (groupPosition == 0) {
            convertView = mInflater.inflate(R.layout.phone_expand_platform_info, null);
            TextView manufacture = (TextView) convertView.findViewById(R.id.manufactureInfo);
            TextView model = (TextView) convertView.findViewById(R.id.modelInfo);
            TextView device = (TextView) convertView.findViewById(R.id.device_info);
            TextView product = (TextView) convertView.findViewById(R.id.product_info);
            TextView brand = (TextView) convertView.findViewById(R.id.brand_info);
            TextView version = (TextView) convertView.findViewById(R.id.version_info);
            TextView cpu = (TextView) convertView.findViewById(R.id.cpu_info);
            manufacture.setText(hashmap.get("dev_manufacturer"));
            model.setText(hashmap.get("dev_model"));
            device.setText(hashmap.get("dev_device"));
            product.setText(hashmap.get("dev_product"));
            brand.setText(hashmap.get("dev_brand"));
            version.setText(hashmap.get("dev_version"));
            cpu.setText(hashmap.get("dev_cpu"));

            TextView osname = (TextView) convertView.findViewById(R.id.os_name);
            TextView osversion = (TextView) convertView.findViewById(R.id.os_version);
            TextView osarch = (TextView) convertView.findViewById(R.id.os_arch);
            osname.setText(hashmap.get("os_name"));
            osversion.setText(hashmap.get("os_version"));
            osarch.setText(hashmap.get("os_arch"));

            TextView userregion = (TextView) convertView.findViewById(R.id.user_region);
            TextView userlanguage = (TextView) convertView.findViewById(R.id.user_language);
            userregion.setText(hashmap.get("user_region"));
            userlanguage.setText(hashmap.get("user_language"));

        } else if (groupPosition == 1) {
            // Hardware group: CPU, memory, screen and SIM strings. Values are shown exactly as
            // stored in the map, with no formatting here.
            convertView = mInflater.inflate(R.layout.phone_expand_hardware_info, null);
            TextView cpuProcessor = (TextView) convertView.findViewById(R.id.cpuProcessor);
            TextView cpuBogomips = (TextView) convertView.findViewById(R.id.cpuBogomips);
            cpuProcessor.setText(hashmap.get("cpu_processor"));
            cpuBogomips.setText(hashmap.get("cpu_bogomips"));
            TextView memTotal = (TextView) convertView.findViewById(R.id.memTotal);
            memTotal.setText(hashmap.get("mem_total"));

            TextView displaySize = (TextView) convertView.findViewById(R.id.screenSize);
            TextView displayDensity = (TextView) convertView.findViewById(R.id.dispalyDensity);
            displaySize.setText(hashmap.get("screen_size"));
            displayDensity.setText(hashmap.get("screen_density"));

            TextView simState = (TextView) convertView.findViewById(R.id.state);
            TextView simOperator = (TextView) convertView.findViewById(R.id.operator);
            TextView simOperatorName = (TextView) convertView.findViewById(R.id.operatorname);
            TextView simCountryISO = (TextView) convertView.findViewById(R.id.countryiso);
            TextView simPhonetype = (TextView) convertView.findViewById(R.id.phonetype);
            TextView simSerial = (TextView) convertView.findViewById(R.id.serial);
            TextView simDeviceId = (TextView) convertView.findViewById(R.id.deviceid);
            simState.setText(hashmap.get("sim_state"));
            simOperator.setText(hashmap.get("sim_operator"));
            simOperatorName.setText(hashmap.get("sim_operatorname"));
            simCountryISO.setText(hashmap.get("sim_countryiso"));
            simPhonetype.setText(hashmap.get("sim_phonetype"));
            simSerial.setText(hashmap.get("sim_serial"));
            simDeviceId.setText(hashmap.get("sim_deviceid"));

        } else if (groupPosition == 2) {
            // Sensor group: the layout holds eight fixed blocks, one per supported sensor type.
            // Each block is a LinearLayout with a label plus name, vendor, version, range and
            // power fields.
            convertView = mInflater.inflate(R.layout.phone_expand_sensor_info, null);
            LinearLayout sensorlayout1 = (LinearLayout) convertView.findViewById(R.id.sensorlayout1);
            LinearLayout sensorlayout2 = (LinearLayout) convertView.findViewById(R.id.sensorlayout2);
            LinearLayout sensorlayout3 = (LinearLayout) convertView.findViewById(R.id.sensorlayout3);
            LinearLayout sensorlayout4 = (LinearLayout) convertView.findViewById(R.id.sensorlayout4);
            LinearLayout sensorlayout5 = (LinearLayout) convertView.findViewById(R.id.sensorlayout5);
            LinearLayout sensorlayout6 = (LinearLayout) convertView.findViewById(R.id.sensorlayout6);
            LinearLayout sensorlayout7 = (LinearLayout) convertView.findViewById(R.id.sensorlayout7);
            LinearLayout sensorlayout8 = (LinearLayout) convertView.findViewById(R.id.sensorlayout8);
            TextView sensor1 = (TextView) convertView.findViewById(R.id.sensor_1);
            TextView sensor_name1 = (TextView) convertView.findViewById(R.id.sensor_name1);
            TextView sensor_vendor1 = (TextView) convertView.findViewById(R.id.sensor_vendor1);
            TextView sensor_version1 = (TextView) convertView.findViewById(R.id.sensor_version1);
            TextView sensor_range1 = (TextView) convertView.findViewById(R.id.sensor_range1);
            TextView sensor_power1 = (TextView) convertView.findViewById(R.id.sensor_power1);
            TextView sensor2 = (TextView) convertView.findViewById(R.id.sensor_2);
            TextView sensor_name2 = (TextView) convertView.findViewById(R.id.sensor_name2);
            TextView sensor_vendor2 = (TextView) convertView.findViewById(R.id.sensor_vendor2);
            TextView sensor_version2 = (TextView) convertView.findViewById(R.id.sensor_version2);
            TextView sensor_range2 = (TextView) convertView.findViewById(R.id.sensor_range2);
            TextView sensor_power2 = (TextView) convertView.findViewById(R.id.sensor_power2);

            TextView sensor3 = (TextView) convertView.findViewById(R.id.sensor_3);
            TextView sensor_name3 = (TextView) convertView.findViewById(R.id.sensor_name3);
            TextView sensor_vendor3 = (TextView) convertView.findViewById(R.id.sensor_vendor3);
            TextView sensor_version3 = (TextView) convertView.findViewById(R.id.sensor_version3);
            TextView sensor_range3 = (TextView) convertView.findViewById(R.id.sensor_range3);
            TextView sensor_power3 = (TextView) convertView.findViewById(R.id.sensor_power3);
            TextView sensor4 = (TextView) convertView.findViewById(R.id.sensor_4);
            TextView sensor_name4 = (TextView) convertView.findViewById(R.id.sensor_name4);
            TextView sensor_vendor4 = (TextView) convertView.findViewById(R.id.sensor_vendor4);
            TextView sensor_version4 = (TextView) convertView.findViewById(R.id.sensor_version4);
            TextView sensor_range4 = (TextView) convertView.findViewById(R.id.sensor_range4);
            TextView sensor_power4 = (TextView) convertView.findViewById(R.id.sensor_power4);
            TextView sensor5 = (TextView) convertView.findViewById(R.id.sensor_5);
            TextView sensor_name5 = (TextView) convertView.findViewById(R.id.sensor_name5);
            TextView sensor_vendor5 = (TextView) convertView.findViewById(R.id.sensor_vendor5);
            TextView sensor_version5 = (TextView) convertView.findViewById(R.id.sensor_version5);
            TextView sensor_range5 = (TextView) convertView.findViewById(R.id.sensor_range5);
            TextView sensor_power5 = (TextView) convertView.findViewById(R.id.sensor_power5);

            TextView sensor6 = (TextView) convertView.findViewById(R.id.sensor_6);
            TextView sensor_name6 = (TextView) convertView.findViewById(R.id.sensor_name6);
            TextView sensor_vendor6 = (TextView) convertView.findViewById(R.id.sensor_vendor6);
            TextView sensor_version6 = (TextView) convertView.findViewById(R.id.sensor_version6);
            TextView sensor_range6 = (TextView) convertView.findViewById(R.id.sensor_range6);
            TextView sensor_power6 = (TextView) convertView.findViewById(R.id.sensor_power6);
            TextView sensor7 = (TextView) convertView.findViewById(R.id.sensor_7);
            TextView sensor_name7 = (TextView) convertView.findViewById(R.id.sensor_name7);
            TextView sensor_vendor7 = (TextView) convertView.findViewById(R.id.sensor_vendor7);
            TextView sensor_version7 = (TextView) convertView.findViewById(R.id.sensor_version7);
            TextView sensor_range7 = (TextView) convertView.findViewById(R.id.sensor_range7);
            TextView sensor_power7 = (TextView) convertView.findViewById(R.id.sensor_power7);
            TextView sensor8 = (TextView) convertView.findViewById(R.id.sensor_8);
            TextView sensor_name8 = (TextView) convertView.findViewById(R.id.sensor_name8);
            TextView sensor_vendor8 = (TextView) convertView.findViewById(R.id.sensor_vendor8);
            TextView sensor_version8 = (TextView) convertView.findViewById(R.id.sensor_version8);
            TextView sensor_range8 = (TextView) convertView.findViewById(R.id.sensor_range8);
            TextView sensor_power8 = (TextView) convertView.findViewById(R.id.sensor_power8);

            // Each sensor picks its block by type: accelerometer 1, gyroscope 2, light 3, magnetic
            // field 4, orientation 5, pressure 6, proximity 7 and temperature 8. Types outside
            // these eight fall through the switch and change nothing. Two sensors of the same type
            // write the same block, so the later one in the list wins; with two accelerometers,
            // only the second one's details remain.
            for (Sensor s : mSensor) {
                switch (s.getType()) {
                    case Sensor.TYPE_ACCELEROMETER:
                        // Blocks are only ever made visible here, never hidden, so whether the
                        // block for an absent sensor shows depends on the visibility set in the
                        // layout.
                        sensorlayout1.setVisibility(View.VISIBLE);
                        sensor1.setText(mActivity.getResources().getString(R.string.sensor_accelerometer));
                        sensor_name1.setText(s.getName());
                        sensor_vendor1.setText(s.getVendor());
                        // Version and range are numbers turned into text with String.valueOf; for
                        // example, a range of 19.6133 shows as 19.6133.
                        sensor_version1.setText(String.valueOf(s.getVersion()));
                        sensor_range1.setText(String.valueOf(s.getMaximumRange()));
                        // The power figure gets a fixed unit suffix; for example, 0.25 becomes
                        // 0.25 mA.
                        sensor_power1.setText(String.valueOf(s.getPower())+" mA");
                        break;
                    case Sensor.TYPE_MAGNETIC_FIELD:
                        sensorlayout4.setVisibility(View.VISIBLE);
                        sensor4.setText(mActivity.getResources().getString(R.string.sensor_magneticfield));
                        sensor_name4.setText(s.getName());
                        sensor_vendor4.setText(s.getVendor());
                        sensor_version4.setText(String.valueOf(s.getVersion()));
                        sensor_range4.setText(String.valueOf(s.getMaximumRange()));
                        sensor_power4.setText(String.valueOf(s.getPower())+" mA");
                        break;
                    case Sensor.TYPE_ORIENTATION:
                        sensorlayout5.setVisibility(View.VISIBLE);
                        sensor5.setText(mActivity.getResources().getString(R.string.sensor_orientation));
                        sensor_name5.setText(s.getName());
                        sensor_vendor5.setText(s.getVendor());
                        sensor_version5.setText(String.valueOf(s.getVersion()));
                        sensor_range5.setText(String.valueOf(s.getMaximumRange()));
                        sensor_power5.setText(String.valueOf(s.getPower())+" mA");
                        break;
                    case Sensor.TYPE_GYROSCOPE:
                        sensorlayout2.setVisibility(View.VISIBLE);
                        sensor2.setText(mActivity.getResources().getString(R.string.sensor_gyroscope));
                        sensor_name2.setText(s.getName());
                        sensor_vendor2.setText(s.getVendor());
                        sensor_version2.setText(String.valueOf(s.getVersion()));
                        sensor_range2.setText(String.valueOf(s.getMaximumRange()));
                        sensor_power2.setText(String.valueOf(s.getPower())+" mA");
                        break;

                    case Sensor.TYPE_LIGHT:
                        sensorlayout3.setVisibility(View.VISIBLE);
                        sensor3.setText(mActivity.getResources().getString(R.string.sensor_light));
                        sensor_name3.setText(s.getName());
                        sensor_vendor3.setText(s.getVendor());
                        sensor_version3.setText(String.valueOf(s.getVersion()));
                        sensor_range3.setText(String.valueOf(s.getMaximumRange()));
                        sensor_power3.setText(String.valueOf(s.getPower())+" mA");
                        break;

                    case Sensor.TYPE_PRESSURE:
                        sensorlayout6.setVisibility(View.VISIBLE);
                        sensor6.setText(mActivity.getResources().getString(R.string.sensor_pressure));
                        sensor_name6.setText(s.getName());
                        sensor_vendor6.setText(s.getVendor());
                        sensor_version6.setText(String.valueOf(s.getVersion()));
                        sensor_range6.setText(String.valueOf(s.getMaximumRange()));
                        sensor_power6.setText(String.valueOf(s.getPower())+" mA");
                        break;

                    case Sensor.TYPE_TEMPERATURE:
                        sensorlayout8.setVisibility(View.VISIBLE);
                        sensor8.setText(mActivity.getResources().getString(R.string.sensor_temperature));
                        sensor_name8.setText(s.getName());
                        sensor_vendor8.setText(s.getVendor());
                        sensor_version8.setText(String.valueOf(s.getVersion()));
                        sensor_range8.setText(String.valueOf(s.getMaximumRange()));
                        sensor_power8.setText(String.valueOf(s.getPower())+" mA");
                        break;

                    case Sensor.TYPE_PROXIMITY:
                        sensorlayout7.setVisibility(View.VISIBLE);
                        sensor7.setText(mActivity.getResources().getString(R.string.sensor_proximity));
                        sensor_name7.setText(s.getName());
                        sensor_vendor7.setText(s.getVendor());
                        sensor_version7.setText(String.valueOf(s.getVersion()));
                        sensor_range7.setText(String.valueOf(s.getMaximumRange()));
                        sensor_power7.setText(String.valueOf(s.getPower())+" mA");
                        break;
                }
            }
        }

        // For a group position other than 0, 1 or 2, no layout is inflated and the convertView
        // passed in is returned as is.
        return convertView;
    }

    /**
     * Each group has exactly one child, which is the whole detail layout for that group.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the title string at the position. A position outside the array throws
        // ArrayIndexOutOfBoundsException.
        return groups[groupPosition];
    }

    @Override
    public int getGroupCount() {
        return groups.length;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves, which hasStableIds reports as stable.
        return groupPosition;
    }

    /**
     * Builds a new, empty header TextView that is full width and 50 dp tall, with its text centred
     * vertically and inset 35 dp from the left. Dp values become pixels by multiplying by the
     * display density and truncating to int. At density 2.0 that gives 100 px height and 70 px
     * padding; at 1.5 it gives 75 px and 52 px, since 52.5 is truncated.
     */
    public TextView getGroupView() {
        // Layout parameters for the ExpandableListView
        Resources r = mActivity.getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        // The density is the dp-to-pixel factor, for example 1.0 on a baseline screen and 3.0 on a
        // triple-density one.
        final float scale = metrics.density;
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int)(50*scale));

        TextView textView = new TextView(mContext);
        textView.setLayoutParams(lp);
        // Center the text vertically
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // Set the text starting position
        textView.setPadding((int)(35*scale), 0, 0, 0);
        return textView;
    }

    /**
     * Creates a new header on every call instead of reusing convertView and labels it with the
     * group's title through toString. It ignores isExpanded, so expanded and collapsed groups look
     * the same. The size 20 is in scaled pixels, the unit setTextSize uses by default.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {

        TextView textView = getGroupView();
        textView.setText(getGroup(groupPosition).toString());
        textView.setTextSize(20);
        return textView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids come straight from positions, and the group count depends only on the title array
        // fixed at construction.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child accepts selection and click events.
        return true;
    }

    /**
     * Replaces the sensor list reference. Nothing here notifies the list view, so the new sensors
     * appear the next time getChildView builds the sensor child.
     */
    public void setSensors(List<Sensor> sensor) {

        mSensor = sensor;
    }

    class ExpandableListHolder {
        TextView title;
        ListView lst;
    }
}
