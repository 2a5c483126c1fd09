/*
 * Acts as one slot of a bottom shortcut bar that accepts a dropped ShortcutInfo, AppInfo or
 * BottomShortcutInfo and takes over its intent, title and icon. bindItem copies those fields into
 * the BottomShortcutInfo held as this view's tag, removes a dragged shortcut or app from its
 * former container and the database, and saves the slot with its old and new positions. It then
 * posts message 1 to the launcher's UI handler. onDragHover and onDragExit tint the drag image and
 * swap the background while an item hovers over the slot. setLauncher, setDragSource and
 * setCategory need to run, and the tag must be a BottomShortcutInfo, before an item is dropped.
 */
package com.solvelor.balancer.launcher;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class BottomShortcutView extends ImageView implements DropTarget, DragObject, DragOverlay {

    private Launcher launcher;
    private boolean checked;
    private DragSource dragSource;
    private int category;
    /**
     * SRC_ATOP paints the filter colour only over the opaque pixels of the dragged image while it
     * hovers here.
     */
    private final Paint paint = new Paint();
    
    public BottomShortcutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        int color = context.getResources().getColor(R.color.replace_shortcut_color_filter);
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
    }

    /**
     * Becomes the dropped item's position in bindItem.
     */
    public final void setCategory(int category) {
	this.category = category;
    }

    @Override
    public final void onDropCompleted(View view, boolean success) {
    }

    public final void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void bindItem(DragObject dragObject, final int cellX, final int cellY, final int spanX, final int spanY, final Object item) {
        Intent preIntent = null;
        String label = "";
        Bitmap icon = null;
        // Defaults for the fields a source type does not supply, so for example an AppInfo drop
        // clears any earlier resource id and icon path.
        int iconResId = 0;
        String iconPath = null;

        if (item instanceof ShortcutInfo) {
            final ShortcutInfo shortcut = (ShortcutInfo) item;
            final Bitmap preIcon = shortcut.getIcon(dragSource);
            preIntent = ((ShortcutInfo) item).intent;
            label = shortcut.title.toString();
            icon = shortcut.getIcon(dragSource);
            this.setImageBitmap(Utilities.createIconBitmap(preIcon, getContext()));
        } else if (item instanceof AppInfo) {
            final AppInfo app = (AppInfo) item;
            preIntent = ((AppInfo) item).intent;
            label = app.title.toString();
            icon = app.iconBitmap;
            this.setImageBitmap(Utilities.createIconBitmap(((AppInfo) item).iconBitmap, getContext()));
        } else if (item instanceof BottomShortcutInfo) {
            BottomShortcutInfo appInfo = (BottomShortcutInfo) item;
            label = appInfo.title;
            preIntent = appInfo.intent;
            icon = appInfo.iconinfo.icon;
            iconResId = appInfo.iconinfo.icon_resId;
            iconPath = appInfo.iconinfo.iconpath;
            this.setImageBitmap(appInfo.iconinfo.renderIcon(getContext()));
        }

        if (item instanceof ShortcutInfo || item instanceof AppInfo) {
            final ItemInfo dragInfo = (ItemInfo) item;
            // -1: no container, -100: desktop
            if (dragInfo.container != -1L) {
                // Items with no container skip all cleanup. From the desktop, only a WidgetInfo is
                // removed through the launcher; from anywhere else, an item dragged out of a
                // UserFolder is removed from that folder's info.
                if (dragInfo.container == -100L) {
                    if (dragInfo instanceof WidgetInfo) {
                        launcher.removeAppWidget((WidgetInfo) dragInfo);
                    }
                } else {
                    if (dragObject instanceof UserFolder) {
                        final FolderInfo exist_folder = (FolderInfo) ((UserFolder) dragObject).getInfo();
                        exist_folder.remove((ShortcutInfo) dragInfo);
                    }
                }
                if (dragInfo instanceof FolderInfo) {
                    LauncherModel.deleteUserFolderContentsFromDatabase(launcher, ((FolderInfo) dragInfo));
                    Launcher.removeFolder(((FolderInfo) dragInfo));
                }
                // Any item that had a container is deleted from the database once the slot takes
                // it over.
                LauncherModel.deleteItemFromDatabase(launcher, dragInfo);
            }
        }

        // Prepare data to modify
        final BottomShortcutInfo appInfo = (BottomShortcutInfo) this.getTag();
        appInfo.iconinfo.icon = icon;
        appInfo.iconinfo.icon_resId = iconResId;
        appInfo.iconinfo.iconpath = iconPath;
        appInfo.intent = preIntent;
        // The previous position is passed to saveItem along with the new one now held in appInfo.
        final int preCategory = appInfo.position;
        appInfo.position = category;
        appInfo.title = label;
        this.setTag(appInfo);

        LauncherModel.saveItem(launcher, appInfo, preCategory);

        // Notify to update UI
        launcher.getUiHandler().obtainMessage(1).sendToTarget();
    }

    @Override
    public final void onDragHover(DragCanvas canvas) {
        canvas.setPaint(paint);
        setBackgroundResource(R.drawable.pressed_application_background);
    }

    public final void setDragSource(DragSource dragSource) {
        this.dragSource = dragSource;
    }

    @Override
    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public final boolean isChecked() {
        return checked;
    }

    @Override
    public final boolean isDroppable(final Object item) {
        // Only these three item types can be dropped here; anything else is rejected.
        return ((item instanceof ShortcutInfo) || (item instanceof AppInfo) || (item instanceof BottomShortcutInfo));
    }

    @Override
    public final void clearDrop() {
    }

    @Override
    public final void onDragExit(DragCanvas canvas) {
        // Clears the hover tint and restores the normal selector background.
        canvas.setPaint(null);
        setBackgroundResource(R.drawable.shortcut_selector);
    }

    @Override
    public final void onDrop(Object item) {
    }
}
