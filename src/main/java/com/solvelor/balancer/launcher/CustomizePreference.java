/*
 * Settings screen for the launcher, backed by a private shared-preferences file. onCreate reads
 * every setting into a CustomizeInfo, using a default for any missing key, and keeps a clone as
 * the starting snapshot. It writes the values straight back so every key exists, and only then
 * registers itself as the change listener. Each later change updates the matching field and
 * refreshes list summaries, and a new screen count also rebuilds and clamps the default-screen
 * choices. Leaving by back or the exit entry asks for confirmation when the settings differ from
 * the snapshot or the dock editor was opened.
 */
package com.solvelor.balancer.launcher;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

public class CustomizePreference extends PreferenceActivity
		implements SharedPreferences.OnSharedPreferenceChangeListener
{
	// Debugging
	private String logTag = "BLauncher.CustomizePreference";
	
	/**
	 * Set when the dock editor is launched; the editor's changes are not tracked in settings, so
	 * this flag alone forces the exit prompt.
	 */
	private boolean dockEditorOpened = false;
	
	private CustomizeInfo settings;
	/**
	 * Snapshot taken in onCreate that confirmExit compares against.
	 */
	private CustomizeInfo savedSettings;
	
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		com.common.tracking.ActivityTracker.onActivityCreate(this);
		
		// check the orientation and screen settings
		SharedPreferences temp = getSharedPreferences("com.solvelor.balancer.launcher_preferences", Context.MODE_PRIVATE);
		
		// Orientation and fullscreen are applied before any preference content is added to the
		// window.
		if (temp.getBoolean("CheckBox_general_rotation", false))
			super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		else
			super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		if (temp.getBoolean("CheckBox_general_fullscreen", false))
			getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		addPreferencesFromResource(R.xml.customize_setting);
		
		setTitle(getResources().getString(R.string.customize_title));
		
		prefs = getSharedPreferences("com.solvelor.balancer.launcher_preferences", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		
		settings = new CustomizeInfo();
		settings.rotation = prefs.getBoolean("CheckBox_general_rotation", false);
		settings.fullscreen = prefs.getBoolean("CheckBox_general_fullscreen", false);
		settings.screenNumber = prefs.getString("ListPreference_screennum", "5");
		// With no stored value the default screen is the middle one: "5" gives 5 / 2 + 1 = 3.
		settings.defaultScreen = prefs.getString("ListPreference_default_screen",
				String.valueOf(Integer.valueOf(settings.screenNumber) / 2 + 1));
		settings.workspaceScroll = prefs.getBoolean("CheckBox_workspace_scroll", true);
		settings.dockInvert = prefs.getBoolean("CheckBox_dock_invert", true);
		settings.dockBackground = prefs.getBoolean("CheckBox_dock_background", true);
		settings.appGridBackground = prefs.getInt("Button_appgrid_bg", 0xFD000000);
		settings.appGridOrientation = prefs.getString("customize_appgrid_orientation", "0");
		savedSettings = settings.clone();
		
		// Writing the values back stores the defaults for any key that was missing.
		prefsEditor.putBoolean("CheckBox_general_rotation", settings.rotation);
		prefsEditor.putBoolean("CheckBox_general_fullscreen", settings.fullscreen);
		prefsEditor.putString("ListPreference_screennum", settings.screenNumber);
		prefsEditor.putString("ListPreference_default_screen", settings.defaultScreen);
		prefsEditor.putBoolean("CheckBox_workspace_scroll", settings.workspaceScroll);
		prefsEditor.putBoolean("CheckBox_dock_invert", settings.dockInvert);
		prefsEditor.putBoolean("CheckBox_dock_background", settings.dockBackground);
		prefsEditor.putInt("Button_appgrid_bg", settings.appGridBackground);
		prefsEditor.putString("customize_appgrid_orientation", settings.appGridOrientation);
		prefsEditor.commit();
		
		// Registered after the commit so the write-back above does not trigger
		// onSharedPreferenceChanged.
		prefs.registerOnSharedPreferenceChangeListener(this);
		
		// The about entry's summary shows the installed version name, left empty if the package
		// lookup fails.
		Preference about = findPreference("Button_about");
		String version = "";
		try
		{
			version = getPackageManager().getPackageInfo("com.solvelor.balancer.launcher", 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// the version summary stays empty
		}
		
		about.setSummary(version);
		
		updateScreenNumberPreference();
		updateDefaultScreenPreference();
		updateOrientationPreference();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (resultCode)
		{
			case RESULT_CANCELED:
				// Only RESULT_CANCELED is handled, which is what the colour screen returns on
				// back; the colour comes from the returned intent's "Button_appgrid_bg" extra and
				// is saved.
				settings.appGridBackground = data.getIntExtra("Button_appgrid_bg", 0xFD000000);
				prefsEditor.putInt("Button_appgrid_bg", settings.appGridBackground);
				prefsEditor.commit();
				break;
			default:
				break;
		}
	}

	@Override
	public void onBackPressed()
	{
		// Back goes through the same confirmation as the exit entry.
		confirmExit();
		return;
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
	{
		if ("CheckBox_general_rotation".equals(key))
		{
			settings.rotation = prefs.getBoolean(key, false);
		}
		else if ("CheckBox_general_fullscreen".equals(key))
		{
			settings.fullscreen = prefs.getBoolean(key, false);
		}
		else if ("ListPreference_screennum".equals(key))
		{
			// A new screen count also re-derives the default screen, since
			// updateScreenNumberPreference may clamp it.
			settings.screenNumber = prefs.getString(key, "5");
			updateScreenNumberPreference();
			settings.defaultScreen = prefs.getString("ListPreference_default_screen",
					String.valueOf(Integer.valueOf(settings.screenNumber) / 2 + 1));
			updateDefaultScreenPreference();
		}
		else if ("ListPreference_default_screen".equals(key))
		{
			settings.defaultScreen = prefs.getString("ListPreference_default_screen",
					String.valueOf(Integer.valueOf(settings.screenNumber) / 2 + 1));
			updateDefaultScreenPreference();
		}
		else if ("CheckBox_workspace_scroll".equals(key))
		{
			settings.workspaceScroll = prefs.getBoolean(key, true);
		}
		else if ("CheckBox_dock_invert".equals(key))
		{
			settings.dockInvert = prefs.getBoolean(key, true);
		}
		else if ("CheckBox_dock_background".equals(key))
		{
			settings.dockBackground = prefs.getBoolean(key, true);
		}
		else if ("Button_appgrid_bg".equals(key))
		{
			// Also reached when onActivityResult saves the colour returned by the colour screen.
			settings.appGridBackground = prefs.getInt(key, 0xFD000000);
		}
		else if ("customize_appgrid_orientation".equals(key))
		{
			settings.appGridOrientation = prefs.getString(key, "0");
			updateOrientationPreference();
		}
	}
	
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference)
	{
		String key = preference.getKey();
		
		if (key != null)
		{
			if (key.equals("Button_appgrid_bg"))
			{
				// Request code 0; onActivityResult acts on the result code alone.
				Intent intent = new Intent(CustomizePreference.this, CustomizeBackgroundPreference.class);
				intent.putExtra("Button_appgrid_bg", settings.appGridBackground);
				startActivityForResult(intent, 0);
			}
			// Send a feedback e-mail
			else if (key.equals("Button_contact"))
			{
				try
				{
					Uri uri = Uri.parse("mailto:support@app-mail.example");
					Intent i = new Intent(Intent.ACTION_SENDTO, uri);
					String version = "";
					
					try
					{
						version = getPackageManager().getPackageInfo("com.solvelor.balancer.launcher", 0).versionName;
					}
					catch (PackageManager.NameNotFoundException e)
					{
						// the version stays empty
					}
					
					// The subject is the app name plus its version, or the name alone if the
					// version lookup failed.
					i.putExtra(Intent.EXTRA_SUBJECT, "Balancer Launcher " + version);
					
					startActivity(i);
				}
				catch (ActivityNotFoundException e)
				{
					Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
				}
				catch (Exception e)
				{
					// Any other failure while building or starting the mail intent shows the
					// set-email-account message instead.
					Toast.makeText(this,
						getResources().getString(R.string.set_email_account),
						Toast.LENGTH_SHORT).show();
				}
			}
			// Show change theme activity
			else if (key.equals("Button_theme"))
			{
				startActivity(new Intent(this, ThemeChooser.class));
			}
			// Show dock bar customizer
			else if (key.equals("Button_dock_diy"))
			{
				dockEditorOpened  = true;
				Intent intent = new Intent(this, DockBarCustom.class);
				intent.putExtra(
					"bundle_is_from_launcher",
					false);
				startActivity(intent);
			}
			else if (key.equals("Button_rate"))
			{
				Intent intent =
					new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=com.solvelor.balancer.launcher"));
				try
				{
					startActivity(intent);
				}
				catch (ActivityNotFoundException e)
				{
					Toast.makeText(
							this,
							R.string.activity_not_found,
							Toast.LENGTH_SHORT).show();
				}
				catch (SecurityException e)
				{
					// Both failures show the same message, but only the permission failure is
					// logged.
					Toast.makeText(
							this,
							R.string.activity_not_found,
							Toast.LENGTH_SHORT).show();
					Log.e(logTag,
							"Launcher does not have the permission to launch " +
							intent + ". Make sure to create a MAIN intent-filter " +
							"for the corresponding activity or use the exported" +
							" attribute for this activity.", e);
				}
				}
			else if (key.equals("Button_recomment"))
			{
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("text/plain");
				i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.recommend_context));
				i.putExtra(Intent.EXTRA_TEXT, "https://market.android.com/details?id=com.solvelor.balancer.launcher");
				// The share intent goes through a chooser so the user picks the target app.
				startActivity(Intent.createChooser(i, "Select a chooser"));
			}
			else if (key.equals("Button_exit"))
			{
				confirmExit();
			}
			}
		
		// Returns true for every click, including null keys and keys it does not handle.
		return true;
	}

	private void updateScreenNumberPreference()
	{
		ListPreference screenNum = (ListPreference) findPreference("ListPreference_screennum");
		screenNum.setSummary(screenNum.getEntry());
		// screenNumber must be a decimal string, or Integer.valueOf throws NumberFormatException.
		int number = Integer.valueOf(settings.screenNumber);
		
		ListPreference defaultScreen = (ListPreference) findPreference("ListPreference_default_screen");
		// Entries are "1" to "n"; for n = 4 they are 1, 2, 3, 4.
		String[] entries = new String[number];
		
		for (int i = 0; i < number; i++)
			entries[i] = String.valueOf(i + 1);
		
		defaultScreen.setEntries(entries);
		// A default screen past the new count is clamped to the last screen: a count of 3 with a
		// default of 5 sets both the field and the list to "3".
		if (Integer.valueOf(settings.screenNumber) < Integer.valueOf(settings.defaultScreen))
		{
			settings.defaultScreen = String.valueOf(Integer.valueOf(settings.screenNumber));
			defaultScreen = (ListPreference) findPreference("ListPreference_default_screen");
			defaultScreen.setValue(settings.screenNumber);
			defaultScreen.setSummary(defaultScreen.getEntry());
		}
	}
	
	private void updateDefaultScreenPreference()
	{
		ListPreference defaultScreen = (ListPreference) findPreference("ListPreference_default_screen");
		defaultScreen.setSummary(defaultScreen.getEntry());
	}
	
	private void updateOrientationPreference()
	{
		ListPreference orientation = (ListPreference) findPreference("customize_appgrid_orientation");
		orientation.setSummary(orientation.getEntry());
	}
	
	private void confirmExit()
	{
		// The dialog has only a positive button; with nothing changed and the dock editor never
		// opened, the activity finishes at once.
		if (!savedSettings.equals(settings) || dockEditorOpened)
		{
			new AlertDialog.Builder(CustomizePreference.this)
					.setTitle(R.string.customize_exit_title)
					.setMessage(R.string.customize_exit_prompt)
					.setPositiveButton(R.string.rename_action, new ExitDialogListener(CustomizePreference.this))
					.show();
		}
		else
		{
			finish();
		}
	}
}
