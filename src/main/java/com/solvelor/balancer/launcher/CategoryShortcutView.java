/*
 * Turns an ImageView into a category selector and a drop target for apps. A touch-down asks the
 * callbacks to focus this view's category unless apps are still loading. Dropping an AppInfo takes
 * that app out of every other category list from SOFT to OTHER, gives it this category's mask,
 * saves the choice and adds it to this category's list. setLauncher and setCallbacks must be
 * called before the first touch, since onTouchEvent dereferences both.
 */
package com.solvelor.balancer.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

public class CategoryShortcutView extends ImageView implements DropTarget, DragOverlay
{
	private Launcher launcher;
	
	private int categoryId;
	private boolean highlighted;
	
	public Intent shortcutIntent;
	
	/**
	 * Handed to the drag canvas while hovering; the SRC_ATOP filter tints only the non-transparent
	 * pixels of the dragged image with the category colour.
	 */
	private final Paint paint = new Paint();
	
	private Callbacks clickHandler;
	private boolean myApps;
	
	public CategoryShortcutView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		Resources res = context.getResources();
		int color = res.getColor(R.color.category_color_filter);
		ColorFilter cf = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		paint.setColorFilter(cf);
	}
	
	public final void setMyApps(boolean myApps)
	{
		this.myApps = myApps;
	}
	
	public final void setCategory(int categoryId)
	{
		this.categoryId = categoryId;
	}
	
	public final void setLauncher(Launcher launcher)
	{
		this.launcher = launcher;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN: 
				// Focus changes only on touch-down, and the event still goes on to ImageView so
				// its normal click handling runs.
				if (!launcher.loadingApps)
					clickHandler.setCategoryFocus(categoryId, myApps);
				break;
					
			default:
				break;
		}
		
		return super.onTouchEvent(event);
	}

	@Override
	public final void bindItem(DragObject dragObject, int x, int y, int xOffset, int yOffset, Object dragInfo)
	{
		// Anything other than an AppInfo is ignored, matching isDroppable.
		if (dragInfo instanceof AppInfo)
		{
			AppInfo info = (AppInfo) dragInfo;
			shortcutIntent = info.intent;
			// out of the category lists it was in: an app is in one category
			for (int i = CategoryInfo.SOFT; i <= CategoryInfo.OTHER; i++)
				if (i != categoryId && CategoryManager.isAppsCId(info.categories, i))
					CategoryManager.getApps(i).remove(info);
			// The old category bits are replaced rather than combined with the new ones.
			info.categories = CategoryManager.getAppsMskId(categoryId);
			
			Log.d("BLauncher.CategoryShortcutView", "category_id:" + categoryId);
			
			// With a null intent the app has already left the other lists and taken the new mask,
			// but nothing is saved and it is not added to this list.
			if (shortcutIntent != null)
			{
				// The saved key is the package name and class name joined by an underscore, e.g.
				// com.example.app_com.example.app.Main.
				String key = shortcutIntent.getComponent().getPackageName() + "_" + shortcutIntent.getComponent().getClassName();
				LauncherModel.saveCategory(launcher, key, categoryId);
				
				ArrayList<AppInfo> apps = CategoryManager.getApps(categoryId);
				CategoryManager.addAppsToCategoryArrayList(apps, (AppInfo) dragInfo, categoryId);
			}
		}
		
	}

	@Override
	public final void onDragHover(DragCanvas canvas)
	{
		canvas.setPaint(paint);
	}

	@Override
	public final boolean isDroppable(Object dragInfo)
	{
		return dragInfo instanceof AppInfo;
	}

	@Override
	public final void setChecked(boolean highlighted)
	{
		this.highlighted = highlighted;
	}
	
	@Override
	public final boolean isChecked()
	{
		return highlighted;
	}

	@Override
	public final void onDragExit(DragCanvas canvas)
	{
		
	}

	@Override
	public final void onDrop(Object dragInfo)
	{
		
	}

	@Override
	public final void clearDrop()
	{
		
	}
	
	public final void setCallbacks(Callbacks handler)
	{
		clickHandler = handler;
	}
}
