/*
 * Shows the app drawer as a single scrolling GridView whose rows come from an AppsAdapter bound to
 * the inherited currentApps list. The constructor creates the adapter, and onFinishInflate then
 * finds the grid and attaches the adapter to it. updateView and refreshEditMode switch editMode
 * and the header badge, hand currentApps back to the adapter and ask it to redraw. onAnimationEnd
 * sets visibility and the slide progress once the open or close animation is done. releaseMemory
 * draws the grid at half size into sharedBitmap.
 */
package com.solvelor.balancer.launcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class AllApps2D extends AllAppsView {
	
	private GridView grid;
	private AppsAdapter adapter;
	
	public AllApps2D(Context context, AttributeSet attributes) {
		super(context, attributes);
		
        // The adapter is created here, before inflation finishes, so it already exists when
        // onFinishInflate attaches it to the grid.
        this.adapter = new AppsAdapter(this, context, currentApps);
	}

	public AllApps2D(Context context, AttributeSet attributes, int defStyle) {
		// defStyle is ignored; this constructor only forwards to the two-argument one.
		this(context, attributes);
	}

	@Override
	public final void releaseMemory() {
		super.releaseMemory();
		
		DisplayMetrics metrics = new DisplayMetrics();
        launcher.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		// The bitmap is half the display in each direction, for example 540x960 on a 1080x1920
		// screen. The 0.5 scale below shrinks the full-size grid drawing to fit it.
		Bitmap original =
			Bitmap.createBitmap((int) (metrics.widthPixels * 0.50f), (int) (metrics.heightPixels * 0.50f), Bitmap.Config.ARGB_8888);
		
		Canvas c = new Canvas(original);
		
		// Any exception while drawing is swallowed, so sharedBitmap is still assigned even if the
		// drawing is blank or only partly done.
		try {
			c.scale(0.5f, 0.5f);
			grid.draw(c);
		} catch (Exception e) {}
		
		sharedBitmap = original;
	}

	@Override
	public final void onDropCompleted(View v, boolean success) {
		return;
	}

	@Override
	public final void setLauncher(Launcher launcher) {
		super.setLauncher(launcher);
	}

	@Override
	public final void setDragController(DragCallback dragger) {
		// The callback is stored directly, without calling the superclass method.
		this.dragController = dragger;
	}

	@Override
	public final void addApps(ArrayList<AppInfo> info) {
        super.addApps(info);
	}
	
	/**
	 * Update all apps view
	 * 
	 */
	@Override
	public final void updateView() {
		// Leaving edit mode shows the category badge again. notifyDataSetChanged makes the grid
		// rebuild its visible rows from the list just set.
		editMode = false;
		setCategoryBadgeVisible(true);
		adapter.setApps(currentApps);
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void removeApps(ArrayList<AppInfo> info) {
		super.removeApps(info);
	}

	@Override
	public final void refreshEditMode() {
		// Edit mode hides both the category badge and the edit bar before the adapter is
		// refreshed.
		editMode = true;
		setCategoryBadgeVisible(false);
		setEditBarVisible(false);
		adapter.setApps(currentApps);
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void updateApps(ArrayList<AppInfo> info) {
		super.updateApps(info);
	}
	
	@Override
	protected void onAnimationEnd() {
        updateItemStates();

        // When closed, the view is hidden and the progress is 0. When open, the progress is 1 and
        // the spinner is shown while the launcher is still loading apps. Only after loading are
        // the view and the grid made visible.
        if(!isOpen()) {
            setVisibility(View.GONE);
            slideProgress = 0f;
            loadingProgress.setVisibility(View.GONE);            
        } else {
            slideProgress = 1f;
        	
            if (launcher.loadingApps) { 
        		loadingProgress.setVisibility(View.VISIBLE);
        	} else {
                setVisibility(View.VISIBLE);
                grid.setVisibility(View.VISIBLE);
        	}
            
            setCategoryFocus(currentCategory, isMyApps);
        }
        
        // The launcher receives the final progress in both branches.
        launcher.setAllAppsProgress(slideProgress);
     }
	
	@Override
	protected void onFinishInflate() {
		// Background colour comes from preferences. The default 0xFD000000 is black with alpha
		// 0xFD.
		SharedPreferences pref = this.getContext().getSharedPreferences("com.solvelor.balancer.launcher_preferences", Context.MODE_PRIVATE);	

    	this.setBackgroundColor(pref.getInt("Button_appgrid_bg", 0xFD000000));

		try {
			// The grid is found by tag, not by id. A null result is turned into NotFoundException
			// so the same catch logs it, and the remaining lookups are then skipped.
			this.grid = (GridView) findViewWithTag("all_apps_2d_grid");
			
			if (grid == null)
				throw new Resources.NotFoundException();
			
			// A transparent cache colour hint stops the list from filling its background with a
			// solid colour while scrolling.
			this.grid.setCacheColorHint(0x00000000);
			this.grid.setAdapter(adapter);
			
			this.loadingProgress = (ProgressBar) findViewById(R.id.all_apps_load_bar);
			this.logoView = (LogoView) findViewById(R.id.logo_icon);
			this.logoView.setOnClickListener(this);

            this.categoryLabel = (TextView) findViewById(R.id.current_category_title);
            this.categoryLabel.setText(R.string.category_all);
            this.currentCategory = CategoryInfo.ALL;

			this.categoryBadge = (ImageView) findViewById(R.id.app_category_edit);
			this.categoryBadge.setOnClickListener(this);
			
			this.editBar = (RelativeLayout) findViewById(R.id.category_prompt_layout);
			this.promptText = (TextView) findViewById(R.id.prompt_text1);
			this.subtitleText = (TextView) findViewById(R.id.prompt_text2);
			this.arrowImage = (ImageView) findViewById(R.id.prompt_image);
			this.arrowImage.setOnClickListener(this);
			
			this.promptText.setText(R.string.category_prompt_txt1);
			this.subtitleText.setText(R.string.category_prompt_txt2);
		} catch (Resources.NotFoundException e) {
			Log.e("BLauncher.AllApps2D", "Can't find necessary layout elements for AllApps2D");
		}
		
	}
	
	@Override
	protected void onFocusChanged(boolean gain, int direction, Rect previous) {
		// Focus given to this view is passed on to the grid.
		if (gain) {
			grid.requestFocus();
		}
	}

};
