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
	public static final String APPGRID_ORIENTATION_HORIZONTAL = 							"0";
	public static final String APPGRID_ORIENTATION_VERTICAL = 								"1";
	
	public static final String SETTING_CHECKBOX_GENERAL_ROTATION = 						"CheckBox_general_rotation";
	public static final String SETTING_CHECKBOX_GENERAL_FULLSCREEN =						"CheckBox_general_fullscreen";
	public static final String SETTING_CHECKBOX_WORKSPACE_SCROLL = 						"CheckBox_workspace_scroll";

	public static final int APPGRID_BACKGROUND = 0;
	public static final int APPGRID_IMAGE		= 1;
	public int allAppBackground;

	
	public String screennum;		//app 的默认显示数
	public boolean dock_background; //底部状态栏 背景是否显示
	public boolean dock_invert;		//底部状态栏 是否反转
	//appgrid customization
	public String appgrid_orientation;
	
	public boolean general_rotation;			//是否允许横竖屏滚动
	public boolean general_fullscreen;			//是否全屏显示
	public boolean workspace_scroll;
	
	/**
	 * Check if CustomizeInfo is equaled 
	 */
	@Override
	public boolean equals(Object o){
		CustomizeInfo customInfo = (CustomizeInfo)o;
		return screennum.equals(customInfo.screennum) && allAppBackground == customInfo.allAppBackground
				&& dock_background == customInfo.dock_background
				&& dock_invert == customInfo.dock_invert && appgrid_orientation.equals(customInfo.appgrid_orientation)
				&& general_rotation == customInfo.general_rotation && general_fullscreen == customInfo.general_fullscreen
				&& workspace_scroll == customInfo.workspace_scroll;
	}
	
	public CustomizeInfo clone(){
		CustomizeInfo customInfo = new CustomizeInfo();
		customInfo.screennum = new String(this.screennum);
		customInfo.allAppBackground = this.allAppBackground;
		customInfo.dock_background = this.dock_background;
		customInfo.dock_invert = this.dock_invert;
		customInfo.appgrid_orientation = this.appgrid_orientation;
		customInfo.general_rotation = this.general_rotation;
		customInfo.general_fullscreen = this.general_fullscreen;
		customInfo.workspace_scroll = workspace_scroll;
		return customInfo;
	}
}
