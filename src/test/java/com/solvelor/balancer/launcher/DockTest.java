/*
 * Checks the Launcher's dock through Robolectric: apps dropped onto dock slots, the per-slot icon
 * picker and the DockBarCustom customizer, each checked again after a restart where saving
 * matters. Icons are compared by the colour of their centre pixel against the expected resource
 * decoded the same way. Picker results are handed back by hand. The long press records a
 * start-for-result, the picker is built from that intent, and its result reaches the paused
 * launcher before it resumes.
 */
package com.solvelor.balancer.launcher;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import static com.solvelor.balancer.Looping.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dock on the home screen, its icon picker and the dock customizer. */
@RunWith(RobolectricTestRunner.class)
public class DockTest extends LauncherHarness {

	@Test
	public void anAppDroppedOnShortcutTwoStaysThereAfterARestart() throws Exception {
		start();
		View slot = dropAppleOnShortcutTwo();
		BottomShortcutInfo item = (BottomShortcutInfo) slot.getTag();
		assertEquals("apple", item.title);
		assertApple(item);

		restart();
		View restored = launcher.findViewById(R.id.dock_shortcut_2);
		assertApple((BottomShortcutInfo) restored.getTag());
		restored.performClick();
		assertEquals(new ComponentName("com.example.apple", "com.example.apple.Main"),
				shadowOf(launcher).getNextStartedActivity().getComponent());
	}

	/** Drags apple from the drawer onto the dock's second shortcut. */
	private View dropAppleOnShortcutTwo() {
		openDrawer();
		DragCallback dragLayer = startDrag(tile("apple"));
		View slot = launcher.findViewById(R.id.dock_shortcut_2);
		// The finger moves over the slot before it is lifted there, so the drop lands on a target
		// the drag has already entered.
		touchOver(dragLayer, slot, MotionEvent.ACTION_MOVE);
		touchOver(dragLayer, slot, MotionEvent.ACTION_UP);
		return slot;
	}

	private static void assertApple(BottomShortcutInfo item) {
		// The dock's second shortcut keeps position 2.
		assertEquals(2, item.position);
		assertEquals("com.example.apple", item.intent.getComponent().getPackageName());
	}

	@Test
	public void theDefaultShortcutsDialTextContactsAndBrowse() throws Exception {
		start();
		int[] ids = {R.id.dock_shortcut_1, R.id.dock_shortcut_2, R.id.dock_shortcut_3, R.id.dock_shortcut_4};
		for (int id : ids)
			launcher.findViewById(id).performClick();
		ShadowActivity shadow = shadowOf(launcher);
		assertEquals(Uri.parse("http://www.google.com"), shadow.getNextStartedActivity().getData());
		assertEquals("vnd.android.cursor.dir/contact", shadow.getNextStartedActivity().getType());
		assertEquals("vnd.android-dir/mms-sms", shadow.getNextStartedActivity().getType());
		assertEquals(Intent.ACTION_DIAL, shadow.getNextStartedActivity().getAction());
	}

	@Test
	public void aLongPressPicksAnIconThatIsKeptAndDefaultPutsItBack() throws Exception {
		start();
		int phone = colour(shown(R.id.dock_shortcut_1));
		pickIcon(3);
		assertEquals(colourOf(R.drawable.dockicon_w_pic4), colour(shown(R.id.dock_shortcut_1)));
		restart();
		assertEquals(colourOf(R.drawable.dockicon_w_pic4), colour(shown(R.id.dock_shortcut_1)));

		ShortcutCustomActivity picker = pickerFor(R.id.dock_shortcut_1);
		picker.findViewById(R.id.sc_app_icon_default).performClick();
		returnResult(picker);
		assertEquals(phone, colour(shown(R.id.dock_shortcut_1)));
	}

	@Test
	public void theShortcutOfAnUninstalledAppGetsThePlainIconBack() throws Exception {
		start();
		dropAppleOnShortcutTwo();
		shadowOf(context.getPackageManager()).removePackage("com.example.apple");
		int plain = colourOf(R.drawable.bottom_default_shortcut);

		ShortcutCustomActivity picker = pickerFor(R.id.dock_shortcut_2);
		picker.findViewById(R.id.sc_app_icon_default).performClick();
		returnResult(picker);
		assertEquals(plain, colour(shown(R.id.dock_shortcut_2)));

		controller.pause();
		DockBarCustom custom = Robolectric.buildActivity(DockBarCustom.class).setup().get();
		custom.findViewById(R.id.dockbar_custom_3).findViewById(R.id.dockbar_change_app).performClick();
		assertEquals(plain, colour(custom.shortcutViews[1].getDrawable()));
		assertEquals(plain, colour(saved().get(2).iconinfo.icon));
	}

