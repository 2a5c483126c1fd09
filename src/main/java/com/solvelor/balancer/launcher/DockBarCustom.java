/*
 * Lets the user restyle the dock through six slots held in Launcher.items: slot 0 is the all-apps
 * button, slots 1 to 4 are dock shortcuts and slot 5 is the dock background. onCreate shows each
 * slot twice, as an editor row with change buttons and as a preview, and tags each button with its
 * slot number. A change-icon or change-background click stores the slot in selectedIndex and flips
 * to the icon grid, whose listener calls applyIcon to copy the picked icon into the slot and save
 * it through LauncherModel.saveItem. A change-app click instead restores the slot's default icon
 * and saves it at once. Back first leaves the grid, then may ask before exiting once something was
 * edited.
 */
package com.solvelor.balancer.launcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.errorreport.handler.UncaughtExceptionHandler;

import java.util.ArrayList;
import java.util.Iterator;

public class DockBarCustom extends Activity implements View.OnClickListener {
	
	private String logTag="Balancer.DockBarCustom";

	/**
	 * Read from the intent extra, true when the extra is missing; together with editing it decides
	 * whether back shows the exit prompt.
	 */
	private boolean fromLauncher;
	
	
	/**
	 * True while the flipper shows the icon grid; onBackPressed uses it to flip back instead of
	 * leaving.
	 */
	boolean pickingIcon;
	/**
	 * Slot number 0 to 5 taken from the clicked button's tag; applyIcon reads it to know which
	 * slot to update.
	 */
	int selectedIndex;
	/**
	 * DockImageInfo entries backing the icon grid, in the order loadIcons adds them, so a grid
	 * position is also an index here.
	 */
	ArrayList iconItems;
	private GridView iconGrid;
	private IconPickerAdapter iconAdapter;

	/**
	 * Editor rows for slots 1 to 4; array index is slot minus 1, and the same holds for dockIcons,
	 * the button arrays, shortcutLayouts and shortcutViews.
	 */
	private RelativeLayout[] dockLayouts = new RelativeLayout[4];
	private LinearLayout bgLayout;
	ImageView bgIcon;
	private TextView changeBgButton;
	private RelativeLayout allAppsButton;
	private RelativeLayout dockLayout;
	ViewFlipper flipper;
	ImageView dockBackground;
	
	ImageView dockIcon;
	private TextView changeIconButton;
	private TextView changeAppButton;
	BottomShortcutView allAppsShortcut;
	
	ImageView[] dockIcons = new ImageView[4];
	private TextView[] changeIconButtons = new TextView[4];
	private TextView[] changeAppButtons = new TextView[4];
	
	private RelativeLayout[] shortcutLayouts = new RelativeLayout[4];
	BottomShortcutView[] shortcutViews = new BottomShortcutView[4];
	
	LayoutInflater inflater = null;
	
	/**
	 * Set by any change click; only then can back show the exit prompt.
	 */
	private boolean editing=false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// A missing fullscreen key counts as false, so the window keeps its status bar by default.
		final SharedPreferences preferences =
			this.getSharedPreferences("com.solvelor.balancer.launcher_preferences", Context.MODE_PRIVATE);

			boolean fullscreen =
					preferences.getBoolean("CheckBox_general_fullscreen", false);
			
			if(fullscreen == true)
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		super.onCreate(savedInstanceState);
		
		UncaughtExceptionHandler.register(this);
		
		setContentView(R.layout.dockbar_custom);
		
		flipper = (ViewFlipper) findViewById(R.id.viewflipper);
		iconGrid = (GridView) findViewById(R.id.icon_grid);
		
