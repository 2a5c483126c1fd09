/*
 * Lists theme packages: onCreate attaches a grid adapter to an empty themes list and starts a
 * ThemeLoader thread, and loadThemes fills that list. loadThemes takes every package sharing this
 * app's uid and reads a title string and a preview drawable from each by their resource names.
 */
package com.solvelor.balancer.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.GridView;

import com.errorreport.handler.UncaughtExceptionHandler;

import java.util.ArrayList;

public class ThemeChooser extends Activity {
	
	String logTag = "Balancer.ThemeChooser";
	private GridView themeGrid;
	ThemeAdapter themeAdapter;
	ArrayList themes;
	ThemeRepository themeRepository;
	ArrayList packageNames = new ArrayList();
	
	// Collects the theme packages sharing this app's uid and reads their title and preview.
	static void loadThemes(ThemeChooser chooser) {
		chooser.themes.clear();
		for (String pkg : chooser.getPackageManager().getPackagesForUid(android.os.Process.myUid())) {
			chooser.packageNames.add(pkg);
		}
		Log.i(chooser.logTag, "I have " + chooser.packageNames.size() + " themes");
		for (String pkg : (ArrayList<String>) chooser.packageNames) {
			Context context;
			try {
				// A package whose context cannot be created is logged and skipped, so the rest
				// still load.
				context = chooser.createPackageContext(pkg, Context.CONTEXT_IGNORE_SECURITY);
			} catch (PackageManager.NameNotFoundException e) {
				Log.e(chooser.logTag, "createPackageContext exception: " + e);
				e.printStackTrace();
				continue;
			}
			Log.d(chooser.logTag, "loadThemes pg:" + pkg + " context:" + context);
			Resources res = context.getResources();
			ThemeItem theme = new ThemeItem(chooser);
			theme.title = res.getString(res.getIdentifier("theme_title", "string", pkg));
			theme.preview = BitmapFactory.decodeResource(res, res.getIdentifier("theme_preview", "drawable", pkg));
			chooser.themes.add(theme);
		}
	}
	
	@Override
	public void onCreate(Bundle icicle) {
		// The no-title feature has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(icicle);
		
		UncaughtExceptionHandler.register(this);
		
		setContentView(R.layout.themes);
		
		themeRepository = new ThemeRepository(this);
		// The same list object goes to the adapter and, through this activity, to loadThemes.
		themes = new ArrayList();
		
		themeGrid = (GridView) findViewById(R.id.theme_grid);
		themeAdapter = new ThemeAdapter(this, this, themes);
		themeGrid.setAdapter(this.themeAdapter);

		Thread t = new Thread(new ThemeLoader(this));
		t.start();
		
	}
}
