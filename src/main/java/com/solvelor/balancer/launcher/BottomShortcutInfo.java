/*
 * Describes one dock-bar slot: its position code, launch Intent, icon data and title. Static
 * fields hold the built-in defaults. initDefaultBSIs fills them from resources and must run before
 * they are read. The defaultBSIs array is indexed by the INDEX_ constants, so
 * defaultBSIs[INDEX_SMS] holds the entry with position DEFAULT_SMS_POS. clone builds a new
 * instance from a source, while update writes a source into an existing object so anyone holding
 * dst sees the change.
 */
package com.solvelor.balancer.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.solvelor.balancer.launcher.DockBarCustom.DockImageInfo;

import java.net.URISyntaxException;

public class BottomShortcutInfo{
	private static final String TAG = "BLauncher.BSInfo";
	public static final int DEFAULT_CALL_POS = -1;
	public static final int DEFAULT_SMS_POS = -2;
	public static final int DEFAULT_CONTACT_POS = -3;
	public static final int DEFAULT_BROSWER_POS = -4;
	public static final int DEFAULT_ALLAPPS_POS = -100;
	public static final int DEFAULT_DOCKBAR_BG = -200;
	/**
	 * Slots in defaultBSIs; they follow the negative position codes as index = -position - 1, so
	 * DEFAULT_CONTACT_POS (-3) maps to INDEX_CONTACT (2).
	 */
	public static final int INDEX_CALL = 0;
	public static final int INDEX_SMS = 1;
	public static final int INDEX_CONTACT = 2;
	public static final int INDEX_BROWSER = 3;
	
	public int id;
	public int position;	//当设置为正值时 表示当前的应用在状态栏中的位置
						//当设置为负数时 
						//	-1：电话应用
						//	-2：短信应用
						//  -3：联系人应用
						//  -4：浏览器应用
						//  -100：所有应用
						// 	-200：状态栏背景图
	public Intent intent;
	public DockImageInfo iconinfo;
	public String title;
	
	public static BottomShortcutInfo defaultAllApps;
	public static BottomShortcutInfo defaultDockBarBg;
	public static BottomShortcutInfo[] defaultBSIs = new BottomShortcutInfo[4];
	
	/**
	 * The no-arg constructor allocates an empty DockImageInfo so clone can assign its icon fields
	 * directly.
	 */
	public BottomShortcutInfo(){
		iconinfo = new DockImageInfo();
	};
	
	public BottomShortcutInfo(int position, Intent intent, Bitmap bitmap, String title){
		this.position = position;
		this.intent = intent;
		this.iconinfo = new DockImageInfo(bitmap);
		this.title = title;
	}
	
	public BottomShortcutInfo(int position, Intent intent, DockImageInfo dinfo, String title){
		this.position = position;
		this.intent = intent;
		this.iconinfo = dinfo;
		this.title = title;
	}
	
	/**
	 * Copies field by field into a fresh instance. The Intent is rebuilt from its URI form via
	 * toUri(0) and parseUri, giving a separate Intent object; if parsing throws, the copy gets no
	 * intent. A null source intent leaves the copy's intent at its default null.
	 */
	public static BottomShortcutInfo clone(BottomShortcutInfo src){
		BottomShortcutInfo info = new BottomShortcutInfo();
		info.id = src.id;
		if(src.intent == null || src.intent.equals("")) {
			//DO NOTHING;;
		}else{
			try {
				info.intent = Intent.parseUri(src.intent.toUri(0), 0);
			} catch (URISyntaxException e) {
				info.intent = null;
				e.printStackTrace();
			}
		}
		
		info.position = src.position;
		info.title = src.title;
		// With no source icon, the copy keeps whatever the new DockImageInfo starts with.
		if(src.iconinfo.icon != null){
			info.iconinfo.icon = Bitmap.createBitmap(src.iconinfo.icon);
		}
		
		info.iconinfo.iconpath = src.iconinfo.iconpath;
		info.iconinfo.icon_resId = src.iconinfo.icon_resId;
		
		return info;
	}
	
