/*
 * Feeds an expandable list whose group titles come from a string array, with exactly one child per
 * group. The child for group 0 shows platform, OS and user locale values, group 1 shows hardware,
 * screen and SIM values, and group 2 shows up to eight sensor rows. All text values are looked up
 * by fixed string keys in the shared deviceInfo map. Sensor rows are filled from the sensors list.
 * Group headers and children are built fresh on every call rather than reused.
 */
package com.solvelor.balancer.launcher;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class InfoExpandableAdapter extends BaseExpandableListAdapter {

	/**
	 * Taken from the activity in the constructor and used to inflate a new child layout on each
	 * getChildView call.
	 */
	private LayoutInflater inflater;
	/**
	 * Used only for resources: sensor type labels and the display density for header sizing.
	 */
	private Activity activity;
	/**
	 * Used only to create the header TextView in getGroupView.
	 */
	private Context context;
	/**
	 * Group titles; the array length is the group count and the index is the group position.
	 */
	private String[] groups;
	/**
	 * The initial empty map is always replaced by the constructor argument. Every value read from
	 * it is cast to CharSequence, so a value of another type throws ClassCastException when its
	 * group is drawn.
	 */
	private HashMap deviceInfo = new HashMap();
	/**
	 * Expected to hold only android.hardware.Sensor objects, since getChildView casts each element
	 * to Sensor. The initial list is always replaced by the constructor argument.
	 */
	private List sensors = new ArrayList();

	
	/**
	 * The activity must be non-null because its layout inflater is fetched here. The map and list
	 * are stored as given, not copied, so later changes to them by the caller show up when
	 * children are next built.
	 */
	public InfoExpandableAdapter(Activity activity, Context context,
			String[] groups, HashMap deviceInfo,
			List sensors) {
		this.activity = activity;
		this.context = context;
		this.inflater = activity.getLayoutInflater();
		this.groups = groups;
		this.deviceInfo = deviceInfo;
		this.sensors = sensors;
	}

	
	/**
	 * Only swaps the reference; the new list is read the next time getChildView builds the group 2
	 * child, because no change notification is sent here.
	 */
	public final void setSensors(final List sensors) {
		this.sensors = sensors;
	}
	

	/**
	 * Children carry no data object; getChildView reads the fields directly, so callers of
	 * getChild always get null.
	 */
	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	
	/**
	 * Every group has one child, so this is always 0 in practice.
	 */
	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	
	/**
	 * The convertView argument is ignored for groups 0 to 2, and a new layout is inflated on every
	 * call. For any other group position, the passed view is returned unchanged, and it may be
	 * null. Inflating with a null root means the parent's layout params are not applied to the
	 * inflated layout's root.
	 */
	@Override
	public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view,
			ViewGroup parent) {
		
		// Group 0: fills the platform layout from the dev_, os_ and user_ keys.
		if(groupPosition==0){ //platform info
			view = inflater.inflate(R.layout.phone_expand_platform_info, null);
			TextView manufactureInfo = (TextView) view
					.findViewById(R.id.manufactureInfo);
			TextView modelInfo = (TextView) view.findViewById(R.id.modelInfo);
			// This local TextView shadows the deviceInfo field, which is why the map is reached
			// through this.deviceInfo below.
			TextView deviceInfo = (TextView) view.findViewById(R.id.device_info);
			TextView productInfo = (TextView) view.findViewById(R.id.product_info);
			TextView brandInfo = (TextView) view.findViewById(R.id.brand_info);
			TextView versionInfo = (TextView) view.findViewById(R.id.version_info);
			TextView cpuInfo = (TextView) view.findViewById(R.id.cpu_info);

			manufactureInfo.setText((CharSequence) this.deviceInfo
					.get("dev_manufacturer"));
			modelInfo.setText((CharSequence) this.deviceInfo.get("dev_model"));
			deviceInfo.setText((CharSequence) this.deviceInfo
					.get("dev_device"));
			productInfo.setText((CharSequence) this.deviceInfo
					.get("dev_product"));
			brandInfo.setText((CharSequence) this.deviceInfo
					.get("dev_brand"));
			versionInfo.setText((CharSequence) this.deviceInfo
					.get("dev_version"));
			cpuInfo.setText((CharSequence) this.deviceInfo.get("dev_cpu"));

			// The OS fields are filled from the os_name, os_version and os_arch keys.
			TextView osName = (TextView) view.findViewById(R.id.os_name);
			TextView osVersion = (TextView) view.findViewById(R.id.os_version);
			TextView osArch = (TextView) view.findViewById(R.id.os_arch);

			osName.setText((CharSequence)this.deviceInfo.get("os_name"));
			osVersion.setText((CharSequence)this.deviceInfo.get("os_version"));
			osArch.setText((CharSequence)this.deviceInfo.get("os_arch"));

			// The region and language rows read the user_region and user_language keys.
			TextView userRegion = (TextView) view.findViewById(R.id.user_region);
			TextView userLanguage = (TextView) view.findViewById(R.id.user_language);
			userRegion.setText((CharSequence)this.deviceInfo.get("user_region"));
			userLanguage.setText((CharSequence)this.deviceInfo.get("user_language"));
		}else if (groupPosition==1){
			// Group 1: the hardware layout combines the CPU, memory, screen and SIM blocks.
			view = inflater.inflate(R.layout.phone_expand_hardware_info, null);

			TextView cpuProcessor = (TextView) view.findViewById(R.id.cpuProcessor);
			TextView cpuBogomips = (TextView) view.findViewById(R.id.cpuBogomips);

			cpuProcessor.setText((CharSequence) this.deviceInfo
					.get("cpu_processor"));
			cpuBogomips.setText((CharSequence) this.deviceInfo
					.get("cpu_bogomips"));
			// Total memory is shown exactly as the mem_total string is stored; no formatting
			// happens here.
			TextView memTotal = (TextView) view.findViewById(R.id.memTotal);

			memTotal.setText((CharSequence) this.deviceInfo.get("mem_total"));

			// The dispalyDensity id and variable keep that spelling, so it must match the layout
			// resource.
			TextView screenSize = (TextView) view.findViewById(R.id.screenSize);
			TextView dispalyDensity = (TextView) view.findViewById(R.id.dispalyDensity);
			screenSize.setText((CharSequence) this.deviceInfo
					.get("screen_size"));
			dispalyDensity.setText((CharSequence) this.deviceInfo
					.get("screen_density"));

			// The SIM and phone rows read the sim_ keys, for example sim_state goes into
			// R.id.state.
			TextView simState = (TextView) view.findViewById(R.id.state);
			TextView operator = (TextView) view.findViewById(R.id.operator);
			TextView operatorname = (TextView) view
					.findViewById(R.id.operatorname);
			TextView countryiso = (TextView) view
					.findViewById(R.id.countryiso);
			TextView phoneType = (TextView) view
					.findViewById(R.id.phonetype);
			TextView serial = (TextView) view.findViewById(R.id.serial);
			TextView deviceid = (TextView) view.findViewById(R.id.deviceid);

			simState.setText((CharSequence) this.deviceInfo.get("sim_state"));
			operator.setText((CharSequence) this.deviceInfo
					.get("sim_operator"));
			operatorname.setText((CharSequence) this.deviceInfo
					.get("sim_operatorname"));
			countryiso.setText((CharSequence) this.deviceInfo
					.get("sim_countryiso"));
			phoneType.setText((CharSequence) this.deviceInfo
					.get("sim_phonetype"));
			serial.setText((CharSequence) this.deviceInfo.get("sim_serial"));
			deviceid.setText((CharSequence) this.deviceInfo
					.get("sim_deviceid"));

			
		} else if (groupPosition==2){
			// Group 2: eight fixed rows, numbered 1 to 8, each with a container layout and label,
			// name, vendor, version, range and power texts. A row is only made VISIBLE here when a
			// matching sensor is found; its starting visibility comes from the layout XML.
			view = inflater.inflate(R.layout.phone_expand_sensor_info, null);

			LinearLayout sensorlayout1 = (LinearLayout) view.findViewById(R.id.sensorlayout1);
			LinearLayout sensorlayout2 = (LinearLayout) view.findViewById(R.id.sensorlayout2);
			LinearLayout sensorlayout3 = (LinearLayout) view.findViewById(R.id.sensorlayout3);
			LinearLayout sensorlayout4 = (LinearLayout) view.findViewById(R.id.sensorlayout4);
			LinearLayout sensorlayout5 = (LinearLayout) view.findViewById(R.id.sensorlayout5);
			LinearLayout sensorlayout6 = (LinearLayout) view.findViewById(R.id.sensorlayout6);
			LinearLayout sensorlayout7 = (LinearLayout) view.findViewById(R.id.sensorlayout7);
			LinearLayout sensorlayout8 = (LinearLayout) view.findViewById(R.id.sensorlayout8);

			TextView sensor_1 = (TextView) view.findViewById(R.id.sensor_1);
			TextView sensor_name1 = (TextView) view.findViewById(R.id.sensor_name1);
			TextView sensor_vendor1 = (TextView) view.findViewById(R.id.sensor_vendor1);
			TextView sensor_version1 = (TextView) view.findViewById(R.id.sensor_version1);
			TextView sensor_range1 = (TextView) view.findViewById(R.id.sensor_range1);
			TextView sensor_power1 = (TextView) view.findViewById(R.id.sensor_power1);
			
			TextView sensor_2 = (TextView) view.findViewById(R.id.sensor_2);
			TextView sensor_name2 = (TextView) view.findViewById(R.id.sensor_name2);
			TextView sensor_vendor2 = (TextView) view.findViewById(R.id.sensor_vendor2);
			TextView sensor_version2 = (TextView) view.findViewById(R.id.sensor_version2);
			TextView sensor_range2 = (TextView) view.findViewById(R.id.sensor_range2);
			TextView sensor_power2 = (TextView) view.findViewById(R.id.sensor_power2);
			
			TextView sensor_3 = (TextView) view.findViewById(R.id.sensor_3);
			TextView sensor_name3 = (TextView) view.findViewById(R.id.sensor_name3);
			TextView sensor_vendor3 = (TextView) view.findViewById(R.id.sensor_vendor3);
			TextView sensor_version3 = (TextView) view.findViewById(R.id.sensor_version3);
			TextView sensor_range3 = (TextView) view.findViewById(R.id.sensor_range3);
			TextView sensor_power3 = (TextView) view.findViewById(R.id.sensor_power3);
			
			TextView sensor_4 = (TextView) view.findViewById(R.id.sensor_4);
			TextView sensor_name4 = (TextView) view.findViewById(R.id.sensor_name4);
			TextView sensor_vendor4 = (TextView) view.findViewById(R.id.sensor_vendor4);
			TextView sensor_version4 = (TextView) view.findViewById(R.id.sensor_version4);
			TextView sensor_range4 = (TextView) view.findViewById(R.id.sensor_range4);
			TextView sensor_power4 = (TextView) view.findViewById(R.id.sensor_power4);
			
			TextView sensor_5 = (TextView) view.findViewById(R.id.sensor_5);
			TextView sensor_name5 = (TextView) view.findViewById(R.id.sensor_name5);
			TextView sensor_vendor5 = (TextView) view.findViewById(R.id.sensor_vendor5);
			TextView sensor_version5 = (TextView) view.findViewById(R.id.sensor_version5);
			TextView sensor_range5 = (TextView) view.findViewById(R.id.sensor_range5);
			TextView sensor_power5 = (TextView) view.findViewById(R.id.sensor_power5);
			
			TextView sensor_6 = (TextView) view.findViewById(R.id.sensor_6);
			TextView sensor_name6 = (TextView) view.findViewById(R.id.sensor_name6);
			TextView sensor_vendor6 = (TextView) view.findViewById(R.id.sensor_vendor6);
			TextView sensor_version6 = (TextView) view.findViewById(R.id.sensor_version6);
			TextView sensor_range6 = (TextView) view.findViewById(R.id.sensor_range6);
			TextView sensor_power6 = (TextView) view.findViewById(R.id.sensor_power6);
			
			TextView sensor_7 = (TextView) view.findViewById(R.id.sensor_7);
			TextView sensor_name7 = (TextView) view.findViewById(R.id.sensor_name7);
			TextView sensor_vendor7 = (TextView) view.findViewById(R.id.sensor_vendor7);
			TextView sensor_version7 = (TextView) view.findViewById(R.id.sensor_version7);
			TextView sensor_range7 = (TextView) view.findViewById(R.id.sensor_range7);
			TextView sensor_power7 = (TextView) view.findViewById(R.id.sensor_power7);
			
			TextView sensor_8 = (TextView) view.findViewById(R.id.sensor_8);
			TextView sensor_name8 = (TextView) view.findViewById(R.id.sensor_name8);
			TextView sensor_vendor8 = (TextView) view.findViewById(R.id.sensor_vendor8);
			TextView sensor_version8 = (TextView) view.findViewById(R.id.sensor_version8);
			TextView sensor_range8 = (TextView) view.findViewById(R.id.sensor_range8);
			TextView sensor_power8 = (TextView) view.findViewById(R.id.sensor_power8);

			// Each sensor is placed by its type into one fixed row. If two sensors share a type,
			// the later one in the list overwrites the earlier one's texts. Types outside the
			// eight cases are skipped. An empty list leaves every row in its layout default state.
			for (Iterator ite = sensors.iterator(); ite.hasNext();) {
				Sensor sensor = (Sensor) ite.next();
				switch (sensor.getType()) {
		
				case Sensor.TYPE_ACCELEROMETER:
					sensorlayout1.setVisibility(View.VISIBLE);
					// The row label is a localized string resource. Name and vendor come straight
					// from the Sensor object.
					sensor_1.setText(activity.getResources().getString(R.string.sensor_accelerometer));
					sensor_name1.setText(sensor.getName());
					sensor_vendor1.setText(sensor.getVendor());
					sensor_version1.setText(String.valueOf(sensor.getVersion()));
					// Version is an int and maximum range is a float, converted with
					// String.valueOf, so a range of 19.6133 prints as "19.6133".
					sensor_range1.setText(String.valueOf(sensor.getMaximumRange()));
					// The power value is concatenated with a " mA" suffix, so a reading of 0.5
					// shows as "0.5 mA".
					sensor_power1.setText(sensor.getPower() + " mA");
					break;

				// Row 2 holds the gyroscope. The other cases follow the same pattern with their
				// own row index.
				case Sensor.TYPE_GYROSCOPE:
					sensorlayout2.setVisibility(View.VISIBLE);
					sensor_2.setText(activity.getResources().getString(R.string.sensor_gyroscope));
					sensor_name2.setText(sensor.getName());
					sensor_vendor2.setText(sensor.getVendor());
					sensor_version2.setText(String.valueOf(sensor.getVersion()));
					sensor_range2.setText(String.valueOf(sensor.getMaximumRange()));
					sensor_power2.setText(sensor.getPower() + " mA");
					break;
					
				case Sensor.TYPE_LIGHT:
					sensorlayout3.setVisibility(View.VISIBLE);
					sensor_3.setText(activity.getResources().getString(R.string.sensor_light));
					sensor_name3.setText(sensor.getName());
					sensor_vendor3.setText(sensor.getVendor());
					sensor_version3.setText(String.valueOf(sensor.getVersion()));
					sensor_range3.setText(String.valueOf(sensor.getMaximumRange()));
					sensor_power3.setText(sensor.getPower() + " mA");
					break;

				case Sensor.TYPE_MAGNETIC_FIELD:
					sensorlayout4.setVisibility(View.VISIBLE);
					sensor_4.setText(activity.getResources().getString(R.string.sensor_magneticfield));
					sensor_name4.setText(sensor.getName());
					sensor_vendor4.setText(sensor.getVendor());
					sensor_version4.setText(String.valueOf(sensor.getVersion()));
					sensor_range4.setText(String.valueOf(sensor.getMaximumRange()));
					sensor_power4.setText(sensor.getPower() + " mA");
					break;

				// TYPE_ORIENTATION and TYPE_TEMPERATURE are still matched, so devices that report
				// them fill rows 5 and 8.
				case Sensor.TYPE_ORIENTATION:
					sensorlayout5.setVisibility(View.VISIBLE);
					sensor_5.setText(activity.getResources().getString(R.string.sensor_orientation));
					sensor_name5.setText(sensor.getName());
					sensor_vendor5.setText(sensor.getVendor());
					sensor_version5.setText(String.valueOf(sensor.getVersion()));
					sensor_range5.setText(String.valueOf(sensor.getMaximumRange()));
					sensor_power5.setText(sensor.getPower() + " mA");
					break;

				case Sensor.TYPE_PRESSURE:
					sensorlayout6.setVisibility(View.VISIBLE);
					sensor_6.setText(activity.getResources().getString(R.string.sensor_pressure));
					sensor_name6.setText(sensor.getName());
					sensor_vendor6.setText(sensor.getVendor());
					sensor_version6.setText(String.valueOf(sensor.getVersion()));
					sensor_range6.setText(String.valueOf(sensor.getMaximumRange()));
					sensor_power6.setText(sensor.getPower() + " mA");
					break;

				case Sensor.TYPE_PROXIMITY:
					sensorlayout7.setVisibility(View.VISIBLE);
					sensor_7.setText(activity.getResources().getString(R.string.sensor_proximity));
					sensor_name7.setText(sensor.getName());
					sensor_vendor7.setText(sensor.getVendor());
					sensor_version7.setText(String.valueOf(sensor.getVersion()));
					sensor_range7.setText(String.valueOf(sensor.getMaximumRange()));
					sensor_power7.setText(sensor.getPower() + " mA");
					break;

				case Sensor.TYPE_TEMPERATURE:
					sensorlayout8.setVisibility(View.VISIBLE);
					sensor_8.setText(activity.getResources().getString(R.string.sensor_temperature));
					sensor_name8.setText(sensor.getName());
					sensor_vendor8.setText(sensor.getVendor());
					sensor_version8.setText(String.valueOf(sensor.getVersion()));
					sensor_range8.setText(String.valueOf(sensor.getMaximumRange()));
					sensor_power8.setText(sensor.getPower() + " mA");
					break;

				default:
					break;
				}
			}
		}
		// Returns the freshly inflated view for groups 0 to 2.
		return view;
	}

	
	/**
	 * Every group has exactly one child, because each child view holds all of that group's rows.
	 */
	@Override
	public final int getChildrenCount(int groupPosition) {
		return 1;
	}

	
	@Override
	public final Object getGroup(int groupPosition) {
		// Returns the title string. A position outside the array throws
		// ArrayIndexOutOfBoundsException.
		return groups[groupPosition];
	}

	
	@Override
	public final int getGroupCount() {
		return groups.length;
	}

	
	@Override
	public final long getGroupId(int groupPosition) {
		// The id is the position. Combined with hasStableIds, ids stay valid only while the groups
		// array is not reordered.
		return groupPosition;
	}

	
	/**
	 * Builds a new header TextView on every call, ignoring convertView. The height is 50dp and the
	 * left padding 35dp, both converted to pixels by density. For example, a density of 2.0 gives
	 * a 100px height and 70px padding. setTextSize(float) uses sp units, so 20F is 20sp.
	 */
	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded, View view,
			ViewGroup parent) {
		float density = activity.getResources().getDisplayMetrics().density;
		android.widget.AbsListView.LayoutParams layoutparams = new android.widget.AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int) (50F * density));
		TextView textview = new TextView(context);
		textview.setLayoutParams(layoutparams);
		textview.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		textview.setPadding((int) (35F * density), 0, 0, 0);
		textview.setText(getGroup(groupPosition).toString());
		textview.setTextSize(20F);
		return textview;
	}

	
	/**
	 * Reported as stable because ids equal positions, which holds only as long as the group and
	 * child sets stay fixed.
	 */
	@Override
	public final boolean hasStableIds() {
		return true;
	}

	
	/**
	 * Lets the single child of each group receive selection and click events.
	 */
	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