		dockLayout = (RelativeLayout) findViewById(R.id.dockbar_custom_1);
		dockIcon = (ImageView) dockLayout.findViewById(R.id.dockbar_icon);
		// onCreate reads entries 0 to 5 of Launcher.items, one per slot, so that collection must
		// already hold all six.
		BottomShortcutInfo item = Launcher.items.get(0);
		dockIcon.setImageBitmap(item.iconinfo.icon);
		changeIconButton = (TextView) dockLayout.findViewById(R.id.dockbar_change_icon);
		// Both buttons carry the slot number as an Integer tag, which onClick unboxes to pick the
		// slot.
		changeIconButton.setTag(0);
		changeIconButton.setOnClickListener(this);
		changeAppButton = (TextView) dockLayout.findViewById(R.id.dockbar_change_app);
		changeAppButton.setTag(0);
		changeAppButton.setOnClickListener(this);
		
		// Slot 1 goes to array index 0; the same shift repeats for slots 2 to 4 below.
		dockLayouts[0] = (RelativeLayout) findViewById(R.id.dockbar_custom_2);
		dockIcons[0] = (ImageView) dockLayouts[0].findViewById(R.id.dockbar_icon);
		BottomShortcutInfo item2 = Launcher.items.get(1);
		dockIcons[0].setImageBitmap(item2.iconinfo.icon);
		changeIconButtons[0] = (TextView) dockLayouts[0].findViewById(R.id.dockbar_change_icon);
		changeIconButtons[0].setTag(1);
		changeIconButtons[0].setOnClickListener(this);
		changeAppButtons[0] = (TextView) dockLayouts[0].findViewById(R.id.dockbar_change_app);
		changeAppButtons[0].setTag(1);
		changeAppButtons[0].setOnClickListener(this);
		
		dockLayouts[1] = (RelativeLayout) findViewById(R.id.dockbar_custom_3);
		dockIcons[1] = (ImageView) dockLayouts[1].findViewById(R.id.dockbar_icon);
		BottomShortcutInfo item3 = Launcher.items.get(2);
		dockIcons[1].setImageBitmap(item3.iconinfo.icon);
		changeIconButtons[1] = (TextView) dockLayouts[1].findViewById(R.id.dockbar_change_icon);
		changeIconButtons[1].setTag(2);
		changeIconButtons[1].setOnClickListener(this);
		changeAppButtons[1] = (TextView) dockLayouts[1].findViewById(R.id.dockbar_change_app);
		changeAppButtons[1].setTag(2);
		changeAppButtons[1].setOnClickListener(this);
		
		dockLayouts[2] = (RelativeLayout) findViewById(R.id.dockbar_custom_4);
		dockIcons[2] = (ImageView) dockLayouts[2].findViewById(R.id.dockbar_icon);
		BottomShortcutInfo item4 = Launcher.items.get(3);
		dockIcons[2].setImageBitmap(item4.iconinfo.icon);
		changeIconButtons[2] = (TextView) dockLayouts[2].findViewById(R.id.dockbar_change_icon);
		changeIconButtons[2].setTag(3);
		changeIconButtons[2].setOnClickListener(this);
		changeAppButtons[2] = (TextView) dockLayouts[2].findViewById(R.id.dockbar_change_app);
		changeAppButtons[2].setTag(3);
		changeAppButtons[2].setOnClickListener(this);
		
		dockLayouts[3] = (RelativeLayout) findViewById(R.id.dockbar_custom_5);
		dockIcons[3] = (ImageView) dockLayouts[3].findViewById(R.id.dockbar_icon);
		BottomShortcutInfo item5 = Launcher.items.get(4);
		dockIcons[3].setImageBitmap(item5.iconinfo.icon);
		changeIconButtons[3] = (TextView) dockLayouts[3].findViewById(R.id.dockbar_change_icon);
		changeIconButtons[3].setTag(4);
		changeIconButtons[3].setOnClickListener(this);
		changeAppButtons[3] = (TextView) dockLayouts[3].findViewById(R.id.dockbar_change_app);
		changeAppButtons[3].setTag(4);
		changeAppButtons[3].setOnClickListener(this);
		
		
		// The background row is slot 5 and has only a change-background button, which onClick
		// treats like a change-icon button.
		bgLayout = (LinearLayout) findViewById(R.id.dockbar_bg_layout);
		bgIcon = (ImageView) bgLayout.findViewById(R.id.dockbar_icon_bg);
		BottomShortcutInfo item6 = Launcher.items.get(5);
		bgIcon.setImageBitmap(item6.iconinfo.icon);
		changeBgButton = (TextView) bgLayout.findViewById(R.id.dockbar_change_bg);
		changeBgButton.setTag(5);
		changeBgButton.setOnClickListener(this);
		
