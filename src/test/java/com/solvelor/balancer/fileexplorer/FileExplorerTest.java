/*
 * Drives the FileExplorer activity through Robolectric against a small tree written under the
 * external storage root before each test: two files and two folders at the top, with more files
 * nested below. Helpers find rows by name in the adapter's current list, then tap, long-press or
 * check them and confirm dialogs. After each step, idle runs the main looper so posted work
 * finishes. Copy, move, delete, zip and search run behind a wait dialog, so those tests poll until
 * it closes before reading the disk or the list.
 */
package com.solvelor.balancer.fileexplorer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solvelor.balancer.launcher.Launcher;
import com.solvelor.balancer.launcher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import static com.solvelor.balancer.Looping.idle;
import static com.solvelor.balancer.Looping.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The file explorer's jobs, each run from the activity on files made under the storage root. */
@RunWith(RobolectricTestRunner.class)
public class FileExplorerTest {
	/**
	 * The storage root the explorer opens at; every test file is written under it.
	 */
	private File root;
	private FileExplorer explorer;

	@Before
	public void setUp() throws IOException {
		root = Environment.getExternalStorageDirectory();
		// The files are written before the activity is built, because the tests read the root
		// listing straight after setup without asking for a refresh.
		write(new File(root, "b.txt"), "hello");
		write(new File(root, "A.mp3"), "tune");
		write(new File(root, "Zeta/clip.mp4"), "video");
		write(new File(root, "Zeta/Sub/app.apk"), "apk");
		write(new File(root, "alpha/pic.png"), "png");
		// setup() runs create, start and resume. idle then drains whatever the activity posted to
		// the main looper.
		explorer = Robolectric.buildActivity(FileExplorer.class).setup().get();
		idle();
	}

	@Test
	public void browsesFromTheRootFoldersFirstByName() {
		assertEquals(root.getPath(), text(R.id.title_path));
		assertEquals(Arrays.asList("alpha", "Zeta", "A.mp3", "b.txt"), names());
		tap("Zeta");
		// Entering a folder shows its full path in the title.
		assertEquals(root.getPath() + "/Zeta", text(R.id.title_path));
		assertEquals(Arrays.asList("Sub", "clip.mp4"), names());
	}

	@Test
	public void tapOnAFileOpensItWithItsType() {
		tap("A.mp3");
		// getNextStartedActivity returns null if nothing was started, so a tap that opens nothing
		// fails on the next line.
		Intent intent = shadowOf(explorer).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("audio/*", intent.getType());
		assertEquals(Uri.fromFile(new File(root, "A.mp3")), intent.getData());
		tap("b.txt");
		assertEquals("text/*", shadowOf(explorer).getNextStartedActivity().getType());
	}

	@Test
	public void videoRowsAskForAThumbnail() throws Exception {
		tap("Zeta");
		// fileList is static and holds the folder on screen. Inside Zeta, index 0 is the folder
		// Sub and index 1 is clip.mp4.
		FileInfo video = (FileInfo) FileExplorer.fileList.get(1);
		// Building the row is what asks for the thumbnail. The test then polls until that entry no
		// longer uses its default icon.
		explorer.listAdapter.getView(1, null, null);
		waitFor(() -> !video.defaultIcon);
	}

	@Test
	public void modeButtonSwitchesListAndGrid() {
		// op_mode switches to the grid and explor_mode switches back; each view is hidden while
		// the other shows.
		click(R.id.op_mode);
		assertEquals(View.GONE, explorer.findViewById(R.id.explorer_list).getVisibility());
		assertEquals(View.VISIBLE, explorer.findViewById(R.id.explorer_grid).getVisibility());
		click(R.id.explor_mode);
		assertEquals(View.VISIBLE, explorer.findViewById(R.id.explorer_list).getVisibility());
		assertEquals(View.GONE, explorer.findViewById(R.id.explorer_grid).getVisibility());
	}