	/**
	 * Does the same copying as clone but into an existing object, and does nothing if either
	 * argument is null. When src has no intent, dst keeps its old intent, whereas a missing source
	 * icon is written through as null.
	 */
	public static void update(BottomShortcutInfo src, BottomShortcutInfo dst){
		if(src == null || dst == null) return;
		dst.id = src.id;
		if(src.intent == null || src.intent.equals("")) {
			//DO NOTHING;;
		}else{
			try {
				dst.intent = Intent.parseUri(src.intent.toUri(0), 0);
			} catch (URISyntaxException e) {
				dst.intent = null;
				e.printStackTrace();
			}
		}
		
		dst.position = src.position;
		dst.title = src.title;
		if(src.iconinfo.icon != null){
			dst.iconinfo.icon = Bitmap.createBitmap(src.iconinfo.icon);
		}else{
			dst.iconinfo.icon = null;
		}
		
		dst.iconinfo.iconpath = src.iconinfo.iconpath;
		dst.iconinfo.icon_resId = src.iconinfo.icon_resId;
	}
	
	@Override
	public String toString(){
		return "id:"+id+" title:"+title+" pos:"+position+" intent:"+intent+" iconinfo:"+iconinfo;
	}
	
	public static void initDefaultBSIs(Context context){
		Resources res = context.getResources();
		// Must run first, because it fills UIUtilities.mDefaultIconReses. That list is read below
		// at index 0 for all apps, then at 1 to 4 for call, SMS, contacts and browser.
		UIUtilities.initDockDefaultIconReses(context);
		DockImageInfo allappiconInfo = new DockImageInfo(Utilities.createIconBitmap(res.getDrawable(UIUtilities.mDefaultIconReses.get(0).intValue()), context));	
		defaultAllApps = new BottomShortcutInfo(DEFAULT_ALLAPPS_POS, null, allappiconInfo, null);
		Intent call = new Intent(Intent.ACTION_DIAL);
		// FLAG_ACTIVITY_NEW_TASK lets these intents be started from a Context that is not an
		// Activity.
		call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		DockImageInfo callIconInfo = new DockImageInfo(Utilities.createIconBitmap(res.getDrawable(UIUtilities.mDefaultIconReses.get(1).intValue()), context));
		
		Intent sms = new Intent(Intent.ACTION_MAIN);
		sms.setType("vnd.android-dir/mms-sms");
		sms.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		DockImageInfo smsiconInfo = new DockImageInfo(Utilities.createIconBitmap(res.getDrawable(UIUtilities.mDefaultIconReses.get(2).intValue()), context));

		Intent contact = new Intent(Intent.ACTION_VIEW);
		contact.setType("vnd.android.cursor.dir/contact");
		contact.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		DockImageInfo contacticonInfo = new DockImageInfo(Utilities.createIconBitmap(res.getDrawable(UIUtilities.mDefaultIconReses.get(3).intValue()), context));

		Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com"));
		browser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		DockImageInfo browsericonInfo = new DockImageInfo(Utilities.createIconBitmap(res.getDrawable(UIUtilities.mDefaultIconReses.get(4).intValue()), context));

		defaultBSIs[0] = new BottomShortcutInfo(DEFAULT_CALL_POS, call, callIconInfo, null);
		defaultBSIs[1] = new BottomShortcutInfo(DEFAULT_SMS_POS, sms, smsiconInfo, null);
		defaultBSIs[2] = new BottomShortcutInfo(DEFAULT_CONTACT_POS, contact, contacticonInfo, null);
		defaultBSIs[3] = new BottomShortcutInfo(DEFAULT_BROSWER_POS, browser, browsericonInfo, null);
		
		// The dock background is decoded directly from the resource rather than through
		// Utilities.createIconBitmap like the shortcut icons.
		DockImageInfo dockBarBgInfo = new DockImageInfo(BitmapFactory.decodeResource(res, R.drawable.bottom_background));
		defaultDockBarBg = new BottomShortcutInfo(DEFAULT_DOCKBAR_BG, null, dockBarBgInfo, null);
	}

}
