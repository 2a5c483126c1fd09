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
	
	private final Paint paint = new Paint();
	
	private CategoryClickListener clickHandler;
	private boolean pinned;
	
	public CategoryShortcutView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		Resources res = context.getResources();
		int color = res.getColor(R.color.category_color_filter);
		ColorFilter cf = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		paint.setColorFilter(cf);
	}
	
	public final void setPinned(boolean pinned)
	{
		this.pinned = pinned;
	}
	
	public final void setCategoryId(int categoryId)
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
				if (!launcher.busy)
					clickHandler.onCategoryClick(categoryId, pinned);
				break;
					
			default:
				break;
		}
		
		return super.onTouchEvent(event);
	}

	@Override
	public final void onDrop(DragObject dragObject, int x, int y, int xOffset, int yOffset, Object dragInfo)
	{
		if (dragInfo instanceof AppInfo)
		{
			AppInfo info = (AppInfo) dragInfo;
			shortcutIntent = info.intent;
			info.category = CategoryManager.getCategory(categoryId);
			
			Log.d("BLauncher.CategoryShortcutView", "category_id:" + categoryId);
			
			if (shortcutIntent != null)
			{
				String key = shortcutIntent.getComponent().getPackageName() + "_" + shortcutIntent.getComponent().getClassName();
				LauncherModel.saveCategory(launcher, key, categoryId);
				
				ArrayList<AppInfo> apps = CategoryManager.getCategoryApps(categoryId);
				CategoryManager.addApp(apps, (AppInfo) dragInfo);
			}
		}
		
	}

	@Override
	public final void drawOverlay(DragCanvas canvas)
	{
		canvas.drawWithPaint(paint);
	}

	@Override
	public final boolean acceptsItem(Object dragInfo)
	{
		return dragInfo instanceof AppInfo;
	}

	@Override
	public final void setHighlighted(boolean highlighted)
	{
		this.highlighted = highlighted;
	}
	
	@Override
	public final boolean isHighlighted()
	{
		return highlighted;
	}

	@Override
	public final void clearOverlay(DragCanvas canvas)
	{
		
	}

	@Override
	public final void onItemRemoved(Object dragInfo)
	{
		
	}

	@Override
	public final void onDragCancel()
	{
		
	}
	
	public final void setClickHandler(CategoryClickListener handler)
	{
		clickHandler = handler;
	}
}