		allAppsButton = (RelativeLayout) findViewById(R.id.preview_bottom_button_all_apps);
		allAppsShortcut = (BottomShortcutView) allAppsButton.findViewById(R.id.bottom_button_shortcut);
		BottomShortcutInfo item7 = Launcher.items.get(0);
		// Previews show the dock-sized bitmap from renderIcon, while the editor rows above show
		// the raw icon bitmap.
		allAppsShortcut.setImageBitmap(item7.iconinfo.renderIcon(this));
		
		shortcutLayouts[0] = (RelativeLayout) findViewById(R.id.preview_bottom_button_shortcut_1);
		shortcutViews[0] = (BottomShortcutView) shortcutLayouts[0].findViewById(R.id.bottom_button_shortcut);
		BottomShortcutInfo item8 = Launcher.items.get(1);
		shortcutViews[0].setImageBitmap(item8.iconinfo.renderIcon(this));
		
		shortcutLayouts[1] = (RelativeLayout) findViewById(R.id.preview_bottom_button_shortcut_2);
		shortcutViews[1] = (BottomShortcutView) shortcutLayouts[1].findViewById(R.id.bottom_button_shortcut);
		BottomShortcutInfo item9 = Launcher.items.get(2);
		shortcutViews[1].setImageBitmap(item9.iconinfo.renderIcon(this));
		
		shortcutLayouts[2] = (RelativeLayout) findViewById(R.id.preview_bottom_button_shortcut_3);
		shortcutViews[2] = (BottomShortcutView) shortcutLayouts[2].findViewById(R.id.bottom_button_shortcut);
		BottomShortcutInfo item10 = Launcher.items.get(3);
		shortcutViews[2].setImageBitmap(item10.iconinfo.renderIcon(this));
		
		shortcutLayouts[3] = (RelativeLayout) findViewById(R.id.preview_bottom_button_shortcut_4);
		shortcutViews[3] = (BottomShortcutView) shortcutLayouts[3].findViewById(R.id.bottom_button_shortcut);
		BottomShortcutInfo item11 = Launcher.items.get(4);
		shortcutViews[3].setImageBitmap(item11.iconinfo.renderIcon(this));
		
		dockBackground = (ImageView) findViewById(R.id.preview_dock_background);
		BottomShortcutInfo item12 = Launcher.items.get(5);
		// Slot 5's bitmap is used as the preview dock's background drawable, not as an image.
		dockBackground.setBackgroundDrawable(new BitmapDrawable(item12.iconinfo.icon));
		
		iconItems = new ArrayList();
		// The adapter is attached over the still empty list; loadIcons fills that same list and
		// the notify call then makes the grid show it.
		this.iconAdapter = new IconPickerAdapter(this, this, iconItems);
		iconGrid.setAdapter(this.iconAdapter);
		iconGrid.setOnItemClickListener(new IconPickListener(this));
		
		loadIcons();

		iconAdapter.notifyDataSetChanged();
		
