/*
 * Shows the app drawer as horizontally paged screens. An AllAppsLandWorkspace holds CellLayout
 * pages, and each page holds a fixed grid of app views. updateView and refreshEditMode both tear
 * down every page and rebuild all of them from currentApps. They place 15 apps per page in
 * landscape and 16 in portrait, and the edit-mode build uses a layout with an uninstall icon.
 * onFinishInflate connects the workspace to the loading bar and the page indexer before any
 * rebuild. After super updates the list, addApps and removeApps send the workspace back to its
 * first screen. releaseMemory draws only the current page, at half size, into sharedBitmap.
 */
package com.solvelor.balancer.launcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class AllAppsLandView extends AllAppsView {
	
	private AllAppsLandWorkspace workspace;
	private PageIndexer pageIndexer;
	
	public AllAppsLandView(Context context, AttributeSet attributes) {
		super(context, attributes);
	}
	
	@Override
	public final void releaseMemory() {
		super.releaseMemory();
		
		// The current screen's CellLayout is drawn through dispatchDraw, which draws its children
		// but not its own background. The canvas is the display at half scale in each direction.
		CellLayout c = (CellLayout) workspace.getChildAt(workspace.getCurrentScreen());
		DisplayMetrics metrics = new DisplayMetrics();
        launcher.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		Bitmap original = 
			Bitmap.createBitmap((int) (metrics.widthPixels * 0.50f), (int) (metrics.heightPixels * 0.50f), Bitmap.Config.ARGB_8888);
		
		Canvas d = new Canvas(original);
		
		try {
			d.scale(0.5f, 0.5f);
			c.dispatchDraw(d);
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

        // The static onLauncherSet hook is called only once the workspace field exists, which
        // happens in onFinishInflate.
        if(workspace != null)
            AllAppsLandWorkspace.onLauncherSet();
	}

	@Override
	public final void setDragController(DragCallback dragger) {
		this.dragController = dragger;
	}

	@Override
	public final void addApps(ArrayList<AppInfo> info) {
        super.addApps(info);
		// A changed list can have fewer pages, so the view returns to page 0.
		workspace.setCurrentScreen(0);
	}

	/**
	 * Update all apps view
	 * 
	 */
	@Override
	public final void updateView() {
		editMode = false;
		
		// Each page is emptied, then the screen bookkeeping is cleared, then the pages themselves
		// are removed, so the rebuild starts from an empty workspace.
		int childCount = workspace.getChildCount();
		for (int i = 0; i < childCount; i++) {
			((CellLayout) (workspace.getChildAt(i))).removeAllViews();
		}

		workspace.clearScreens();

		workspace.removeAllViews();
		
		int numApps;
		final Resources resources = workspace.getResources();
		final Configuration config = resources.getConfiguration();
		
		final int orientation = config.orientation;
		
		// 5x3 cells per page in landscape, 4x4 in portrait
		if (orientation == Configuration.ORIENTATION_LANDSCAPE)
			numApps = 15;
		else
			numApps = 16;
		
		// The page count is rounded up. For example, 34 apps in landscape give 34/15 = 2 with
		// remainder 4, so 3 screens. Exactly 15 apps give 1 screen, and 10 apps give 0, which is
		// raised to 1. A null or empty list leaves one empty screen.
		int numScreens = 1;
		int goodApps = 0;
		
		if (currentApps != null && currentApps.size() > 0) {
			goodApps = currentApps.size();
			numScreens = goodApps / numApps;
			
			if (numScreens == 0)
				numScreens = 1;
			else if (goodApps % numApps != 0)
				numScreens += 1;
		}
		
		workspace.createScreens(numScreens);
		
		// App i goes on page i/numApps, and its slot i%numApps is split into column and row by the
		// row width of 5 or 4. For example, i=22 in landscape lands on page 1, slot 7, column 2,
		// row 1.
		for (int i = 0; i < goodApps; i++) {
			// The page is passed only so layout params are built. attachToRoot is false because
			// addInScreen attaches the view at its cell.
			TextView applicationView = (TextView) layoutInflater.inflate(R.layout.application_view, (ViewGroup) workspace
					.getChildAt(i / numApps), false);
			
			AppInfo info = currentApps.get(i);
			
			// DENSITY_NONE stops the BitmapDrawable from scaling the icon for screen density. It
			// changes the bitmap held by the shared AppInfo.
			info.iconBitmap.setDensity(Bitmap.DENSITY_NONE);
			applicationView.setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(info.iconBitmap), null, null);
			applicationView.setText(info.title);
			applicationView.setTag(info);
			applicationView.setOnClickListener(this);
			// Views that cannot take focus in touch mode respond to the first tap with a click.
			applicationView.setFocusableInTouchMode(false);
			
			final int column, row;
			
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				column = i % numApps % 5;
				row = i % numApps / 5;
			} else {
				column = i % numApps % 4;
				row = i % numApps / 4;
			}
			
			workspace.addInScreen(applicationView, i / numApps, column, row);
        }
		
        // From any page other than 0, the view normally jumps back to page 0. When needsRefresh is
        // set, the flag is cleared and the same page index is set again instead.
        if(workspace.getCurrentScreen() != 0) {
        	if(!needsRefresh) workspace.setCurrentScreen(0);
        	else {
        		needsRefresh = false;
        		workspace.setCurrentScreen(workspace.getCurrentScreen());
        	}
        }
		
		setCategoryBadgeVisible(true);
	}
	
	@Override
	public final void removeApps(ArrayList<AppInfo> info) {
		super.removeApps(info);
		workspace.setCurrentScreen(0);
	}
	
	@Override
	public final void refreshEditMode() {
		
		editMode = true;
		
		int childCount = workspace.getChildCount();
		for (int i = 0; i< childCount; i++) {
			((CellLayout) (workspace.getChildAt(i))).removeAllViews();
		}
		workspace.clearScreens();
		workspace.removeAllViews();
		
		int numApps;
		final Resources resources = workspace.getResources();
		final Configuration config = resources.getConfiguration();
		
		final int orientation = config.orientation;
		
		// 5x3 cells per page in landscape, 4x4 in portrait
		if (orientation == Configuration.ORIENTATION_LANDSCAPE)
			numApps = 15;
		else
			numApps = 16;
		
		int numScreens = 1;
		int goodApps = 0;
		
		if (currentApps != null && currentApps.size() > 0) {
			goodApps = currentApps.size();
			numScreens = goodApps / numApps;
			
			if (numScreens == 0)
				numScreens = 1;
			else if (goodApps % numApps != 0)
				numScreens += 1;
		}
		
		workspace.createScreens(numScreens);
		
		for (int i = 0; i < goodApps; i++) {
			
			// Each app's view is the uninstall layout. The name TextView inside it, not the outer
			// layout, carries the AppInfo tag and the click listener.
			RelativeLayout applicationUninstallView = (RelativeLayout) layoutInflater.inflate(
					R.layout.application_uninstall_view, (ViewGroup) workspace.getChildAt(i / numApps), false);
			TextView textView = (TextView) applicationUninstallView.findViewById(R.id.name);
			ImageView deleteIcon = (ImageView) applicationUninstallView.findViewById(R.id.ic_uninstall);
			
			AppInfo info = currentApps.get(i);
			
			info.iconBitmap.setDensity(Bitmap.DENSITY_NONE);
			textView.setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(info.iconBitmap), null, null);
			textView.setText(info.title);
			textView.setTag(info);
			textView.setOnClickListener(this);
			
			// The delete icon is shown only for apps marked removable. For the others it is GONE,
			// so it takes no space.
			if (info.removable)
				deleteIcon.setVisibility(View.VISIBLE);
			else
				deleteIcon.setVisibility(View.GONE);
			
			final int column, row;
			
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				column = i % numApps % 5;
				row = i % numApps / 5;
			} else {
				column = i % numApps % 4;
				row = i % numApps / 4;
			}
			
			workspace.addInScreen(applicationUninstallView, i / numApps, column, row);
        }

		// Edit mode keeps the current page index, unlike updateView, which usually returns to page
		// 0.
		workspace.setCurrentScreen(workspace.getCurrentScreen());
		
		setCategoryBadgeVisible(false);
		setEditBarVisible(false);
	}

	@Override
	public final void updateApps(ArrayList<AppInfo> info) {
        super.updateApps(info);
	}
	
    @Override
    public final void setAppList(ArrayList<AppInfo> info) {
        super.setAppList(info);
    }
	
	@Override
	protected void onAnimationEnd() {
        updateItemStates();

        if(!isOpen()) {
            setVisibility(View.GONE);
            slideProgress = 0f;
            loadingProgress.setVisibility(View.GONE);
        } else {
            slideProgress = 1f;
            
            // Unlike the grid variant, this view does not change its own visibility when opened.
            // It only shows the spinner while apps are still loading.
            if (launcher.loadingApps) { 
            	loadingProgress.setVisibility(View.VISIBLE);
            }
            
            setCategoryFocus(currentCategory, isMyApps);
        }
        
        launcher.setAllAppsProgress(slideProgress);
     }

	@Override
    protected void onFinishInflate() {
		SharedPreferences pref = this.getContext().getSharedPreferences("com.solvelor.balancer.launcher_preferences", Context.MODE_PRIVATE);	

    	this.setBackgroundColor(pref.getInt("Button_appgrid_bg", 0xFD000000));
		
		try {
			this.loadingProgress = (ProgressBar) findViewById(R.id.all_apps_load_bar);
			this.pageIndexer = (PageIndexer) findViewById(R.id.all_apps_page_index);
			this.logoView = (LogoView) findViewById(R.id.logo_icon);
			this.logoView.setOnClickListener(this);
			
			this.workspace = (AllAppsLandWorkspace) findViewById(R.id.all_apps_layout);
			this.workspace.setOnLongClickListener(this);
			this.workspace.setLoadingProgress(this.loadingProgress);
			this.workspace.setPageIndexer(this.pageIndexer);
			// The static hook runs after the workspace has its loading bar and page indexer.
			AllAppsLandWorkspace.onViewsInflated();
			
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
			Log.e("BLauncher.AllAppsLandView", "Can't find necessary layout elements for AllAppsScreenLayout");
		}

	}
	
	@Override
	protected void onFocusChanged(boolean gain, int direction, Rect previous) {
		super.onFocusChanged(gain, direction, previous);
	}
	
	/**
	 * The body is empty, so calls to setFocusable have no effect on this view.
	 */
	@Override
	public void setFocusable(boolean focusable) {
	}
	
}
