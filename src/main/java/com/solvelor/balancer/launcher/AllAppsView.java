/*
 * Shows the app drawer panel and keeps the per-category app lists in CategoryManager in step with
 * installs, removals and updates. It switches the visible list between all apps, the "my apps"
 * list and the SOFT and GAME categories. addApps, removeApps and updateApps edit those lists
 * through addAppsData and removeAppsData, then redraw with updateView, or with refreshEditMode
 * while editMode is set. bindViews wires the home button and four category buttons to onClick,
 * which changes currentCategory and isMyApps, loads the matching list with setAppList and then
 * applies the edit bar and badge flags. Whether the panel is open depends only on slideProgress,
 * which setOpenProgress sets, and a long press hands the pressed item to a drag and closes the
 * panel.
 */
package com.solvelor.balancer.launcher;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class AllAppsView extends RelativeLayout 
implements Callbacks, View.OnClickListener, View.OnLongClickListener, DragObject {

    public static Bitmap sharedBitmap;

    protected DragCallback dragController;

    /**
     * isMyApps marks that the my apps list from button 2 is shown instead of all apps. editMode
     * picks refreshEditMode over updateView after each list change. emptyCategory and
     * categoryEditable are set in onClick and applied at its end to the edit bar and the category
     * badge.
     */
    protected boolean isMyApps, allSelected, editMode, needsRefresh, emptyCategory, categoryEditable;

    protected ProgressBar loadingProgress;

    protected LayoutInflater layoutInflater;

    /**
     * The list currently on display; category switches, addAppsData and removeAppsData reassign it
     * from CategoryManager's lists rather than filling it here.
     */
    protected ArrayList<AppInfo> currentApps = new ArrayList<AppInfo>();
    /**
     * Per-category flags from CategoryManager.getAppCategorys, read in removeAppsData, where an
     * Integer 1 at index j means the app belongs to category j.
     */
    protected ArrayList categoryFlags = new ArrayList();
    /**
     * Open fraction set by setOpenProgress; above 0.001 the panel counts as open, and above 0.999
     * it counts as opaque.
     */
    protected float slideProgress;
    protected int currentCategory = CategoryInfo.ALL;

    protected Launcher launcher;

    protected ImageView homeButton;
    protected LogoView logoView;
    protected TextView promptText, subtitleText;
    protected ImageView arrowImage, categoryBadge;
    protected RelativeLayout editBar;
    protected TextView categoryLabel;

    protected TextView dialogTitle;
    protected ImageView dialogIcon;
    protected CheckBox selectAllCheckBox;

    /**
     * Has five slots, but bindViews fills only indexes 0 to 3, so updateItemStates null-checks
     * each entry.
     */
    protected CategoryShortcutView[] categoryButtons;

    public AllAppsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutInflater = LayoutInflater.from(context);
        categoryButtons = new CategoryShortcutView[5];
        // Stays hidden until setOpenProgress receives a progress that makes isOpen true.
        setVisibility(GONE);
        setSoundEffectsEnabled(false);
        setFocusableInTouchMode(true);
    }

    /**
     * Scans the list in order, matching on the intent's ComponentName, and returns the first index
     * found, so a different AppInfo object for the same component still matches. Returns -1 when
     * the app has no intent or no component, or when nothing matches; entries with a null intent
     * are skipped.
     */
    private static int indexOfApp(final ArrayList appList, final AppInfo app) {
        if (app.intent == null) {
            return -1;
        }

        ComponentName cn = app.intent.getComponent();
        if (cn == null) {
            return -1;
        }

        final int N = appList.size();
        for (int i = 0; i < N; ++i) {
            AppInfo p = (AppInfo) appList.get(i);
            if (p.intent != null) {
                ComponentName pCn = p.intent.getComponent();
                if (cn.equals(pCn)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Inserts each app into the ALL list and the my apps list at its sorted position, found by
     * binary search with LauncherModel.APP_COMPARATOR, so both lists must already be sorted by
     * that comparator. An empty input returns at once.
     */
    private final void addAppsData(final ArrayList apps) {
        int size = apps.size();
        ArrayList category;
        if (size == 0) {
            return;
        }
        for (int i = 0; i < size; i++) {
            AppInfo app = (AppInfo) apps.get(i);
            // Clears every category bit, so an app that arrives here belongs to no SOFT, GAME or
            // OTHER category; this includes an app that updateApps passes back in.
            app.categories = 0;
            app.removable = true;
            category = CategoryManager.getApps(CategoryInfo.ALL);
            int index = java.util.Collections.binarySearch(category, app, LauncherModel.APP_COMPARATOR);
            if (index < 0) {
                // binarySearch returns -(insertionPoint + 1) on a miss, so for example -3 becomes
                // index 2. On a hit, the app goes in at the matching index, ahead of the equal
                // entry.
                index = -(index+1);
            }
            category.add(index, app);

            // Both branches insert into my apps. currentApps is repointed only while ALL is shown,
            // to the ALL list or to my apps depending on isMyApps.
            if (currentCategory == CategoryInfo.ALL) {
                index = java.util.Collections.binarySearch(CategoryManager.getMyApps(),
                        app, LauncherModel.APP_COMPARATOR);
                if (index < 0) {
                    index = -(index+1);
                }
                CategoryManager.getMyApps().add(index, app);
                if (!isMyApps) {
                    currentApps = category;
                } else {
                    currentApps = CategoryManager.getMyApps();
                }
            } else {
                index = java.util.Collections.binarySearch(CategoryManager.getMyApps(),
                        app, LauncherModel.APP_COMPARATOR);
                if (index < 0) {
                    index = -(index+1);
                }
                CategoryManager.getMyApps().add(index, app);
            }
        }
    }

    /**
     * For each app, removes it from every category its bits mark, then from my apps, then points
     * currentApps at the list for the current view. Matching goes through indexOfApp by component,
     * so the AppInfo passed in need not be the stored object.
     */
    private final void removeAppsData(final ArrayList apps) {
        Log.d("BLauncher.AllAppsView", "--- removeAppsData current_category_id : " + currentCategory + " isMyApps: " + isMyApps);

        int size = apps.size();
        int index = 0;
        if (size == 0) {
            return;
        }
        for (int i = 0; i < size; i++) {
            AppInfo app = (AppInfo) apps.get(i);
            categoryFlags = CategoryManager.getAppCategorys(app.categories);
            int length = categoryFlags.size();
            for(int j=0;j<length;j++){
                // The flag index doubles as the category id passed to CategoryManager.getApps.
                if(((Integer)categoryFlags.get(j))==1){
                    index = indexOfApp(CategoryManager.getApps(j), app);
                    if (index >= 0) {
                        CategoryManager.getApps(j).remove(index);
                        // While my apps is shown, a match in a category list also removes one copy
                        // from my apps here.
                        if(isMyApps){
                            index = indexOfApp(CategoryManager.getMyApps(), app);
                            if (index >= 0) CategoryManager.getMyApps().remove(index);
                        }
                    }
                }
            }
            // Repeats the lookup up to the list's starting size and removes one match per pass, so
            // every copy of the app's component leaves my apps.
            length = CategoryManager.getMyApps().size();
            for(int k=0;k<length;k++){
                index = indexOfApp(CategoryManager.getMyApps(), app);
                if(index >= 0){
                    CategoryManager.getMyApps().remove(index);
                }
            }
            if(isMyApps){
                currentApps = CategoryManager.getMyApps();
            }else{
                currentApps = CategoryManager.getApps(currentCategory);
            }
        }
    }

    /**
     * Builds a dialog that lists every app in the ALL list, with a select-all checkbox in its
     * title, and preselects each row whose app carries the current category's bit. Saving and
     * cancelling are handled by SaveCategoryClickListener and CancelCategoryClickListener, which
     * both receive this view.
     */
    private void showCategoryDialog() {

        ArrayList data = CategoryManager.getApps(CategoryInfo.ALL);
        int count = data.size();
        boolean[] selection = new boolean[count];
        String[] title = new String[count];

        AlertDialog.Builder builder = new AlertDialog.Builder(launcher);

        final View titleView = layoutInflater.inflate(R.layout.category_title_view, null);
        dialogIcon = (ImageView)titleView.findViewById(R.id.title_image);
        dialogTitle = (TextView)titleView.findViewById(R.id.title_text);
        selectAllCheckBox = (CheckBox)titleView.findViewById(R.id.title_checkbox);

        for (int i = 0; i < count; i++) {
            AppInfo item = (AppInfo) data.get(i);
            title[i] = item.title.toString();
            // The bits are SOFT 1, GAME 2 and OTHER 4. For example, categories 5 (1 | 4) is
            // preselected under SOFT and OTHER but not under GAME. Any other category leaves every
            // row unselected.
            switch (currentCategory) {
                case CategoryInfo.SOFT:
                    if ((item.categories & 1) == 1) {
                        selection[i] = true;
                    }
                    break;
                case CategoryInfo.GAME:
                    if ((item.categories & 2) == 2) {
                        selection[i] = true;
                    }
                    break;
                case CategoryInfo.OTHER:
                    if ((item.categories & 4) == 4) {
                        selection[i] = true;
                    }
                    break;
                default:
                    selection[i] = false;
            }
        }
        // Leaves allSelected true only when every row is selected, stopping at the first
        // unselected row. With no apps the loop does not run, and allSelected keeps its earlier
        // value.
        int j;
        for (j=0;j<count;j++) {
            if (selection[j] == false) {
                allSelected = false;
                break;
            }else{
                allSelected = true;
            }
        }
        switch (currentCategory) {
            case CategoryInfo.SOFT:
                dialogIcon.setImageResource(R.drawable.ic_select_category_soft);
                dialogTitle.setText(R.string.category_soft);
                selectAllCheckBox.setChecked(allSelected);
                break;
            case CategoryInfo.GAME:
                dialogIcon.setImageResource(R.drawable.ic_select_category_game);
                dialogTitle.setText(R.string.category_game);
                selectAllCheckBox.setChecked(allSelected);
                break;
            case CategoryInfo.OTHER:
                dialogIcon.setImageResource(R.drawable.ic_select_category_other);
                dialogTitle.setText(R.string.category_other);
                selectAllCheckBox.setChecked(allSelected);
                break;
            default:
                break;
        }
        builder.setCustomTitle(titleView);

        final CategoryAdapter adapter = new CategoryAdapter(launcher, data, selection);
        // No item listener is passed, so the builder does not handle row taps. The adapter holds
        // the selection array that the select-all and save listeners also receive.
        builder.setAdapter(adapter, null);

        selectAllCheckBox.setOnClickListener(new CategorySelectAllClickListener(this, count, selection, adapter));

        builder.setPositiveButton(R.string.save, new SaveCategoryClickListener(this, adapter, count, data));

        builder.setNegativeButton(R.string.cancel, new CancelCategoryClickListener(this));

        builder.show();
    }

    @Override
    public void releaseMemory() {
        System.gc();
    }

    @Override
    public final void setOpenProgress(float progress) {
        // Drops a pending long press so that a slide in progress does not start a drag.
        cancelLongPress();
        slideProgress = progress;
        if (isOpen()) {
            // Raises the panel above its siblings each time it becomes visible. A progress at or
            // below the threshold does not hide it here.
            getParent().bringChildToFront(this);
            setVisibility(VISIBLE);
        }
        onAnimationEnd();
    }

    /**
     * Gives the focus drawable to the button for the category: index 0 for all apps, index 1
     * (drawn with the "other" icons) for my apps, 2 for SOFT and 3 for GAME. Both orientations set
     * the same images, and any other category leaves the buttons unchanged.
     */
    @Override
    public final void setCategoryFocus(int category, boolean myApps) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switch (category) {
            case CategoryInfo.ALL:
                if (!myApps) {
                    categoryButtons[0].setImageResource(R.drawable.ic_category_all_focus);
                    categoryButtons[1].setImageResource(R.drawable.ic_category_other);
                    categoryButtons[2].setImageResource(R.drawable.ic_category_soft);
                    categoryButtons[3].setImageResource(R.drawable.ic_category_game);
                } else {
                    categoryButtons[0].setImageResource(R.drawable.ic_category_all);
                    categoryButtons[1].setImageResource(R.drawable.ic_category_other_focus);
                    categoryButtons[2].setImageResource(R.drawable.ic_category_soft);
                    categoryButtons[3].setImageResource(R.drawable.ic_category_game);
                }
                break;
            case CategoryInfo.SOFT:
                categoryButtons[0].setImageResource(R.drawable.ic_category_all);
                categoryButtons[1].setImageResource(R.drawable.ic_category_other);
                categoryButtons[2].setImageResource(R.drawable.ic_category_soft_focus);
                categoryButtons[3].setImageResource(R.drawable.ic_category_game);
                break;
            case CategoryInfo.GAME:
                categoryButtons[0].setImageResource(R.drawable.ic_category_all);
                categoryButtons[1].setImageResource(R.drawable.ic_category_other);
                categoryButtons[2].setImageResource(R.drawable.ic_category_soft);
                categoryButtons[3].setImageResource(R.drawable.ic_category_game_focus);
                break;
            default:
                break;
            }
        } else {
            switch (category) {
            case CategoryInfo.ALL:
                if (!myApps) {
                    categoryButtons[0].setImageResource(R.drawable.ic_category_all_focus);
                    categoryButtons[1].setImageResource(R.drawable.ic_category_other);
                    categoryButtons[2].setImageResource(R.drawable.ic_category_soft);
                    categoryButtons[3].setImageResource(R.drawable.ic_category_game);
                } else {
                    categoryButtons[0].setImageResource(R.drawable.ic_category_all);
                    categoryButtons[1].setImageResource(R.drawable.ic_category_other_focus);
                    categoryButtons[2].setImageResource(R.drawable.ic_category_soft);
                    categoryButtons[3].setImageResource(R.drawable.ic_category_game);
                }
                break;
            case CategoryInfo.SOFT:
                categoryButtons[0].setImageResource(R.drawable.ic_category_all);
                categoryButtons[1].setImageResource(R.drawable.ic_category_other);
                categoryButtons[2].setImageResource(R.drawable.ic_category_soft_focus);
                categoryButtons[3].setImageResource(R.drawable.ic_category_game);
                break;
            case CategoryInfo.GAME:
                categoryButtons[0].setImageResource(R.drawable.ic_category_all);
                categoryButtons[1].setImageResource(R.drawable.ic_category_other);
                categoryButtons[2].setImageResource(R.drawable.ic_category_soft);
                categoryButtons[3].setImageResource(R.drawable.ic_category_game_focus);
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void onDropCompleted(View view, boolean success) {
    }

    @Override
    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void setDragController(DragCallback dragController) {
    }

    @Override
    public void addApps(ArrayList<AppInfo> apps) {
        // An empty list changes nothing and skips the redraw.
        if (apps.size() != 0) {
            addAppsData(apps);
            if (!editMode) {
                updateView();
            } else {
                refreshEditMode();
            }
        }
    }

    public final void setCategoryBadgeVisible(boolean show) {
        // Shown only for categories numbered above CategoryInfo.ALL, so never for all apps or my
        // apps.
        if (show && currentCategory > CategoryInfo.ALL) {
            categoryBadge.setVisibility(VISIBLE);
        } else {
            categoryBadge.setVisibility(GONE);
        }
    }

    @Override
    public void updateView() {
    }

    /**
     * Needs the layout already inflated for findViewById, and setLauncher already called, because
     * each button receives the launcher. The dragController argument is used only to register the
     * buttons as drop targets.
     */
    @Override
    public final void bindViews(DragCallback dragController) {
        Resources r = getResources();
        Bitmap bitmap = null;

        homeButton = (ImageView) findViewById(R.id.all_apps_home);
        bitmap = BitmapFactory.decodeResource(r,R.drawable.home_button_normal);
        homeButton.setImageBitmap(bitmap);
        homeButton.setOnClickListener(this);
        
        // Button 2 also uses category ALL, but with setMyApps(true), which is what sets it apart
        // from button 1.
        for (int i = 0; i < 4; i++) {
            switch (i) {
            case 0:
                categoryButtons[0] = (CategoryShortcutView) findViewById(R.id.category_button1);
                categoryButtons[0].setImageResource(R.drawable.ic_category_all);
                categoryButtons[0].setCategory(CategoryInfo.ALL);
                categoryButtons[0].setMyApps(false);
                break;
            case 1:
                categoryButtons[1] = (CategoryShortcutView) findViewById(R.id.category_button2);
                categoryButtons[1].setImageResource(R.drawable.ic_category_other);
                categoryButtons[1].setCategory(CategoryInfo.ALL);
                categoryButtons[1].setMyApps(true);
                break;
            case 2:
                categoryButtons[2] = (CategoryShortcutView) findViewById(R.id.category_button3);
                categoryButtons[2].setImageResource(R.drawable.ic_category_soft);
                categoryButtons[2].setCategory(CategoryInfo.SOFT);
                categoryButtons[2].setMyApps(false);
                break;
            default:
                categoryButtons[3] = (CategoryShortcutView) findViewById(R.id.category_button4);
                categoryButtons[3].setImageResource(R.drawable.ic_category_game);
                categoryButtons[3].setCategory(CategoryInfo.GAME);
                categoryButtons[3].setMyApps(false);
                break;
            }
            categoryButtons[i].setLauncher(launcher);
            categoryButtons[i].setOnClickListener(this);
            categoryButtons[i].setCallbacks(this);
            // Each button is cast to DragOverlay for registration, so CategoryShortcutView must
            // implement it or this throws ClassCastException.
            dragController.registerDropTarget((DragOverlay) categoryButtons[i]);
        }

    }

    @Override
    public void removeApps(ArrayList<AppInfo> apps) {
        if (apps.size() != 0) {
            removeAppsData(apps);
            if (!editMode) {
                updateView();
            } else {
                refreshEditMode();
            }
        }
    }

    public final void setEditBarVisible(boolean show) {
        if (show) {
            editBar.setVisibility(VISIBLE);
        } else {
            editBar.setVisibility(GONE);
        }
    }

    @Override
    public void refreshEditMode() {
    }

    /**
     * Removes and then re-adds each app so it lands at its sorted position again, for example
     * after its title changed. The re-add also clears its category bits.
     */
    @Override
    public void updateApps(ArrayList<AppInfo> apps) {
        if (apps.size() != 0) {
            removeAppsData(apps);
            addAppsData(apps);

            if (!editMode) {
                updateView();
            } else {
                refreshEditMode();
            }
        }
    }

    @Override
    public void setAppList(ArrayList<AppInfo> appList) {
        currentApps = appList;
        // Hiding the progress bar unblocks category switching, because onClick ignores category
        // taps while it is shown.
        loadingProgress.setVisibility(GONE);
        if (!editMode) {
            updateView();
        } else {
            refreshEditMode();
        }
    }

    @Override
    public final boolean isEditMode() {
        return editMode;
    }

    @Override
    public final boolean isOpen() {
        return slideProgress > .001f;
    }

    @Override
    public final void exitEditMode() {
        editMode = false;
    }

    @Override
    public final void prepareDrag() {
        needsRefresh = true;
    }

    /**
     * In edit mode while open, unchecks every registered drop target and then checks the category
     * buttons from index 1 up. Otherwise it checks every drop target and unchecks every button.
     * The button loops run second, so they decide the final state of any button that is also a
     * registered drop target.
     */
    @Override
    public final void updateItemStates() {
        if (editMode && isOpen()) {
            final int count = dragController.dropTargets.size();
            for (int i = 0; i < count; ++i) {
                DragOverlay dt = (DragOverlay) dragController.dropTargets.get(i);
                dt.setChecked(false);
            }
            if (categoryButtons != null) {
                for (int i = 1; i < categoryButtons.length; i++) {
                    if (categoryButtons[i] != null) categoryButtons[i].setChecked(true);
                }
            }
        } else {
            final int count = dragController.dropTargets.size();
            for (int i = 0; i < count; ++i) {
                DragOverlay dt = (DragOverlay) dragController.dropTargets.get(i);
                dt.setChecked(true);
            }
            if (categoryButtons != null) {
                for (int i = 0; i < categoryButtons.length; i++) {
                    if (categoryButtons[i] != null) categoryButtons[i].setChecked(false);
                }
            }
        }
    }

    @Override
    public boolean isOpaque() {
        return slideProgress > .999f;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        Object tag = view.getTag();

        // An AppInfo tag means an app icon was tapped; every other view is handled by its id.
        if (tag instanceof AppInfo) {
            if (!editMode) {
                Intent intent = ((AppInfo)tag).intent;
                int[] pos = new int[2];
                view.getLocationOnScreen(pos);
                // Passes the icon's screen rectangle to the launched app. For example, a view at
                // (100, 200) sized 80 by 90 gives Rect(100, 200, 180, 290).
                intent.setSourceBounds(new Rect(pos[0], pos[1],
                        pos[0] + view.getWidth(), pos[1] + view.getHeight()));
                // Needed because the view's context may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException | SecurityException e) {
                    // A missing activity or a permission failure shows a toast instead of
                    // crashing.
                    Toast.makeText(getContext(), R.string.activity_not_found, Toast.LENGTH_SHORT).show();
                }
            } else {
                // In edit mode, a tap on an app asks the system to uninstall its package;
                // addAppsData marks every app it adds as removable.
                if (((AppInfo)tag).removable) {
                    Uri packageUri = Uri.fromParts("package", ((AppInfo)tag).intent.getComponent().getPackageName(), null);
    
                    Intent uninstallIntent =
                            new Intent(Intent.ACTION_DELETE, packageUri);
                    getContext().startActivity(uninstallIntent);
                }
            }
        } else if (id == R.id.all_apps_home) {
            launcher.closeAllApps();

        } else if (id == R.id.category_button1) {
            // Ignored when all apps is already shown or the list is still loading. The early
            // return also skips the bar and badge updates at the end.
            if (!((currentCategory == CategoryInfo.ALL && isMyApps == false) || loadingProgress.isShown())) {
                emptyCategory = false;
                categoryEditable = false;
                isMyApps = false;
                currentCategory = CategoryInfo.ALL;
                setAppList(CategoryManager.getApps(currentCategory));
                categoryLabel.setText(R.string.category_all);
            } else {
                return;
            }
        } else if (id == R.id.category_button2) {
            // The same guard for my apps, which keeps currentCategory at ALL and sets isMyApps.
            if (!(isMyApps || loadingProgress.isShown())) {
                emptyCategory = false;
                categoryEditable = false;
                isMyApps = true;
                currentCategory = CategoryInfo.ALL;
                setAppList(CategoryManager.getMyApps());
                categoryLabel.setText(R.string.category_myapps);
            } else {
                return;
            }
        } else if (id == R.id.category_button3) {
            if (!(currentCategory == CategoryInfo.SOFT || loadingProgress.isShown())) {
                currentCategory = CategoryInfo.SOFT;
                isMyApps = false;
                setAppList(CategoryManager.getApps(currentCategory));
                // The edit bar appears only when the category is empty outside edit mode, and the
                // badge only outside edit mode.
                if (CategoryManager.getApps(currentCategory).size() == 0 && editMode == false) {
                    emptyCategory = true;
                } else {
                    emptyCategory = false;
                }
                if (editMode == false) {
                    categoryEditable = true;
                } else {
                    categoryEditable = false;
                }
                categoryLabel.setText(R.string.category_soft);
            } else {
                return;
            }
        } else if (id ==R.id.category_button4) {
            if (!(currentCategory == CategoryInfo.GAME || loadingProgress.isShown())) {
                currentCategory = CategoryInfo.GAME;
                isMyApps = false;
                setAppList(CategoryManager.getApps(currentCategory));
                if (CategoryManager.getApps(currentCategory).size() == 0 && editMode == false) {
                    emptyCategory = true;
                } else {
                    emptyCategory = false;
                }
                if (editMode == false) {
                    categoryEditable = true;
                } else {
                    categoryEditable = false;
                }
                categoryLabel.setText(R.string.category_game);
            } else {
                return;
            }
        } else if ((id == R.id.app_category_edit || id == R.id.prompt_image) && editMode == false) {
        	// Outside edit mode, the edit button or the prompt image opens the category dialog,
        	// but only for a category above ALL.
        	emptyCategory = false;
        	categoryEditable = true;
                if (currentApps.size() >= 0 && currentCategory > CategoryInfo.ALL) {
                    showCategoryDialog();
                }
        }

        // Reached after an app tap, the home button or a successful switch, and applies the flags
        // set above.
        setEditBarVisible(emptyCategory);
        setCategoryBadgeVisible(categoryEditable);
    }

    @Override
    public boolean onLongClick(View view) {
        boolean handled = false;
        // A long press outside touch mode is not handled and returns false, leaving the event to
        // other handlers.
        if (!view.isInTouchMode()) {
            return handled;
        }

        // disable one more longclick
        if (launcher.longClickDisabled) {
            // While the launcher disables long clicks, the press is consumed without starting a
            // drag.
            handled = true;
        } else {
            // We are getting the item info from the tag
            final Object tag = view.getTag();

            // start to drag app info to editable workspace
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
            // The view's tag is the drag payload and this view is the source.
            // FLAG_IGNORE_VIEW_SETTING makes the haptic feedback play even if the view has turned
            // it off.
            dragController.startDrag(view, this, tag, DragCallback.DRAG_OPTIONS);

            // launcher quits one app list
            if (!editMode) {
                launcher.closeAllApps();
            } else {
                launcher.closeAllAppsInEditMode();
            }
            // Returning true consumes the press so that no click follows it.
            handled = true;
        }

        return handled;
    }

}