		fromLauncher = getIntent().getBooleanExtra("bundle_is_from_launcher", true);
	}
	
	/**
	 * Resource ids gathered by loadIcons, in the same order as iconItems.
	 */
	private ArrayList iconIds = new ArrayList();
	
	/**
	 * Resolves each icon key from UIUtilities as a drawable name in the package that owns
	 * dock_default_icons; a key with no matching drawable gives id 0, for which getDrawable throws
	 * Resources.NotFoundException.
	 */
	private void loadIcons() {
		ArrayList keys = UIUtilities.loadDockSystemIconReses(this);
		
		Resources res = this.getResources();
		String defaultPackage = res.getResourcePackageName(R.array.dock_default_icons);
		
		for(Iterator keyIter = keys.iterator(); keyIter.hasNext() ; ) {
			String key = (String) keyIter.next();
			
			int usableResId = res.getIdentifier(key, "drawable", defaultPackage);
			iconIds.add(usableResId);
			
			DockImageInfo s = new DockImageInfo();
			s.icon_resId = usableResId;
			s.iconpath = key;
			s.icon = Utilities.createIconBitmap(this.getResources().getDrawable(usableResId), this);
			iconItems.add(s);
			
		}
		
	}
	
	// Applies the icon picked from the grid to the currently selected dock slot and saves it.
	static void applyIcon(DockBarCustom custom, int position) {
		// Slot 0 and slot 5 have their own views, while slots 1 to 4 use the arrays at
		// selectedIndex minus 1; for example selectedIndex 3 updates dockIcons[2],
		// shortcutViews[2] and Launcher.items entry 3. In each case the picked bitmap, path and
		// resource id are copied into the slot's icon info and the item is saved at its own
		// position.
		DockImageInfo picked = (DockImageInfo) custom.iconItems.get(position);
		if(custom.selectedIndex==0) {
			custom.dockIcon.setImageBitmap(picked.icon);
			custom.allAppsShortcut.setImageBitmap(picked.renderIcon(custom));
			BottomShortcutInfo l = Launcher.items.get(0);
			l.iconinfo.icon = picked.icon;
			l.iconinfo.iconpath = picked.iconpath;
			l.iconinfo.icon_resId = picked.icon_resId;
			LauncherModel.saveItem(custom, l, l.position);
		} else if(custom.selectedIndex==5) {
			custom.bgIcon.setImageBitmap(picked.icon);
			// For slot 5 the preview dock background changes instead of a preview icon.
			custom.dockBackground.setBackgroundDrawable(new BitmapDrawable(picked.icon));
			BottomShortcutInfo l = Launcher.items.get(5);
			l.iconinfo.icon = picked.icon;
			l.iconinfo.iconpath = picked.iconpath;
			l.iconinfo.icon_resId = picked.icon_resId;
			LauncherModel.saveItem(custom, l, l.position);
		} else {
			custom.dockIcons[custom.selectedIndex-1].setImageBitmap(picked.icon);
			custom.shortcutViews[custom.selectedIndex-1].setImageBitmap(picked.renderIcon(custom));
			BottomShortcutInfo l = Launcher.items.get(custom.selectedIndex);
			l.iconinfo.icon = picked.icon;
			l.iconinfo.iconpath = picked.iconpath;
			l.iconinfo.icon_resId = picked.icon_resId;
			LauncherModel.saveItem(custom, l, l.position);
		}
	}
	
	/**
	 * Only clears the flag; the flipper is not moved here.
	 */
	static void stopPickingIcon(DockBarCustom custom) {
		custom.pickingIcon = false;
	}
	
	@Override
	public void onBackPressed() {
		// In the grid, back only returns to the editor rows; after an edit in a session started
		// from the launcher, it shows a prompt and leaves closing to ExitDialogListener; otherwise
		// the activity closes normally.
		if(pickingIcon) {
			flipper.showPrevious();
			pickingIcon = false;
		} else if(fromLauncher && editing) {
			new AlertDialog.Builder(this)
			.setTitle(R.string.customize_exit_title)
			.setMessage(R.string.customize_exit_prompt)
			.setPositiveButton(R.string.rename_action, new ExitDialogListener(this))
			.show();
		}
		else super.onBackPressed();
		
	}

	@Override
	public void onClick(View v) {
		Log.d(logTag, "onClick v:" + v + " id:" + v.getId() + " tag:" + v.getTag());
		
		Resources res = this.getResources();
		
		switch(v.getId()) {
		// Both cases open the icon grid; the tag gives the slot, 5 for the background button.
		case R.id.dockbar_change_bg:
		case R.id.dockbar_change_icon:
			editing = true;
			int index = (Integer) v.getTag();
			pickingIcon = true;
			selectedIndex = index;
			flipper.showNext();
			break;
		case R.id.dockbar_change_app:

			editing = true;
			int slot = (Integer) v.getTag();
			selectedIndex = slot;
			// Slots 0 and 5 save the shared default item itself, defaultAllApps or
			// defaultDockBarBg, and show its icon.
			if(selectedIndex==0) {
				dockIcon.setImageBitmap(BottomShortcutInfo.defaultAllApps.iconinfo.icon);
				allAppsShortcut.setImageBitmap(BottomShortcutInfo.defaultAllApps.iconinfo.renderIcon(this));
				LauncherModel.saveItem(this, BottomShortcutInfo.defaultAllApps
						, BottomShortcutInfo.defaultAllApps.position);
			} else if(selectedIndex==5) {
				bgIcon.setImageBitmap(BottomShortcutInfo.defaultDockBarBg.iconinfo.icon);
				dockBackground.setBackgroundDrawable(new BitmapDrawable(BottomShortcutInfo.defaultDockBarBg.iconinfo.icon));
				LauncherModel.saveItem(this, BottomShortcutInfo.defaultDockBarBg
						, BottomShortcutInfo.defaultDockBarBg.position);
			} else {
				BottomShortcutInfo l = Launcher.items.get(selectedIndex);
				// A negative position takes the icon of defaultBSIs[slot - 1]; otherwise the icon
				// comes from the activity the item's intent resolves to, with
				// bottom_default_shortcut used when nothing resolves or no icon loads.
				if(l.position < 0) {
					l.iconinfo.icon = BottomShortcutInfo.defaultBSIs[slot-1].iconinfo.icon;
					l.iconinfo.icon_resId = BottomShortcutInfo.defaultBSIs[slot-1].iconinfo.icon_resId;
					l.iconinfo.iconpath="";
					dockIcons[slot-1].setImageBitmap(BottomShortcutInfo.defaultBSIs[slot-1].iconinfo.icon);
					shortcutViews[slot-1].setImageBitmap(BottomShortcutInfo.defaultBSIs[slot-1].iconinfo.renderIcon(this));
				}else {
					PackageManager pm = getPackageManager();
					
					ResolveInfo info = pm.resolveActivity(l.intent, 0);
					Drawable icon = info == null ? null : info.activityInfo.loadIcon(pm);
					
					if(icon == null)
						icon = res.getDrawable(R.drawable.bottom_default_shortcut);
					l.iconinfo.icon = Utilities.createIconBitmap(icon, this);
					// The resource id and path are cleared so only the freshly built bitmap
					// describes the icon.
					l.iconinfo.icon_resId=0;
					l.iconinfo.iconpath=null;
					dockIcons[slot-1].setImageBitmap(l.iconinfo.icon);
					shortcutViews[slot-1].setImageBitmap(l.iconinfo.renderIcon(this));
				}
				LauncherModel.saveItem(this, l
						, l.position);
			}
			
			break;
			
		}
		
	}
	
	
	/** 底部栏一项的图标：位图，或图标资源名iconpath */
	public static class DockImageInfo {
		public Bitmap icon;
		public String iconpath;
		public int icon_resId;

		/**
		 * Fields are set one by one afterwards, as loadIcons does.
		 */
		public DockImageInfo() {
		}

		public DockImageInfo(Bitmap icon) {
			this.icon = icon;
		}

		/** 画成底部栏上的图标 */
		public Bitmap renderIcon(Context context) {
			// A bitmap wins; the path is looked up only when icon is null.
			if (icon != null)
				return Utilities.createIconBitmap(icon, context);
			return UIUtilities.getBitmapByInfoPath(context, iconpath);
		}
	}
}
