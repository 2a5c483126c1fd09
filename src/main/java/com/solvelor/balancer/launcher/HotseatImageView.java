/*
 * Shows one hotseat shortcut or folder icon and acts as a drop target for merging items into it.
 * Dropping a shortcut onto a folder icon adds it to that folder. Dropping one onto a shortcut icon
 * replaces this icon's container in the Hotseat's cell layout with a new folder holding both
 * shortcuts, and every change is written through LauncherModel. While a non-folder drag runs,
 * onDragStart swaps in a hint image and onDragEnd restores the saved one, and touch down and up
 * swap a shadowed copy of the icon in and out the same way. The view keeps its background drawable
 * itself rather than as its normal background.
 */
package com.solvelor.balancer.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * A ImageView that represents a shortcut in the hotseat.
 */
public class HotseatImageView extends ImageView implements DropTarget{

    /**
     * Icon shown before onDragStart replaced it; onDragEnd puts it back.
     */
    private Drawable normalDrawable;
    /**
     * Background taken out of the view in init and then driven by hand through the state, callback
     * and verifyDrawable overrides below.
     */
    private Drawable backgroundDrawable;
    /**
     * Icon in place at touch down, restored on touch up or cancel.
     */
    private Drawable savedDrawable;
    private Paint paint;
    private Launcher launcher;

    // Convert the drawable into bitmap
    private Bitmap drawableToBitmap(final Drawable drawable){
        // Renders the drawable stretched into a square bitmap two pixels larger than the system
        // app icon size; an icon size of 48 px gives a 50 by 50 bitmap.
        int iconSize = (int) getResources().getDimension(android.R.dimen.app_icon_size);
        Bitmap bitmap = Bitmap.createBitmap(iconSize + 2, iconSize + 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, iconSize + 2, iconSize + 2);
        drawable.draw(canvas);
        return bitmap;
    }

    private void init() {
        setFocusable(true);
        // Keeps the inflated background but detaches it from the view, so the view no longer draws
        // or tracks it on its own; the later overrides keep its state and callback current.
        this.backgroundDrawable = getBackground();
        setBackgroundDrawable(null);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getContext().getResources().getColor(R.color.bubble_dark_background));

