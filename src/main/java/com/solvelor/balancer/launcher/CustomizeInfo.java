/*
 * Holds one snapshot of launcher customization settings, plus string constants used as preference
 * keys and option values. equals compares every setting field, and clone produces a copy that
 * compares equal to its source. Together they let a saved copy be compared with a current one to
 * tell whether any setting changed.
 */
package com.solvelor.balancer.launcher;

public class CustomizeInfo {
	public static final String SETTING_LISTPREFERENCE_SCREENNUM = 						"ListPreference_screennum";
	public static final String SETTING_CHECKBOX_DOCK_BACKGROUND = 						"CheckBox_dock_background";
	public static final String SETTING_CHECKBOX_DOCK_INVERT = 								"CheckBox_dock_invert";
	public static final String SETTING_BUTTON_EXIT = 										"Button_exit";
	public static final String SETTING_BUTTON_DOCKDIY = 									"Button_dock_diy";
	public static final String SETTING_BUTTON_THEME = 										"Button_theme";
	public static final String SETTING_BUTTON_RECOMMENT = 									"Button_recomment";
	public static final String SETTING_BUTTON_RATE = 										"Button_rate";
	public static final String SETTING_BUTTON_ABOUT =										"Button_about";
	public static final String SETTING_BUTTON_CONTACT = 									"Button_contact";

	public static final String SETTING_BUTTON_APPGRID_BACKGROUND = 						"Button_appgrid_bg";

	public static final String SETTING_APPGRID_ORIENTATION = 								"customize_appgrid_orientation";
	/**
	 * Orientation choices are kept as the strings "0" and "1", matching the String type of
	 * appGridOrientation.
	 */
	public static final String APPGRID_ORIENTATION_HORIZONTAL = 							"0";
	public static final String APPGRID_ORIENTATION_VERTICAL = 								"1";
	
	public static final String SETTING_CHECKBOX_GENERAL_ROTATION = 						"CheckBox_general_rotation";
	public static final String SETTING_CHECKBOX_GENERAL_FULLSCREEN =						"CheckBox_general_fullscreen";
	public static final String SETTING_CHECKBOX_WORKSPACE_SCROLL = 						"CheckBox_workspace_scroll";

	public static final int APPGRID_BACKGROUND = 0;
	public static final int APPGRID_IMAGE		= 1;
	public int appGridBackground;

	
	public String screenNumber;		//app 的默认显示数
	public String defaultScreen;	//默认显示第几屏
	public boolean dockBackground; //底部状态栏 背景是否显示
	public boolean dockInvert;		//底部状态栏 是否反转
	//appgrid customization
	public String appGridOrientation;
	
	public boolean rotation;			//是否允许横竖屏滚动
	public boolean fullscreen;			//是否全屏显示
	public boolean workspaceScroll;
	
	/**
	 * Check if CustomizeInfo is equaled 
	 */
	@Override
	public boolean equals(Object o){
		// Assumes o is a CustomizeInfo, and that this object's screenNumber, defaultScreen and
		// appGridOrientation are non-null, since they are compared with equals.
		CustomizeInfo customInfo = (CustomizeInfo)o;
		return screenNumber.equals(customInfo.screenNumber) && appGridBackground == customInfo.appGridBackground
				&& defaultScreen.equals(customInfo.defaultScreen) && dockBackground == customInfo.dockBackground
				&& dockInvert == customInfo.dockInvert && appGridOrientation.equals(customInfo.appGridOrientation)
				&& rotation == customInfo.rotation && fullscreen == customInfo.fullscreen
				&& workspaceScroll == customInfo.workspaceScroll;
	}
	
	/**
	 * Builds the copy with new rather than super.clone, so no Cloneable is needed. screenNumber
	 * must be non-null for new String. Strings are immutable, so sharing defaultScreen and
	 * appGridOrientation behaves the same as copying them.
	 */
	public CustomizeInfo clone(){
		CustomizeInfo customInfo = new CustomizeInfo();
		customInfo.screenNumber = new String(this.screenNumber);
		customInfo.defaultScreen = this.defaultScreen;
		customInfo.appGridBackground = this.appGridBackground;
		customInfo.dockBackground = this.dockBackground;
		customInfo.dockInvert = this.dockInvert;
		customInfo.appGridOrientation = this.appGridOrientation;
		customInfo.rotation = this.rotation;
		customInfo.fullscreen = this.fullscreen;
		customInfo.workspaceScroll = workspaceScroll;
		return customInfo;
	}
}
