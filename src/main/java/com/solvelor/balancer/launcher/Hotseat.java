package com.solvelor.balancer.launcher;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * A bar of shortcut and folder icons that acts both as a drag source and as a drop target.
 */
public class Hotseat extends RelativeLayout implements DragSource, DropTarget {

    /**
     * Set by attach; icon creation and drop handling read it and dragController without checks, so
     * attach must run first.
     */
    Launcher launcher;
    /**
     * Drag controller
     */
    DragController dragController;
    /**
     * Holder of the item currently being dragged from the hotseat
     */
    private ItemHolder pendingItem;
    /**
     * Vacant cells used to find a drop location for a dragged item
     */
    private ItemHolder placementHelper = null;
    /**
     * Used as a temporary storage to perform calculations with touch event coordinates
     */
    private int[] touchCell = new int[2];
    /**
     * The cell used for the current touched location
     */
    private int[] currentCell = new int[2];
    /**
     * A spare cell
     */
    private int[] spareCell = new int[2];

    /**
     * The layout used to represent hotseat
     */
    private CellLayout cellLayout;

    /**
     * Views keyed by cell position; an entry is removed when its item starts being dragged.
     */
    private HashMap viewsById = new HashMap();

    public Hotseat(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Hotseat(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Creates a new shortcut item in the hotseat
     */
    private View createHotseatIcon(final ViewGroup data, final ShortcutInfo it) {

        // Create a container for icon
        RelativeLayout layout =
                (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.hotseat_icon_view,
                        data,
                        false);
        // Create icon and add to view
        ImageView icon = (ImageView) layout.findViewById(R.id.hotseat_shortcut);
        icon.setImageDrawable(new IconDrawable(it.getIcon(launcher.getIconCache())));

        icon.setTag(it);
        icon.setOnClickListener(launcher);
        icon.setOnLongClickListener(launcher);

        // Set tag in RelativeLayout for simplicity
        layout.setTag(it);
        return layout;
    }

    /**
     * Creates bounds for a drop in a layout. Does not actually place the cell.
     */
    private int[] computeCellPosition(final int x,
                                      final int y,
                                      final int spanX,
                                      final int spanY,
                                      final View dragView,
                                      final CellLayout layout,
                                      final int[] recycle) {
        // Find the vacant cells once, ignoring the dragged view
        if (placementHelper == null) {
            // The vacancy map is computed once and reused until clearPlacementHelper runs. Passing
            // dragView means the dragged view's own cell counts as vacant.
            placementHelper = layout.findAllVacantCells(null, dragView);
        }

        // recycle is passed so repeated calls during one drag can reuse the same array.
        return layout.findNearestVacantArea(x,
                y,
                spanX,
                spanY,
                placementHelper,
                recycle);
    }

    /**
     * Always returns false.
     */
    public static boolean isLocked() {
        return false;
    }

    /**
     * Clears pending placement data
     */
    private void clearPlacementHelper() {
        // Nulling after clearing makes the next computeCellPosition or acceptDrop rebuild the map
        // from the current layout.
        if (placementHelper != null) {
            placementHelper.clearVacantCells();
            placementHelper = null;
        }
    }

    /**
     * Create a view which will contain shortcut that represents a folder
     *
     * @param folderInfo the info for created folder
     * @return a folder view
     */
    public final View createFolderView(final FolderInfo folderInfo, final ViewGroup data) {
        RelativeLayout layout =
                (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.hotseat_icon_view,
                        data,
                        false);

        // Create icon and add to view
        ImageView icon = (ImageView) layout.findViewById(R.id.hotseat_shortcut);

        icon.setTag(folderInfo);
        icon.setOnClickListener(launcher);
        icon.setOnLongClickListener(launcher);

        folderInfo.setIconView(layout);

        Drawable drawable = FolderIcon.createFolderDrawable(null, launcher, folderInfo);

        icon.setImageDrawable(drawable);

        // Set tag in RelativeLayout for simplicity
        layout.setTag(folderInfo);

        return layout;
    }

    /**
     * Create a view which will contain shortcut item that represent single app
     *
     * @param info the info for created folder
     * @return shortcut view
     */
    public final View createIconView(final ShortcutInfo info) {
        return createHotseatIcon(null, info);
    }

    /**
     * Get the cell layout containing each item in the hotseat
     */
    final CellLayout getCellLayout() {
        return cellLayout;
    }

    /**
     * Places child in a cell. For convenience for hotseat view
     *
     * @param finalView desired view to place in the hotseat
     * @param originX   cell x coordinate
     * @param originY   cell y coordinate
     */
    final void placeInCell(final View finalView, final int originX, final int originY) {
        // No longer need our placement helper
        clearPlacementHelper();

        // Place the view in the hotseat layout
        CellLayout hotseatLayout = this.launcher.getHotseat().cellLayout;
        // Drops any key listener the view had in its previous parent.
        finalView.setOnKeyListener(null);
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) finalView.getLayoutParams();
        if (lp == null) {
            // Hotseat items always take exactly one cell, whether the params are new or reused.
            lp = new CellLayout.LayoutParams(originX, originY, 1, 1);
        } else {
            lp.cellX = originX;
            lp.cellY = originY;
            lp.cellHSpan = 1;
            lp.cellVSpan = 1;
        }
        // Index -1 appends the view after existing children.
        hotseatLayout.addView(finalView, -1, lp);
        // Folder views keep their own long-click and haptic behaviour.
        if (!(finalView instanceof Folder)) {
            finalView.setHapticFeedbackEnabled(false);
            finalView.setOnLongClickListener(launcher);
        }
        // Registers the inner icon so drops onto it can start or grow a folder. The found view
        // must implement DropTarget.
        dragController.addDropTarget((DropTarget) finalView.findViewById(R.id.hotseat_shortcut));
    }

    @Override
    public final void onDropComplete(final View target, final boolean success) {
        // Undo the changes made during onDragEnter
        clearPlacementHelper();

        // The held cell is a RelativeLayout whose first child is the icon view.
        HotseatImageView old = (HotseatImageView) ((RelativeLayout) this.pendingItem.cell).getChildAt(0);

        // Fail safe to return the dragged view from folder to the hotseat
        if (success) {
            // A drop back onto the hotseat was already placed by onDrop, so only a drop elsewhere
            // removes the view and its drop target.
            if (target != this) {
                if (this.pendingItem != null) {
                    // screen indexes this view's children; startDrag always sets it to 0.
                    CellLayout hotseatLayout = (CellLayout) this.getChildAt(pendingItem.screen);
                    hotseatLayout.removeView(this.pendingItem.cell);
                    if (old instanceof DropTarget) {
                        dragController.removeDropTarget((DropTarget) old);
                    }
                }
            }
        } else {
            if (this.pendingItem != null) {
                CellLayout hotseatLayout = (CellLayout) this.getChildAt(pendingItem.screen);
                // A failed drop lets the layout put the dragged view back in its old cell.
                hotseatLayout.onDropAborted(this.pendingItem.cell);
                launcher.getMessageHandler().obtainMessage(1).sendToTarget();
            }
        }

        // Cleared on every outcome so a later drop never acts on a finished drag.
        this.pendingItem = null;
    }

    /**
     * Attach hotseat with launcher
     */
    public final void attach(final Launcher applauncher, final DragController appdragController) {
        this.launcher = applauncher;
        this.dragController = appdragController;
    }

    /**
     * Setter for dragController
     *
     * @param controller given drag controller
     */
    public final void setDragController(final DragController controller) {
        this.dragController = controller;
    }

    @Override
    public final void onDrop(final DragSource source,
                             final int x,
                             final int y,
                             final int xOffset,
                             final int yOffset,
                             final Object dragInfo) {

        final CellLayout layout = cellLayout;

        // Another source brings a new item that needs a new view; a drag from this hotseat only
        // moves an existing view.
        if (source != this) {
            final ItemInfo item = (ItemInfo) dragInfo;

            // A drop from another source creates a new icon
            addItemToCell(source, x - xOffset, y - yOffset, item, layout, false);
        } else {
            /**
             * The item being dragged is an existing {@link ItemInfo} for an icon in hotseat, 
             * we just need to select a cell for it in the hotseat layout
             */
            if (pendingItem != null) {
                final View view = pendingItem.cell;
                final ItemInfo info = (ItemInfo) view.getTag();

                // Subtracting the offsets places the view's top-left corner, not the touch point.
                currentCell = computeCellPosition(x - xOffset,
                                                  y - yOffset,
                                                  pendingItem.spanX,
                                                  pendingItem.spanY,
                                                  view,
                                                  layout,
                                                  currentCell);

                // change view cell
                layout.onDropChild(view, currentCell);
                CellLayout.LayoutParams lp = (CellLayout.LayoutParams) view.getLayoutParams();

                // When the layout is taller than wide, x and y are swapped before storing. For
                // example, cell (0, 3) in a 1 x 5 layout is saved as (3, 0).
                if (layout.cellCountX < layout.cellCountY) {
                    LauncherModel.moveItemInDatabase(launcher, info, info.container, 0, lp.cellY, lp.cellX);
                } else {
                    LauncherModel.moveItemInDatabase(launcher, info, info.container, 0, lp.cellX, lp.cellY);
                }

                // Posts the same handler message as the end of addItemToCell.
                launcher.getMessageHandler().obtainMessage(1).sendToTarget();
            }
        }
    }

    /**
     * Adds created icon of incoming dragged item to the CellLayout
     *
     * @param source The DragSource where the drag started
     * @param x         The x coordinate of the dragged view in CellLayout co-ordinates
     * @param y         The y coordinate of the dragged view in CellLayout co-ordinates
     * @param dragInfo  The object being dragged
     * @param layout    CellLayout in which the object was dropped
     */
    public final void addItemToCell(final DragSource source,
                                    final int x,
                                    final int y,
                                    final Object dragInfo,
                                    final CellLayout layout,
                                    final boolean snap) {
        // Types 0 and 1 become shortcut icons and 2 a folder; any other type throws before any
        // view or database change.
        ItemInfo originItemInfo = (ItemInfo) dragInfo;
        View finalView = null;

        // Process drag info by its type and create corresponding view
        switch (originItemInfo.itemType) {
            case 0:
            case 1:
                // An AppInfo outside any container becomes a ShortcutInfo here, because the cast
                // below needs a ShortcutInfo.
                if (originItemInfo.container == -1 && originItemInfo instanceof AppInfo) {
                    originItemInfo = new ShortcutInfo((AppInfo) originItemInfo);
                }
                finalView = createHotseatIcon(layout, (ShortcutInfo) originItemInfo);
                break;
            case 2:
                finalView = createFolderView((FolderInfo) dragInfo, layout);
                break;
            default:
                throw new IllegalStateException("Unknown item type: " + originItemInfo.itemType);
        }

        // Items in the hotseat use container -101
        originItemInfo.container = -101L;

        // Add it to front of the hotseat
        layout.addView(finalView, 0);

        finalView.setHapticFeedbackEnabled(false);
        finalView.setOnLongClickListener(launcher);

        // The icon inside the inflated layout must be a HotseatImageView, or this cast fails.
        dragController.addDropTarget((DropTarget) (HotseatImageView) ((RelativeLayout) finalView).findViewById(R.id.hotseat_shortcut));

        // Use the drop cell as the target of the drop
        if (!snap) {
            // A free drop snaps to the nearest vacant cell, ignoring the new view itself.
            currentCell = computeCellPosition(x, y, 1, 1, finalView, layout, currentCell);
        } else {
            // In hotseat, snap to the only row
            this.currentCell[0] = x;
            this.currentCell[1] = y;
            // A snapped cell is used as given, but in a layout taller than wide a nonzero x is
            // swapped into y. For example, (2, 0) becomes (0, 2), while (0, 2) stays.
            if (layout.cellCountX < layout.cellCountY && x > 0) {
                this.currentCell[0] = y;
                this.currentCell[1] = x;
            }
        }

        // Position the icon nicely in the grid, and fill in information
        layout.onDropChild(finalView, this.currentCell);

        // Store the item in the database
        if (source instanceof AllAppsView) {
            // Items from AllAppsView are added as new database entries; items from any other
            // source are moved. Both paths apply the same swap for a taller-than-wide layout.
            if (layout.cellCountX < layout.cellCountY) {
                LauncherModel.addItemToDatabase(launcher,
                                        originItemInfo,
                                        originItemInfo.container,
                                        0,
                                        this.currentCell[1],
                                        this.currentCell[0],
                        false);
            } else {
                LauncherModel.addItemToDatabase(launcher,
                                        originItemInfo,
                                        originItemInfo.container,
                                        0,
                                        this.currentCell[0],
                                        this.currentCell[1],
                        false);
            }
        } else {
            if (layout.cellCountX < layout.cellCountY) {
                LauncherModel.moveItemInDatabase(launcher,
                                        originItemInfo,
                                        originItemInfo.container,
                                        0,
                                        this.currentCell[1],
                                        this.currentCell[0]);
            } else {
                LauncherModel.moveItemInDatabase(launcher,
                                        originItemInfo,
                                        originItemInfo.container,
                                        0,
                                        this.currentCell[0],
                                        this.currentCell[1]);
            }
        }

        // Posted after every drop from another source, whatever its type.
        launcher.getMessageHandler().obtainMessage(1).sendToTarget();
    }

    @Override
    public final void onDragStart(final DragListener target, final Object dragInfo) {
        // Any vacancy map left from an earlier drag is dropped so this drag computes its own.
        this.clearPlacementHelper();
    }

    /**
     * Initiate a drag across the cellLayout for a given view. The drag only starts
     * when the view is in touch mode.
     *
     * @param parent The ViewGroup that is sending the drag; drag drawing layer.
     * @param item   The holder of the cell that's being dragged
     */
    final void startDrag(final DragLayer parent, final ItemHolder item) {
        View view = item.cell;

        // Outside touch mode nothing happens, and pendingItem keeps its earlier value.
        if (view.isInTouchMode()) {
            pendingItem = item;
            // onDropComplete looks up the layout with getChildAt(screen), so it must be 0 here.
            pendingItem.screen = 0;

            // Let the hotseat layout know the view is being dragged
            cellLayout.onDragChild(view);

            // Initiate the dragging within the hotseat
            dragController.startDrag(parent,
                                       view,
                                       Hotseat.this,
                                       view.getTag(),
                                       DragController.DRAG_ACTION_MOVE);

            // viewsById is keyed by the item's cellX; removing the entry keeps it from pointing at
            // a view that is no longer a child.
            final View existingView = (View) viewsById.get(item.cellX);

            // Remove the tracked view before invalidating
            if (existingView != null) {
                removeView(existingView);
                viewsById.remove(item.cellX);
            }

            invalidate();
        }
    }

    /**
     * Updates the package for elements of interest in hotseat layout
     *
     * @param apps List of applications
     */
    final void postPackageUpdate(final ArrayList apps) {
        // A HashSet keeps each package name once, even when several apps share it.
        final HashSet updates = new HashSet();
        final int size = apps.size();
        for (int i = 0; i < size; i++) {
            AppInfo app = (AppInfo) apps.get(i);
            updates.add(app.componentName.getPackageName());
        }

        final CellLayout screen = cellLayout;
        // Posting runs the update after the current message on the UI thread.
        post(new PackageUpdateTask(this, screen, updates));
    }

    @Override
    public final boolean acceptDrop(final Object dragInfo) {
        // Null or ShortcutInfo, AppInfo and FolderInfo pass the type check. The drop is then
        // accepted only if some 1 x 1 cell is vacant, with the dragged item's own cell counted as
        // free.
        boolean accepted;
        // Accept the drop if there is a space within the hotseat that could be occupied
        if (dragInfo != null
                && !(dragInfo instanceof ShortcutInfo)
                && !(dragInfo instanceof AppInfo)
                && !(dragInfo instanceof FolderInfo)) {
            accepted = false;
        } else {
            ItemHolder holder = this.pendingItem;
            if (placementHelper == null) {
                View ignoreView = holder == null ? null : holder.cell;
                placementHelper = cellLayout.findAllVacantCells(null, ignoreView);
            }
            // touchCell receives the cell found; only the yes or no result is returned.
            accepted = placementHelper.findCellForSpan(touchCell, 1, 1, false);
        }
        return accepted;
    }

    @Override
    public final void onDragEnd(final DragListener target, final Object dragInfo) {
        clearPlacementHelper();
    }

    /**
     * Getter for the current DragController the hotseat was attached with
     */
    public final DragController getDragController() {
        return dragController;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        //Find layout for icons data structure
        CellLayout cellLayout = (CellLayout) findViewById(R.id.hotseat_layout);
        // cellLayout stays null until inflation finishes, so nothing that uses it may run earlier.
        this.cellLayout = cellLayout;
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Every touch that reaches the hotseat itself is consumed, so it does not pass to views
        // behind it.
        return true;
    }
}