	private void pickIcon(int position) {
		ShortcutCustomActivity picker = pickerFor(R.id.dock_shortcut_1);
		GridView grid = picker.findViewById(R.id.sc_gv_icons);
		// A tap on a grid item both picks the icon and finishes the picker.
		grid.performItemClick(null, position, position);
		returnResult(picker);
	}

	private ShortcutCustomActivity pickerFor(int slot) {
		// The long press must be handled and must start the picker for a result. Peeking leaves
		// that request queued so returnResult can take it later.
		assertTrue(launcher.findViewById(slot).performLongClick());
		Intent request = shadowOf(launcher).peekNextStartedActivityForResult().intent;
		// The picker is built from the launcher's own request intent, so it receives whatever
		// extras the launcher put there.
		return Robolectric.buildActivity(ShortcutCustomActivity.class, request).setup().get();
	}

	private void returnResult(ShortcutCustomActivity picker) {
		assertTrue(picker.isFinishing());
		// The launcher is paused around the result, as it would be with the picker on top. resume
		// brings it back, and idle runs what it posted.
		ShadowActivity.IntentForResult request = shadowOf(launcher).getNextStartedActivityForResult();
		controller.pause();
		shadowOf(launcher).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		controller.resume();
		idle();
	}

	@Test
	public void theCustomizerChangesIconsAppAndBackgroundAndSavesThem() throws Exception {
		start();
		// The launcher stays paused while the customizer runs. It is resumed at the end, where it
		// shows the saved dock background.
		controller.pause();
		DockBarCustom custom = Robolectric.buildActivity(DockBarCustom.class).setup().get();
		ViewFlipper flipper = custom.findViewById(R.id.viewflipper);
		View row2 = custom.findViewById(R.id.dockbar_custom_3);

		row2.findViewById(R.id.dockbar_change_icon).performClick();
		assertEquals(1, flipper.getDisplayedChild());
		((GridView) custom.findViewById(R.id.icon_grid)).performItemClick(null, 6, 6);
		assertEquals(0, flipper.getDisplayedChild());
		int picked = colourOf(R.drawable.dockicon_w_pic2);
		assertEquals(picked, colour(((ImageView) row2.findViewById(R.id.dockbar_icon)).getDrawable()));
		assertEquals(picked, colour(custom.shortcutViews[1].getDrawable()));
		assertEquals("dockicon_w_pic2", saved().get(2).iconinfo.iconpath);

		row2.findViewById(R.id.dockbar_change_app).performClick();
		assertEquals(colourOf(R.drawable.ic_launcher_smsmms), colour(custom.shortcutViews[1].getDrawable()));
		assertEquals(-2, saved().get(2).position);
		assertEquals(colourOf(R.drawable.ic_launcher_smsmms), colour(saved().get(2).iconinfo.icon));

		custom.findViewById(R.id.dockbar_change_bg).performClick();
		((GridView) custom.findViewById(R.id.icon_grid)).performItemClick(null, 5, 5);
		assertEquals(colourOf(R.drawable.dockicon_w_pic1), colour(custom.findViewById(R.id.preview_dock_background).getBackground()));
		assertEquals("dockicon_w_pic1", saved().get(5).iconinfo.iconpath);

		// After edits, back asks first; the positive button confirms and the customizer finishes.
		custom.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(custom.getString(R.string.customize_exit_prompt), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(custom.isFinishing());

		controller.resume();
		assertEquals(colourOf(R.drawable.dockicon_w_pic1),
				colour(((BitmapDrawable) launcher.findViewById(R.id.dock).getBackground()).getBitmap()));
	}

	@Test
	public void backWithoutAnEditLeavesTheCustomizerAtOnce() throws Exception {
		start();
		DockBarCustom custom = Robolectric.buildActivity(DockBarCustom.class).setup().get();
		custom.onBackPressed();
		assertTrue(custom.isFinishing());
	}

	/** The dock rows as the table holds them, over the defaults. */
	private ArrayList<BottomShortcutInfo> saved() {
		// Index 2 goes with the second dock shortcut and index 5 with the background, as the tests
		// read them.
		ArrayList<BottomShortcutInfo> items = new ArrayList<>();
		for (int i = 0; i < 6; i++)
			items.add(new BottomShortcutInfo());
		LauncherModel.loadItems(context, items);
		return items;
	}

	private Drawable shown(int id) {
		return ((ImageView) launcher.findViewById(id)).getDrawable();
	}

	private int colourOf(int drawable) {
		return colour(BitmapFactory.decodeResource(context.getResources(), drawable));
	}

	/**
	 * Only a BitmapDrawable can be compared; any other drawable fails the cast.
	 */
	private static int colour(Drawable drawable) {
		return colour(((BitmapDrawable) drawable).getBitmap());
	}

	/**
	 * Two images count as equal here when their centre pixels match.
	 */
	private static int colour(Bitmap bitmap) {
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}
}