	@Test
	public void newFolderGetsANumberWhenTheNameIsTaken() {
		for (int i = 0; i < 2; i++) {
			click(R.id.op_add_folder);
			type("New");
			ok();
		}
		assertTrue(new File(root, "New").isDirectory());
		assertTrue(new File(root, "New(1)").isDirectory());
		assertTrue(names().containsAll(Arrays.asList("New", "New(1)")));
	}

	@Test
	public void renameRenamesAndRefusesATakenName() {
		menu("b.txt", "Rename");
		type("c.txt");
		ok();
		assertTrue(new File(root, "c.txt").exists());
		assertTrue(names().contains("c.txt"));
		menu("c.txt", "Rename");
		type("A.mp3");
		ok();
		assertEquals(explorer.getString(R.string.menu_explorer_rename_false),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(new File(root, "c.txt").exists());
	}

	@Test
	public void deleteFromTheItemMenuRemovesAFolderWithItsContents() throws Exception {
		menu("Zeta", "Delete");
		ok();
		waitForWork();
		assertFalse(new File(root, "Zeta").exists());
		assertEquals(Arrays.asList("alpha", "A.mp3", "b.txt"), names());
	}

	@Test
	public void deleteSelectedDeletesTheCheckedItems() throws Exception {
		click(R.id.op_delet);
		assertEquals(explorer.getString(R.string.explorer_select_file), ShadowToast.getTextOfLatestToast());
		click(R.id.op_edit);
		check("A.mp3");
		check("alpha");
		click(R.id.op_delet);
		ok();
		waitForWork();
		assertEquals(Arrays.asList("Zeta", "b.txt"), names());
		assertFalse(new File(root, "alpha").exists());
	}

	@Test
	public void copyAndMoveOneItemFromTheMenu() throws Exception {
		menu("b.txt", "Copy");
		assertEquals(View.VISIBLE, explorer.findViewById(R.id.explorer_bottom).getVisibility());
		tap("alpha");
		click(R.id.file_paste);
		waitForWork();
		assertTrue(new File(root, "alpha/b.txt").exists());
		assertTrue(new File(root, "b.txt").exists());
		assertTrue(names().contains("b.txt"));

		// op_root goes back to the storage root, since the list is still showing alpha after the
		// paste.
		click(R.id.op_root);
		menu("Zeta", "Move");
		tap("alpha");
		click(R.id.file_paste);
		waitForWork();
		assertTrue(new File(root, "alpha/Zeta/Sub/app.apk").exists());
		assertFalse(new File(root, "Zeta").exists());
	}

	@Test
	public void copySelectedNumbersAClashAndCutSelectedMoves() throws Exception {
		click(R.id.op_edit);
		check("b.txt");
		click(R.id.op_copy);
		click(R.id.file_paste);
		waitForWork();
		assertTrue(names().contains("b_copy(1).txt"));
		assertEquals("hello", read(new File(root, "b_copy(1).txt")));

		check("A.mp3");
		click(R.id.op_cut);
		tap("Zeta");
		click(R.id.file_paste);
		waitForWork();
		assertTrue(new File(root, "Zeta/A.mp3").exists());
		assertFalse(new File(root, "A.mp3").exists());
	}

	@Test
	public void pasteRefusesOnlyAFolderIntoItself() throws Exception {
		menu("Zeta", "Copy");
		tap("Zeta");
		click(R.id.file_paste);
		waitForWork();
		assertFalse(new File(root, "Zeta/Zeta").exists());

		// a folder whose name begins with the same text is another folder
		new File(root, "Zeta2").mkdir();
		click(R.id.op_root);
		menu("Zeta", "Copy");
		tap("Zeta2");
		click(R.id.file_paste);
		waitForWork();
		assertTrue(new File(root, "Zeta2/Zeta/clip.mp4").exists());

		// the other selected items are still moved
		click(R.id.op_root);
		click(R.id.op_edit);
		check("Zeta");
		check("b.txt");
		click(R.id.op_cut);
		tap("Zeta");
		click(R.id.file_paste);
		waitForWork();
		assertFalse(new File(root, "Zeta/Zeta").exists());
		assertTrue(new File(root, "Zeta/b.txt").exists());
	}

	@Test
	public void zipOneAndZipSelectedMakeValidArchives() throws Exception {
		menu("Zeta", "Zip");
		ok();
		waitForWork();
		assertEquals(Arrays.asList("Zeta/Sub/app.apk", "Zeta/clip.mp4"), entries(new File(root, "Zeta.zip")));
		assertTrue(names().contains("Zeta.zip"));

		menu("b.txt", "Zip");
		type("Zeta");
		ok();
		waitForWork();
		assertEquals(Collections.singletonList("b.txt"), entries(new File(root, "Zeta_copy(1).zip")));

		click(R.id.op_edit);
		check("A.mp3");
		check("alpha");
		click(R.id.op_zip);
		type("picked");
		ok();
		waitForWork();
		assertEquals(Arrays.asList("A.mp3", "alpha/pic.png"), entries(new File(root, "picked.zip")));
	}

	@Test
	public void searchByTypeScansAllStorageAndBackReturnsToTheRoot() throws Exception {
		String[] found = {"app.apk", "A.mp3", "clip.mp4", "pic.png"};
		int[] icons = {R.drawable.explor_apk_btn, R.drawable.explor_audio_btn, R.drawable.explor_vedio_btn,
				R.drawable.explor_image_btn};
		// found and icons follow the dialog's item order, so one index picks the category, the
		// expected hit and its icon.
		for (int type = 0; type < 4; type++) {
			click(R.id.op_search);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			String category = shadowOf(dialog).getItems()[type].toString();
			shadowOf(dialog).clickOnItem(type);
			waitForWork();
			assertEquals(Collections.singletonList(found[type]), names());
			assertEquals(category, text(R.id.title_path));
			assertEquals(icons[type], shadowOf(((android.widget.ImageView) explorer.findViewById(R.id.explor_search))
					.getDrawable()).getCreatedFromResId());
		}
		explorer.onBackPressed();
		assertFalse(explorer.searchMode);
		assertEquals(root.getPath(), text(R.id.title_path));
		assertEquals(4, names().size());
	}

	@Test
	public void propertiesShowSizeOrContents() {
		menu("b.txt", "Properties");
		View dialog = explorer.dialogView;
		assertEquals("5B", ((TextView) dialog.findViewById(R.id.file_size)).getText().toString());
		assertEquals(explorer.getString(R.string.file_size), ((TextView) dialog.findViewById(R.id.file_t)).getText());
		assertEquals(root.getPath(), ((TextView) dialog.findViewById(R.id.file_path)).getText());
		assertEquals(explorer.getString(R.string.file_yes), ((TextView) dialog.findViewById(R.id.file_read)).getText());
		menu("Zeta", "Properties");
		assertEquals("1 folders   1 files",
				((TextView) explorer.dialogView.findViewById(R.id.file_size)).getText().toString());
	}

	@Test
	public void shareSendsTheFile() {
		menu("b.txt", "Share");
		Intent chooser = shadowOf(explorer).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(new File(root, "b.txt")), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void editModeShowsItsDockAndSelectsAllOrNone() {
		click(R.id.op_edit);
		assertEquals(View.VISIBLE, explorer.findViewById(R.id.explorer_edit_dock).getVisibility());
		assertEquals(View.VISIBLE, explorer.findViewById(R.id.title_checkbox).getVisibility());
		click(R.id.title_checkbox);
		// countSelected is static and counts the checked entries of the shared list.
		assertEquals(4, FileExplorer.countSelected());
		click(R.id.title_checkbox);
		assertEquals(0, FileExplorer.countSelected());
		click(R.id.op_exit);
		assertEquals(View.GONE, explorer.findViewById(R.id.explorer_edit_dock).getVisibility());
		assertEquals(View.VISIBLE, explorer.findViewById(R.id.explorer_dock).getVisibility());
		assertFalse(explorer.isFinishing());
	}

	@Test
	public void upAndRootStopAtTheTop() {
		click(R.id.op_uplevel);
		assertEquals(explorer.getString(R.string.explorer_already_top), ShadowToast.getTextOfLatestToast());
		tap("Zeta");
		tap("Sub");
		click(R.id.op_uplevel);
		assertEquals(root.getPath() + "/Zeta", text(R.id.title_path));
		click(R.id.op_root);
		assertEquals(root.getPath(), text(R.id.title_path));
		ShadowToast.reset();
		click(R.id.op_root);
		assertEquals(explorer.getString(R.string.explorer_already_top), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void exitStartsTheLauncher() {
		// Outside edit mode, exit starts the Launcher and finishes the explorer.
		click(R.id.op_exit);
		Intent intent = shadowOf(explorer).getNextStartedActivity();
		assertEquals(Launcher.class.getName(), intent.getComponent().getClassName());
		assertTrue(explorer.isFinishing());
	}

	/** Waits for the background work behind the wait dialog. */
	private void waitForWork() throws InterruptedException {
		// waitFor retries the check until it holds, so it needs progressDialog to have been shown
		// by the action just before.
		waitFor(() -> !explorer.progressDialog.isShowing());
	}

	private void click(int id) {
		// idle runs the work the click posted, so checks made right after see its effect.
		explorer.findViewById(id).performClick();
		idle();
	}

	private String text(int id) {
		return ((TextView) explorer.findViewById(id)).getText().toString();
	}

	/**
	 * The names come in the adapter's current order, which is the order shown on screen.
	 */
	private List<String> names() {
		List<String> names = new ArrayList<>();
		for (Object info : explorer.listAdapter.getFiles())
			names.add(((FileInfo) info).name);
		return names;
	}

	private void tap(String name) {
		// The name must be in the current list. The adapter position is passed as the row id too.
		int position = names().indexOf(name);
		((android.widget.ListView) explorer.findViewById(R.id.explorer_list)).performItemClick(null, position, position);
		idle();
	}

	/** Checks the row's check box, as a tap on it in edit mode does. */
	private void check(String name) {
		int position = names().indexOf(name);
		// getView builds a fresh row for the position, and clicking its check box marks that entry
		// without laying out the list.
		explorer.listAdapter.getView(position, null, null).findViewById(R.id.check).performClick();
	}

	/** Long-presses the row and picks the item of its menu. */
	private void menu(String name, String item) {
		int position = names().indexOf(name);
		android.widget.ListView list = explorer.findViewById(R.id.explorer_list);
		// The long-click listener is called directly and must return true; the menu it opens is
		// then the latest alert. Every item whose label matches is clicked.
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, position, position));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		CharSequence[] items = shadowOf(dialog).getItems();
		for (int i = 0; i < items.length; i++)
			if (items[i].toString().equals(item))
				shadowOf(dialog).clickOnItem(i);
		idle();
	}

	/**
	 * Writes into the edit field of the explorer's current dialog view; ok then confirms it.
	 */
	private void type(String text) {
		((EditText) explorer.dialogView.findViewById(R.id.mEdit)).setText(text);
	}

	private void ok() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static void write(File file, String text) throws IOException {
		// Parent folders are made first so nested paths such as Zeta/Sub/app.apk can be written.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(text.getBytes("UTF-8"));
		}
	}

	private static String read(File file) throws IOException {
		return new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8");
	}

	/**
	 * Each file entry is read to its end, so data that cannot be read fails the test. The names
	 * are sorted so the order they were written in does not matter.
	 */
	private static List<String> entries(File zip) throws IOException {
		List<String> names = new ArrayList<>();
		try (ZipFile file = new ZipFile(zip)) {
			for (Enumeration<? extends ZipEntry> e = file.entries(); e.hasMoreElements(); ) {
				ZipEntry entry = e.nextElement();
				names.add(entry.getName());
				if (!entry.isDirectory())
					file.getInputStream(entry).readAllBytes();
			}
		}
		Collections.sort(names);
		return names;
	}
}