        // The cast requires the view's context to be the Launcher activity; any other context
        // throws ClassCastException here.
        this.launcher = (Launcher)getContext();
    }

    public HotseatImageView(final Context context) {
        super(context);
        init();
    }

    public HotseatImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HotseatImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public final void onDrop(final DragSource source,
                             final int x,
                             final int y,
                             final int xOffset,
                             final int yOffset,
                             final Object dragInfo) {
        // Reaches the Hotseat three parents up, so this view must stay nested at exactly that
        // depth beneath it.
        Hotseat hotseat = (Hotseat)this.getParent().getParent().getParent();
        DragController controller = hotseat.getDragController();
        CellLayout layout = hotseat.getCellLayout();
        // Read before the container is removed below, so the new folder can be placed in the same
        // cell.
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) ((RelativeLayout)getParent()).getLayoutParams();
        Object originInfo = getTag();

        // Dropping onto a folder adds the dragged item to it; dropping onto a shortcut builds a
        // new folder holding both shortcuts.
        if (originInfo instanceof FolderInfo) {
            // Old shortcut & new coming shortcuts, add to existing folder
            ShortcutInfo newShortcut = dragInfo instanceof AppInfo ? ((AppInfo)dragInfo).makeShortcut():(ShortcutInfo)dragInfo;
            ((FolderInfo)originInfo).add(newShortcut);

            // Folder members are stored under the folder's id with screen and cell all zero.
            LauncherModel.addOrMoveItemInDatabase(launcher,
                    newShortcut,
                    ((FolderInfo)originInfo).id,
                    0,
                    0,
                    0);

            Drawable d = FolderIcon.createFolderDrawable(this, launcher, ((FolderInfo)originInfo));
            this.setImageDrawable(d);
        } else {
            // Removes this icon's whole container and unregisters this view as a drop target,
            // because the folder view created next takes the same cell and placeInCell registers
            // the folder's own image view instead.
            layout.removeView((RelativeLayout)getParent());
            controller.removeDropTarget((DropTarget)this);

            FolderInfo folderInfo = new FolderInfo();
            folderInfo.title = getResources().getString(R.string.folder_name);
            // Registers the new folder in the launcher's shared folders map under its id.
            Launcher.folders
                    .put(folderInfo.id, folderInfo);

            // Create the view only, the shortcuts info in the folder will be added later
            RelativeLayout rl = (RelativeLayout) ((Hotseat) hotseat)
                    .createFolderView(folderInfo, layout);

            //Place the folder in layout
            long id = folderInfo.container;
            ((Hotseat) hotseat).placeInCell(rl, lp.cellX, lp.cellY);

            //Move old and new shortcut into the folder
            ShortcutInfo oldShortcut = getTag() instanceof AppInfo ?
                    ((AppInfo)getTag()).makeShortcut():(ShortcutInfo)getTag();
            ShortcutInfo newShortcut = dragInfo instanceof AppInfo?
                    ((AppInfo)dragInfo).makeShortcut() : (ShortcutInfo) dragInfo;
            folderInfo.add(oldShortcut);
            folderInfo.add(newShortcut);

            // When the layout has fewer columns than rows, cellX and cellY are swapped before
            // storing, as Hotseat does; in a 1 by 5 layout a folder at cellX 0, cellY 3 is stored
            // as 3, 0.
            if (layout.cellCountX < layout.cellCountY) {
                LauncherModel.addItemToDatabase(getContext(),
                        folderInfo,
                        -101L,
                        0,
                        lp.cellY,
                        lp.cellX,
                        false);
            } else {
                LauncherModel.addItemToDatabase(getContext(),
                        folderInfo,
                        -101L,
                        0,
                        lp.cellX,
                        lp.cellY,
                        false);
            }
            // The folder record is written first, then both shortcuts under folderInfo.id.
            LauncherModel.addOrMoveItemInDatabase(
                    launcher,
                    oldShortcut,
                    folderInfo.id,
                    0,
                    0,
                    0);
            LauncherModel.addOrMoveItemInDatabase(
                    launcher,
                    newShortcut,
                    folderInfo.id,
                    0,
                    0,
                    0);


            // The folder image is drawn only after both shortcuts were added, so it reflects its
            // contents.
            Drawable d = FolderIcon.createFolderDrawable(rl, launcher, folderInfo);
            ImageView folderView = (ImageView) rl
                    .findViewById(R.id.hotseat_shortcut);
            folderView.setImageDrawable(d);
        }

    }

    /**
     * A non-folder drag shows a drop hint on every other icon: folders switch to their open folder
     * image, and shortcuts show their icon centered on the folder_open_bg bitmap.
     */
    @Override
    public final void onDragStart(final DragListener target, final Object dragInfo) {
        //If the source is not a folder
        if (!(dragInfo instanceof FolderInfo)) {
            Object originInfo = getTag();
            // Skips the icon whose own item is being dragged.
            if (getTag() != dragInfo) {
                if (originInfo instanceof FolderInfo) {
                    this.setImageDrawable(FolderIcon.createOpenFolderDrawable(null, launcher, (FolderInfo)originInfo));
                } else {
                    // Saved so onDragEnd can restore it.
                    normalDrawable = this.getDrawable();
                    paint.setColor(Color.argb(0, 0, 0, 0));;
                    Bitmap iconBitmap1 = drawableToBitmap(normalDrawable);

                    Bitmap zoomBackground = BitmapFactory.decodeResource(getResources(), R.drawable.folder_open_bg);

                    int width = zoomBackground.getWidth();
                    int height = zoomBackground.getHeight();
                    Bitmap mBmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas mcanvas = new Canvas(mBmap);
                    mcanvas.drawBitmap(zoomBackground, 0, 0, null);
                    // The offset uses integer division before conversion to float: a 100 px
                    // background and a 50 px icon bitmap give 25, and an odd gap of 27 gives 13.
                    float startX = (width - iconBitmap1.getWidth()) / 2;
                    float topY = (height - iconBitmap1.getHeight()) / 2;
                    mcanvas.drawBitmap(iconBitmap1, startX, topY, null);
                    Drawable alphaDrawable = new IconDrawable(mBmap);
                    this.setImageDrawable(alphaDrawable);
                }
            }
        }
    }

    @Override
    public void draw(final Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    public final boolean acceptDrop(final Object dragInfo) {
        // The cast assumes dragInfo is an ItemInfo. Only item types 0 and 1, the types
        // Hotseat.addItemToCell turns into shortcut icons, are accepted, so type 2 folders are
        // refused, and an item is never accepted onto its own icon.
        final int itemType = ((ItemInfo) dragInfo).itemType;
        return (itemType == 0
                || itemType == 1)
                && getTag() != dragInfo;
    }

    @Override
    public final void onDragEnd(final DragListener target, final Object dragInfo) {
        // Mirrors the conditions in onDragStart, so only icons that received a hint are restored;
        // shortcuts get back the drawable saved there.
        if (!(dragInfo instanceof FolderInfo) && getTag() != dragInfo) {
            Object originInfo = getTag();
            if (getTag() != dragInfo) {
                if (originInfo instanceof FolderInfo) {
                    this.setImageDrawable(FolderIcon.createFolderDrawable(null, launcher, (FolderInfo)originInfo));
                } else {
                    paint.setColor(getContext().getResources().getColor(R.color.bubble_dark_background));
                    this.setImageDrawable(normalDrawable);
                }
            }
        }
    }

    @Override
    protected void drawableStateChanged() {
        // Pushes the view's current drawable state to the detached background, which no longer
        // receives it automatically.
        Drawable d = backgroundDrawable;
        if (d != null && d.isStateful()) {
            d.setState(getDrawableState());
        }
        super.drawableStateChanged();
    }

    @Override
    protected boolean verifyDrawable(final Drawable who) {
        // Lets the detached background trigger redraws of this view.
        return who == this.backgroundDrawable || super.verifyDrawable(who);
    }

    @Override
    protected boolean setFrame(final int left, final int top, final int right, final int bottom) {
        return super.setFrame(left, top, right, bottom);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (backgroundDrawable != null) {
            // The background's callback is hooked only while attached and released again on
            // detach.
            backgroundDrawable.setCallback(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (backgroundDrawable != null) {
            backgroundDrawable.setCallback(null);
        }
    }
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        switch (event.getAction()) {
            // On touch down a soft dark shadow is drawn onto a copy of the current icon; the
            // original is kept so touch up or cancel can restore it.
            case MotionEvent.ACTION_DOWN:
                // Add the darker border
                // 捕获getDrawable原本的图片用于绘制底部
                savedDrawable = getDrawable();
                // 将所要画的drawable->bitmap, 只取原本的图片
                Bitmap image = drawableToBitmap(savedDrawable);
                // 新建一个bitmap, 准备画边框
                Bitmap t = image.copy(Bitmap.Config.ARGB_8888, true);
                Canvas currentCanvas = new Canvas(t);
                // Paint to be used when drawing the rect outline.
                Paint shadowPaint = new Paint();
                Paint normalPaint = new Paint();
                // A 1 px normal blur makes the extracted alpha mask spill slightly past the icon's
                // edges, and offset receives how far the mask is shifted.
                normalPaint.setMaskFilter(new BlurMaskFilter(1 ,BlurMaskFilter.Blur.NORMAL));
                // Init shadow and normal paint
                shadowPaint.setColor(Color.BLACK);
                // Alpha 125 of 255 makes the black shadow semi-transparent.
                shadowPaint.setAlpha(125);
                shadowPaint.setAntiAlias(true);

                // Draw original icon again
                currentCanvas.drawBitmap(image, 0, 0, new Paint()); //draw original bitmap
                // draw bottom border
                int[] offset = new int[2];
                Bitmap alpha = t.extractAlpha(normalPaint, offset);
                currentCanvas.drawBitmap(alpha, 0 + offset[0], 0 + offset[1], shadowPaint);
                // The mask bitmap is freed as soon as it has been drawn.
                alpha.recycle();

                BitmapDrawable bd = new BitmapDrawable(t);
                bd.setTargetDensity(getResources().getDisplayMetrics());
                this.setImageDrawable(bd);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.setImageDrawable(savedDrawable);
                break;
        }
        // Every event is still passed on, so the click and long-click listeners set by Hotseat
        // keep firing.
        return super.onTouchEvent(event);
    }

}
