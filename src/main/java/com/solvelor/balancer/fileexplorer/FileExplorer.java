/*
 * Runs a file browser over external storage. navigateTo lists a directory into the shared static
 * fileList of FileInfo entries and hands that list to both a list adapter and a grid adapter;
 * gridMode decides which of the two views is shown. onClick, the options menu and onBackPressed
 * change state flags such as editMode, copyPending, cutPending and searchMode, and later calls
 * read those flags. Copy and cut record the checked entries, or a single path through
 * markForPaste, and show the paste panel. pasteSelected and pasteSingle then copy or move the
 * recorded items into currentPath. Static helpers sort files by extension, write zip archives,
 * load thumbnails and APK icons, and build the per-item dialogs.
 */
package com.solvelor.balancer.fileexplorer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.agent.AnalyticsAgent;
import com.solvelor.balancer.archive.ArchiveEntry;
import com.solvelor.balancer.archive.ArchiveOutputStream;
import com.solvelor.balancer.launcher.Launcher;
import com.solvelor.balancer.launcher.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;

/**
 * Activity that is also the click listener for every toolbar view wired up in onCreate. Fields
 * without private are package-visible, and the static helpers write several of them through their
 * explorer parameter. The static fileList is shared by all instances. navigateTo clears and
 * refills it, collectSelected may replace it with an adapter's list, and countSelected,
 * zipSelected, selectAll and showProperties read its checked flags and icons.
 */
public class FileExplorer extends Activity implements View.OnClickListener{
	/*存放当前目录（或搜索结果）的文件列表*/
	static ArrayList fileList=new ArrayList();
	/*等待对话框*/
	ProgressDialog progressDialog;

	private ImageView explorUp;		//上级目录

	private ImageView explorDelete;	//删除

	private RelativeLayout opUp;		//上级目录

	private RelativeLayout opDelete;	//删除

	private RelativeLayout opCopy;	//复制到

	private RelativeLayout opCut;	//移动到

	private RelativeLayout opZip;	//压缩

	private ImageView explorCopy;	//复制

	private ImageView explorCut;	//移动

	private ImageView explorZip;	//压缩

	private LinearLayout explorerDock;	//固定操作工具条

	private LinearLayout explorerEditDock;	//显示编辑模式的操作工具条

	LinearLayout explorerBottom;	//粘贴、取消操作面板

	private Button pasteButton;	//粘贴按钮

	private Button cancelButton;	//取消按钮

	/**
	 * Created in onCreate before either adapter, because both adapters receive it; it also carries
	 * the first navigation posted at the end of onCreate.
	 */
	FileExplorerHandler handler;
	
	TextView filePathText;				//属性对话框中的控件
	TextView fileSizeText;
	TextView editDateText;
	TextView readText;
	TextView writeText;
	TextView hideText;
	TextView sizeLabel;
	TextView titleView;           		//显示路径面板
	private TextView titleSelect;         		//选择面板，当处在编辑模式下显示
	private CheckBox selectCheckBox;	//Title上选择checkBox
	/**
	 * Holds the most recently inflated dialog layout; the rename, zip, new-folder and properties
	 * dialogs each overwrite it along with dialogText/dialogEdit or the property TextViews.
	 */
	View dialogView;

	TextView dialogText;				//rename dialog
	EditText dialogEdit;
	File zipFile;

	private ListView listView;			//显示列表的ListView

	private GridView gridView;			//显示图标的GridView

	private RelativeLayout opRoot;		//主目录

	private RelativeLayout opUplevel;	//上级目录

	private RelativeLayout opSearch;	//搜索

	private RelativeLayout opMode;			//切换图标/列表显示

	private RelativeLayout opExit;      //退出

	private RelativeLayout opAddFolder;	//新建文件夹

	private RelativeLayout opEdit;		//编辑

	private ImageView explorRoot;		//主目录

	private ImageView explorUplevel;	//上级目录

	ImageView categoryButton;				//搜索

	private ImageView explorMode;		//图标/列表显示切换

	private ImageView explorExit;		//退出

	private ImageView explorAddFolder;	//新建文件夹

	private ImageView explorEdit;		//编辑
	/**
	 * Filled by collectSelected with the checked FileInfo objects themselves, not File objects;
	 * pasteSelected reads info.path and info.name from them.
	 */
	ArrayList selectedFiles = new ArrayList();
	/**
	 * The collect* walkers append matching File objects here.
	 */
	ArrayList searchResults = new ArrayList();
	FileListAdapter listAdapter = null; // 列表显示形式的适配器
	FileGridAdapter gridAdapter = null; // 图标显示形式的适配器
	/**
	 * Chooses the visible view in onClick and tells collectSelected which adapter's list to read
	 * the checked entries from.
	 */
	private boolean gridMode = false;
	/**
	 * True between enterEditMode and exitEditMode; pasteSelected does nothing but clear its flag
	 * when this is false, and onBackPressed at the storage root leaves edit mode before finishing.
	 */
	boolean editMode = false;
	/**
	 * Set when delete, copy, cut or zip begins; enterEditMode and exitEditMode reset it together
	 * with both paste flags.
	 */
	boolean operationPending = false; 		//delete, copy, cut, zip
	/**
	 * The copy and cut buttons set one of copyPending/cutPending and clear the other; the paste
	 * methods clear each flag as they consume it, and the cancel button and back key clear both.
	 */
	boolean copyPending = false; 		//copy to
	boolean cutPending = false;
	/**
	 * Set only through enterSearchMode; while true, back, up and root return to the storage root,
	 * and onPrepareOptionsMenu hides every menu group.
	 */
	boolean searchMode=false;

//	文件类型常量
	public final static int FILE_TYPE_DIR = 0;
	/**
	 * Codes returned by getFileType and used by iconForType and openFile to pick an icon and a
	 * MIME prefix.
	 */
	public final static int FILE_TYPE_TXT = 1;
	public final static int FILE_TYPE_VIDEO = 2;
	public final static int FILE_TYPE_AUDIO = 3;
	public final static int FILE_TYPE_IMAGE = 4;
	public final static int FILE_TYPE_APK = 5;
	public final static int FILE_TYPE_ZIP = 6;
	public final static int FILE_TYPE_HTML = 7;
	public final static int FILE_TYPE_OTHER = 8;
//	默认图标
	private static Drawable folderIcon;
	/**
	 * All icons are static and assigned in onCreate, so iconForType returns null for every type
	 * until one onCreate has run; html and other reuse the txt drawable.
	 */
	private static Drawable audioIcon;
	private static Drawable videoIcon;
	private static Drawable txtIcon;
	private static Drawable imageIcon;
	private static Drawable apkIcon;
	private static Drawable htmlIcon;
	private static Drawable zipIcon;
	private static Drawable otherIcon;
	
	/**
	 * Directory currently listed; navigateTo sets it, and paste and zip use it as their target
	 * directory.
	 */
	String currentPath = "";
	/**
	 * Set by navigateTo to the listed directory's parent, or to the storage root itself when the
	 * root is listed; back and up navigate to it.
	 */
	private String parentPath = "";
	/**
	 * selectedName and selectedPath describe the one file recorded by markForPaste for
	 * pasteSingle.
	 */
	String selectedName = "";
	String selectedPath = "";
	String categoryTitle = "";
	ArrayList tempFiles = new ArrayList();

	/**
	 * Plain comparison chain; any value outside 0 to 7 falls through to otherIcon. For example
	 * type 6 returns zipIcon, and type 8 or -1 returns otherIcon.
	 */
	public static Drawable iconForType(int type)
	{
		if(type == FILE_TYPE_DIR)
			return folderIcon;
		else if(type == FILE_TYPE_TXT)
			return txtIcon;
		else if(type == FILE_TYPE_HTML)
			return htmlIcon;
		else if(type == FILE_TYPE_IMAGE)
			return imageIcon;
		else if(type == FILE_TYPE_VIDEO)
			return videoIcon;
		else if(type == FILE_TYPE_AUDIO)
			return audioIcon;
		else if(type == FILE_TYPE_APK)
			return apkIcon;
		else if(type == FILE_TYPE_ZIP)
			return zipIcon;
		return otherIcon;
	}

	/**
	 * Reads an APK's icon without installing it. Reflection on the framework classes PackageParser
	 * and AssetManager parses the package, builds a Resources over the APK's own assets with this
	 * context's metrics and configuration, and resolves applicationInfo.icon against it. Any
	 * exception, including a missing hidden method, is printed and yields null.
	 */
	public static Drawable loadApkIcon(Context context, String path)
    {
		Drawable icon = null;
        try{
        	//取得PackageParser的class
        	String packageParserClazzName = "android.content.pm.PackageParser";
        	Class<?> packageParserClazz = Class.forName(packageParserClazzName);
        	Constructor<?> constructor = packageParserClazz.getConstructor(String.class);
        	Object packageParser = constructor.newInstance(path);

        	//解析apk取得package
        	DisplayMetrics metrics = new DisplayMetrics();
        	metrics.setToDefaults();
        	File sourceFile = new File(path);

        	// parsePackage is called with flags 0; the object it returns carries the
        	// applicationInfo field read next, whose icon id refers to the APK's resource table.
        	Method m = packageParserClazz.getDeclaredMethod("parsePackage", File.class, String.class, DisplayMetrics.class, int.class);
        	Object okPackage = m.invoke(packageParser, sourceFile, path, metrics, 0);
        	Field appInfoField = okPackage.getClass().getDeclaredField("applicationInfo");
        	ApplicationInfo appInfo = (ApplicationInfo) appInfoField.get(okPackage);

            //要通过反射调用的方法，addAssetPath(String path)
        	Class<?> assetMagClazz = Class.forName("android.content.res.AssetManager");
        	Constructor<?> assetMagCon = assetMagClazz.getConstructor((Class[])null);
        	Object assetMag = assetMagCon.newInstance((Object[])null);
        	Method assetMag_addAssetPathMtd = assetMagClazz.getDeclaredMethod("addAssetPath", String.class);
        	// Adding the APK path to a fresh AssetManager makes the icon id from applicationInfo
        	// resolve inside the APK rather than inside this app.
        	assetMag_addAssetPathMtd.invoke(assetMag, path);
        	//创建resource，原方法：new Resources(assetMag, mMetrics, getConfiguration());
        	Resources mResources = context.getResources();
        	// The Resources constructor is looked up by the runtime classes of the three
        	// arguments, so it must match those classes exactly or the catch block returns null.
        	Constructor<Resources> resourcesConstructor = Resources.class.getConstructor(assetMag.getClass(), mResources.getDisplayMetrics().getClass(), mResources.getConfiguration().getClass());
        	Resources apkResources = resourcesConstructor.newInstance(assetMag, mResources.getDisplayMetrics(), mResources.getConfiguration());

        	//取得icon
        	if(appInfo.icon != 0)
        		icon = apkResources.getDrawable(appInfo.icon);
        	else//应用没有图标，给出一个默认的图标
        		icon = mResources.getDrawable(R.drawable.explorer_apk);
        }
        catch(Exception ex){
        	ex.printStackTrace();
        	icon = null;
        }
        return icon;
    }

	/**
	 * Shows progress dialog 0, built by onCreateDialog, and then runs a FileLoader for the given
	 * type on a new thread, so the UI thread is not blocked during the search.
	 */
	static void startSearch(FileExplorer explorer, int type)
	{
		explorer.showDialog(0);
		new Thread(new FileLoader(explorer, type)).start();
	}

	/** 用系统中能处理该类型的程序打开文件 */
	static void openFile(FileExplorer explorer, File file)
	{
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		int type = getFileType(file);
		if (type == FILE_TYPE_APK)
		{
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		}
		else
		{
			Uri uri = Uri.fromFile(file);
			String kind = "";
			if (type != FILE_TYPE_DIR)
			{
				if (type == FILE_TYPE_TXT)
					kind = "text";
				else if (type == FILE_TYPE_VIDEO)
					kind = "video";
				else if (type == FILE_TYPE_AUDIO)
					kind = "audio";
				else if (type == FILE_TYPE_IMAGE)
					kind = "image";
				else if (type == FILE_TYPE_APK)
					kind = "apk";
				else if (type == FILE_TYPE_ZIP)
					kind = "application";
				else if (type == FILE_TYPE_HTML)
					kind = "text";
				else if (type == FILE_TYPE_OTHER)
					kind = "*";
			}
			intent.setDataAndType(uri, kind + "/*");
		}
		// When no installed activity accepts the intent, a toast is shown instead of letting
		// ActivityNotFoundException propagate.
		try
		{
			explorer.startActivity(intent);
		}
		catch (ActivityNotFoundException e)
		{
			Toast.makeText(explorer, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
		}
	}

	static void showShortMenu(FileExplorer explorer, File file, int position)
	{
		// The order of the four items sets the index that ItemMenuListener receives: 0 rename, 1
		// delete, 2 share, 3 properties.
		ItemMenuListener listener = new ItemMenuListener(explorer, file, position);
		String[] items = {explorer.getString(R.string.file_rename),
				explorer.getString(R.string.file_delet),
				explorer.getString(R.string.file_share),
				explorer.getString(R.string.file_property)};
		new AlertDialog.Builder(explorer).setTitle(R.string.file_operator).setItems(items, listener).show();
	}

	static void navigate(FileExplorer explorer, String path)
	{
		// Static bridge that lets package classes reach the private navigateTo through an explorer
		// reference; refreshAdapters below does the same for updateAdapters.
		explorer.navigateTo(path);
	}

	static void refreshAdapters(FileExplorer explorer, ArrayList list)
	{
		explorer.updateAdapters(list);
	}

	/**
	 * Depth-first walk that adds every plain file ending in ".apk" to searchResults. A directory
	 * whose listFiles returns null (unreadable) is skipped. The suffix test is case-sensitive, so
	 * "GAME.APK" is not matched.
	 */
	private void collectApks(File dir)
	{
		if (dir.isDirectory()) {
			File[] files = dir.listFiles();
			if (files != null) {
				for (File file : files)
					collectApks(file);
			}
		} else {
			if (dir.getName().endsWith(".apk"))
				searchResults.add(dir);
		}
	}

	/** 把目录下选中的文件压缩到zipPath */
	static void zipSelected(File dir, String zipPath) throws IOException
	{
		// Writes an archive at zipPath holding each child of dir that matches a checked FileInfo
		// in fileList, with entry names relative to dir. The stream goes through prepare, begin,
		// the entries, closing the buffer, finish and a final close in finally.
		ArchiveOutputStream zipOutputStream = new ArchiveOutputStream(new CheckedOutputStream(new FileOutputStream(zipPath), new CRC32()));
		try {
			// Entry names are written with the GBK encoding through the archive stream's own
			// setEncoding.
			zipOutputStream.setEncoding("GBK");
			BufferedOutputStream out = new BufferedOutputStream(zipOutputStream);
			zipOutputStream.prepare();
			zipOutputStream.begin();
			// Each real child is matched by path against the shared fileList, so only checked
			// items of the current listing are archived; the cost is children times list size.
			for (File child : dir.listFiles())
			{
				for (int i = 0; i < fileList.size(); i++)
				{
					FileInfo info = (FileInfo) fileList.get(i);
					if (info.path.equals(child.getPath()) && info.checked)
						copyBytesToZip(dir.getPath() + File.separator, child.getName(), zipOutputStream, out);
				}
			}
			out.close();
			zipOutputStream.finish();
		} finally {
			zipOutputStream.close();
		}
	}

	/**
	 * Does nothing when pathName does not exist, leaving the list, title and currentPath as they
	 * were. Otherwise it rebuilds fileList from the sorted directory contents and refreshes both
	 * adapters even when the directory is empty, so the views clear.
	 */
	private void navigateTo(String pathName)
	{
		File targetDirectory = new File(pathName);
		
		if(targetDirectory.exists())
		{
			fileList.clear();
			File[] files = targetDirectory.listFiles();
			
			titleView.setText(pathName);
			// At the storage root parentPath becomes the root itself, so back and up cannot climb
			// above it. For example /sdcard/DCIM gets parent /sdcard.
			if(!pathName.equals(Environment.getExternalStorageDirectory().getPath()))
				parentPath = targetDirectory.getParent();
			else
				parentPath = pathName;
			
			currentPath = pathName;
			
			// listFiles returns null for an unreadable directory; the list then stays empty after
			// the clear above.
			if (files != null && files.length > 0) 
			{
				// Sorted before the FileInfo objects are built, so list and grid positions follow
				// FileComparator's order.
				Arrays.sort(files, new FileComparator(FileExplorer.this));

				FileInfo newFileInfo = null;

				for (File file : files) 
				{
					// Each entry starts unchecked with its type's default icon; defaultIcon marks
					// that no thumbnail or APK icon has replaced it yet.
					newFileInfo = new FileInfo();
					if(file != null && file.exists())
					{
						newFileInfo.type = getFileType(file);
						newFileInfo.icon = iconForType(newFileInfo.type);
						newFileInfo.defaultIcon = true;
						newFileInfo.name = file.getName();
						newFileInfo.path = file.getPath();
						newFileInfo.checked = false;
						newFileInfo.directory = file.isDirectory();
						
						fileList.add(newFileInfo);
					}
				}
			}
			
			updateAdapters(fileList);
		}
	}

	/** 把单个文件或目录压缩到zipPath */
	static void zipFile(String srcPath, String zipPath) throws IOException
	{
		// Archives one file or a whole directory tree. Entries are named relative to the source's
		// parent, so "/sdcard/docs" produces entries such as "docs/a.txt".
		ArchiveOutputStream zipOutputStream = new ArchiveOutputStream(new CheckedOutputStream(new FileOutputStream(zipPath), new CRC32()));
		try {
			zipOutputStream.setEncoding("GBK");
			BufferedOutputStream out = new BufferedOutputStream(zipOutputStream);
			zipOutputStream.prepare();
			zipOutputStream.begin();
			File file = new File(srcPath);
			copyBytesToZip(file.getParent() + File.separator, file.getName(), zipOutputStream, out);
			out.close();
			zipOutputStream.finish();
		} finally {
			zipOutputStream.close();
		}
	}

	/**
	 * 压缩文件。
	 *
	 * @param srcPath 所在目录，以分隔符结尾
	 * @param fileName 相对srcPath的文件名
	 * @param zipOutputStream
	 * @param out
	 * @throws IOException
	 */
	static void copyBytesToZip(String srcPath, String fileName,
			ArchiveOutputStream zipOutputStream,
			BufferedOutputStream out) throws IOException {
		// A plain file becomes one entry followed by its bytes, copied in 4096-byte chunks. A
		// directory recurses with the child name appended, so srcPath "/sdcard/" and fileName
		// "docs" holding x.txt yields the entry "docs/x.txt". A directory with no children becomes
		// a single entry ending in the separator.
		File file = null;
		if (zipOutputStream == null) {
			return;
		}

		file = new File(srcPath + fileName);

		if (file.isFile()) {
			byte[] buffer = new byte[4096];
			BufferedInputStream inputStream = new BufferedInputStream(
					new FileInputStream(file));
			try {
				// The entry must be opened before its bytes are written, because every byte
				// written to out lands in whichever entry is current.
				zipOutputStream.putEntry(new ArchiveEntry(fileName));

				int len;
				while ((len = inputStream.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				// out buffers on top of the archive stream, so it is flushed before returning;
				// otherwise this file's last bytes would land in the next entry.
				out.flush();
			} finally {
				inputStream.close();
			}
			return;
		}

		String fileList[] = file.list();
		// 空目录只写入目录项
		if (fileList.length <= 0) {
			zipOutputStream.putEntry(new ArchiveEntry(fileName + File.separator));
		}
		// 子文件递归
		for (int i = 0; i < fileList.length; i++) {
			copyBytesToZip(srcPath, fileName + File.separator + fileList[i],
					zipOutputStream, out);
		}
	}

	/**
	 * 刷新两个adapter，此方法不刷新fileList，要先改变fileList再调用此方法。
	 */
	private void updateAdapters(ArrayList fileData) 
	{
		// Both adapters get the same list, so switching between grid and list shows identical
		// content; callers must fill fileList first, as navigateTo does.
		gridAdapter.setFiles(fileData);
		gridAdapter.notifyDataSetChanged();

		listAdapter.setFiles(fileData);
		listAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Changes only the visible widgets and adapter checkbox state; enterEditMode and exitEditMode
	 * set the flags. Entering also unticks the title checkbox so it starts out of step with no
	 * selection.
	 */
	private void setEditMode(boolean value)
	{
		if (value == true) 
		{
			selectCheckBox.setChecked(false);
			selectCheckBox.setVisibility(View.VISIBLE);
			titleSelect.setVisibility(View.VISIBLE);
			opEdit.setVisibility(View.GONE);
			explorerDock.setVisibility(View.INVISIBLE);
			explorerEditDock.setVisibility(View.VISIBLE);
			setShowCheckBox(true);
			setCheckClickable(true);
		} 
		else 
		{
			selectCheckBox.setVisibility(View.GONE);
			titleSelect.setVisibility(View.GONE);
			opEdit.setVisibility(View.VISIBLE);
			explorerDock.setVisibility(View.VISIBLE);
			explorerEditDock.setVisibility(View.GONE);
			setShowCheckBox(false);
			setCheckClickable(false);
		}
	}

	/**
	 * 剪切。
	 *
	 * @param from from
	 * @param to to
	 * @return boolean
	 * @throws IOException IOException
	 */
	private static boolean moveFile(File from, File to) throws IOException
	{
		if (copyFile(from, to)) {
			from.delete();
			return true;
		} else
			return false;
	}

	/**
	 * Looks up the image's MediaStore _ID by its DATA path, then the thumbnail row with that
	 * IMAGE_ID, decodes the thumbnail file and scales it to 48×48. It returns null for a null
	 * argument, a file the media store has not indexed, a missing thumbnail, an undecodable file
	 * or any exception.
	 */
	public static Bitmap loadImageThumbnail(Context context, String filePath) {
		if (context == null || filePath == null) {
			return null;
		}

		Bitmap bitmap = null;
		ContentResolver contentResolver = context.getContentResolver();
		// 查询的字段
		String[] projection = { MediaStore.Images.Media._ID,
				MediaStore.Images.ImageColumns.DATA, };
		String selection = MediaStore.Images.ImageColumns.DATA + "=?";

		try {
			// 查询
			Cursor cursor = contentResolver.query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
					selection, new String[]{filePath}, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int id = cursor
							.getInt(cursor
									.getColumnIndex(MediaStore.Images.Media._ID));
					// 按图片ID查询缩略图
					String[] thumbColumns = {
							MediaStore.Images.Thumbnails._ID,
							MediaStore.Images.Thumbnails.IMAGE_ID,
							MediaStore.Images.Thumbnails.DATA };
					// The id comes from the provider as an int, so it is joined into the selection
					// directly, while the path above goes through a "?" argument.
					String thumbSelection = MediaStore.Images.Thumbnails.IMAGE_ID
							+ "=" + id;
					Cursor thumbCursor = contentResolver.query(
							MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
							thumbColumns, thumbSelection, null, null);
					if (thumbCursor != null && thumbCursor.moveToFirst()) {
						// 缩略图文件的路径
						String thumbFileName = thumbCursor
								.getString(thumbCursor
										.getColumnIndexOrThrow(MediaStore.Images.Thumbnails.DATA));
						if (thumbFileName != null && !thumbFileName.equals("")) {
							Bitmap tempVideoBitmap = BitmapFactory
									.decodeFile(thumbFileName);
							if (tempVideoBitmap != null)
								bitmap = Bitmap.createScaledBitmap(
										tempVideoBitmap, 48, 48, true);
						}
						thumbCursor.close();
					} else {
						bitmap = null;
						if (thumbCursor != null)
							thumbCursor.close();
					}
				} else
					bitmap = null;
				cursor.close();
			} else
				bitmap = null;

		} catch (Exception ex) {
		}
		return bitmap;
	}

	static void searchApks(FileExplorer explorer, File dir)
	{
		// Bridge into the private walker; searchAudio, searchVideos and the other search* methods
		// follow the same pattern.
		explorer.collectApks(dir);
	}

	static void showFullMenu(FileExplorer explorer, File file, int position)
	{
		// Seven items whose order sets ItemActionListener's index: 0 rename, 1 delete, 2 copy, 3
		// move, 4 share, 5 zip, 6 properties.
		ItemActionListener listener = new ItemActionListener(explorer, file, position);
		String[] items = {explorer.getString(R.string.file_rename),
				explorer.getString(R.string.file_delet),
				explorer.getString(R.string.file_copy),
				explorer.getString(R.string.file_move),
				explorer.getString(R.string.file_share),
				explorer.getString(R.string.file_zip),
				explorer.getString(R.string.file_property)};
		new AlertDialog.Builder(explorer).setTitle(R.string.file_operator).setItems(items, listener).show();
	}

	static void setCheckable(FileExplorer explorer, boolean value)
	{
		explorer.setCheckClickable(value);
	}

	/**
	 * Same walk as collectApks for audio suffixes. ".amr" is matched here, although getFileType
	 * classes it as FILE_TYPE_OTHER.
	 */
	private void collectAudio(File dir)
	{
		if (dir.isDirectory()) {
			File[] files = dir.listFiles();
			if (files != null) {
				for (File file : files)
					collectAudio(file);
			}
		} else {
			String name = dir.getName();
			if (name.endsWith(".mp3") || name.endsWith(".wav") || name.endsWith(".wma")
					|| name.endsWith(".mid") || name.endsWith(".amr"))
				searchResults.add(dir);
		}
	}

	private void setCheckClickable(boolean value) 
	{
		// Both adapters are updated and notified together so the hidden view agrees with the
		// visible one when the mode is switched.
		listAdapter.setCheckClickable(value);
		gridAdapter.setCheckClickable(value);
		listAdapter.notifyDataSetChanged();
		gridAdapter.notifyDataSetChanged();
	}

	/** 移动一个非空目录 */
	private boolean moveDirectory(File dir, File file) throws IOException
	{
		// Both arguments must be existing directories, otherwise it returns false. Files move
		// through moveFile, subdirectories are created under the target and then filled
		// recursively, and only then does deleteRecursive remove the emptied source tree.
		if (dir.isDirectory() && file.isDirectory()) {
			File[] subFiles = dir.listFiles();
			for (File subFile : subFiles) {
				if (subFile.isFile()) {
					moveFile(subFile, new File(file.getPath() + "/"
							+ subFile.getName()));
				} else if (subFile.isDirectory()) {
					File mkfile = new File(file.getPath() + "/"
							+ subFile.getName());
					mkfile.mkdir();
					moveDirectory(subFile, mkfile);
				}
			}
			deleteRecursive(dir);
			return true;
		}
		return false;
	}

	/** 取得视频缩略图 */
	public static Bitmap loadVideoThumbnail(Context context, String filePath) {
		// Finds the video's MediaStore _ID by path and asks the media store for its MICRO_KIND
		// thumbnail decoded as ARGB_8888 without dithering. It returns null when the video is not
		// indexed. Unlike loadImageThumbnail, a null context is not checked.
		Bitmap bitmap = null;
		ContentResolver resolver = context.getContentResolver();
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inDither = false;
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		Cursor videoCursor = resolver.query(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media._ID},
				MediaStore.Video.Media.DATA + " = ?", new String[]{filePath}, null);
		if (videoCursor != null) {
			if (videoCursor.moveToFirst()) {
				long videoId = videoCursor.getLong(videoCursor.getColumnIndex(MediaStore.Video.Media._ID));
				bitmap = MediaStore.Video.Thumbnails.getThumbnail(resolver,
									videoId,
									MediaStore.Video.Thumbnails.MICRO_KIND,
									opts);
			}
			videoCursor.close();
		}
		return bitmap;
	}

	/** 全选 */
	private void selectAll()
	{
		// Ticks every entry of the shared list; both adapters are notified because each shows the
		// same FileInfo objects.
		for (int i = 0; i < fileList.size(); i++)
		{
			FileInfo fi = (FileInfo) fileList.get(i);
			fi.checked = true;
		}
		listAdapter.notifyDataSetChanged();
		gridAdapter.notifyDataSetChanged();
	}

	static void searchAudio(FileExplorer explorer, File dir)
	{
		explorer.collectAudio(dir);
	}

	static void showRenameDialog(FileExplorer explorer, File file, int position)
	{
		// The rename dialog reuses the explorer's dialogView and dialogEdit fields, prefilled with
		// the current name. The positive button gets RenameListener with the file and list
		// position.
		explorer.dialogView = LayoutInflater.from(explorer).inflate(R.layout.file_explorer_rename, null);
		explorer.dialogEdit = (EditText)explorer.dialogView.findViewById(R.id.mEdit);
		explorer.dialogEdit.setText(file.getName());
		RenameListener rl = new RenameListener(explorer, file, position);
		AlertDialog dlg = new AlertDialog.Builder(explorer).create();
		dlg.setView(explorer.dialogView);
		dlg.setButton(explorer.getString(R.string.rename_action), rl);
		dlg.setButton2(explorer.getString(R.string.cancel_action), new CancelClickListener(explorer));
		dlg.show();
	}

	/**
	 * Same walk for the video suffixes that getFileType also classes as FILE_TYPE_VIDEO.
	 */
	private void collectVideos(File dir)
	{
		if (dir.isDirectory()) {
			File[] files = dir.listFiles();
			if (files != null) {
				for (File file : files)
					collectVideos(file);
			}
		} else {
			String name = dir.getName();
			if (name.endsWith(".rmvb") || name.endsWith(".rmb") || name.endsWith(".rm")
					|| name.endsWith(".avi") || name.endsWith(".wmv") || name.endsWith(".mp4")
					|| name.endsWith(".3gp") || name.endsWith(".mpeg") || name.endsWith(".flv"))
				searchResults.add(dir);
		}
	}

	/**
	 * 设置是否显示checkbox
	 * @param value
	 */
	private void setShowCheckBox(boolean value) 
	{
		listAdapter.setShowCheckBox(value);
		gridAdapter.setShowCheckBox(value);
		listAdapter.notifyDataSetChanged();
		gridAdapter.notifyDataSetChanged();
	}

	/**
	 * Returns false when either side is a directory. Otherwise it copies in 1 KB chunks into `to`,
	 * which FileOutputStream creates or truncates, so an existing target is overwritten. The
	 * parent of `to` must exist, and I/O errors propagate after both streams are closed.
	 */
	private static boolean copyFile(File from, File to) throws IOException {
		if (from.isDirectory() || to.isDirectory()) {
			return false;
		}
		byte[] buffer = new byte[1024];
		int read = 0;
		FileInputStream fis = new FileInputStream(from);
		FileOutputStream fos = new FileOutputStream(to);
		try {
			while ((read = fis.read(buffer)) != -1) {
				fos.write(buffer, 0, read);
			}
			fos.flush();
		} finally {
			fos.close();
			fis.close();
		}
		return true;
	}

	/**
	 * 全不选。
	 */
	private void deselectAll() 
	{
		// Mirror of selectAll. It is also used by onBackPressed to clear selections when a pending
		// paste is cancelled in edit mode.
		for (int i = 0; i < fileList.size(); i++) 
		{
			FileInfo fi = (FileInfo) fileList.get(i);
			fi.checked = false;
		}
		listAdapter.notifyDataSetChanged();
		gridAdapter.notifyDataSetChanged();
	}

	static void searchVideos(FileExplorer explorer, File dir)
	{
		explorer.collectVideos(dir);
	}

	static void showDeleteDialog(FileExplorer explorer, File file, int position)
	{
		// Confirmation dialog whose positive button runs DeleteConfirmListener for this file and
		// position; the negative button uses SkipClickListener.
		new AlertDialog.Builder(explorer)
				.setTitle(R.string.menu_explorer_attend)
				.setMessage(R.string.menu_explorer_delet)
				.setPositiveButton(R.string.rename_action, new DeleteConfirmListener(explorer, file, position))
				.setNegativeButton(R.string.cancel_action, new SkipClickListener(explorer))
				.show();
	}

	/**
	 * Same walk for image suffixes, matching the extensions getFileType maps to FILE_TYPE_IMAGE.
	 */
	final void collectImages(File dir)
	{
		if (dir.isDirectory()) {
			File[] files = dir.listFiles();
			if (files != null) {
				for (File file : files)
					collectImages(file);
			}
		} else {
			String name = dir.getName();
			if (name.endsWith(".jpeg") || name.endsWith(".jpg") || name.endsWith(".bmp")
					|| name.endsWith(".gif") || name.endsWith(".png"))
				searchResults.add(dir);
		}
	}

	/**
	 * 递归复制目录下的所有文件和子目录。
	 *
	 * @param dir dir
	 * @param file file
	 * @return boolean
	 * @throws IOException IOException
	 */
	final boolean copyDirectory(File dir, File file) throws IOException
	{
		// Both arguments must be existing directories. Each file is copied under the same name,
		// and each subdirectory is created with mkdir before the recursion fills it. The result is
		// true whenever the two directory checks pass.
		if (dir.isDirectory() && file.isDirectory()) {
			File[] subFiles = dir.listFiles();
			for (File subFile : subFiles) {
				if (subFile.isFile()) {
					copyFile(subFile, new File(file.getPath() + "/"
							+ subFile.getName()));
				} else if (subFile.isDirectory()) {
					File mkfile = new File(file.getPath() + "/"
							+ subFile.getName());
					mkfile.mkdir();
					copyDirectory(subFile, mkfile);
				}
			}
			return true;
		} else
			return false;
	}

	/**
	 * 计算选了几个文件。
	 */
	static int countSelected() 
	{
		// Counts checked entries in the shared fileList; delete, copy, cut and zip in onClick show
		// a toast and stop when this is 0.
		int result = 0;
		
		for (FileInfo fi : (ArrayList<FileInfo>)fileList) 
		{
			if (fi.checked)
				result++;
		}
		return result;
	}

	/*
	 * 递归删除文件夹，可以删除有子文件夹的文件夹
	 */
	final boolean deleteRecursive(File path) {
		// Returns false for null, a missing path or a plain file. Children are deleted first,
		// recursing into subfolders, and the folder itself last, because File.delete cannot remove
		// a non-empty directory.
		if (path != null && path.exists() && !path.isFile()) {
			File[] files = path.listFiles();
			for (File file : files) {
				if (file != null) {
					if (file.isFile()) {
						file.delete();
					} else if (file.isDirectory()) {
						deleteRecursive(file); // 递归
					}
				}
			}
			path.delete(); // 删除1级文件夹
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 根据文件名取得文件的类型
	 */
	static int getFileType(File file)
	{
		// Directories are checked first. The extension is the lowercased text after the last dot;
		// with no dot, lastIndexOf gives -1 and the whole name is used. For example "Photo.JPG"
		// gives "jpg", which is an image, and "README" gives "readme", which is other.
		if(file.isDirectory())
			return FILE_TYPE_DIR;
		
		String fileName = file.getName();
		String extension = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase();
		if(extension.equals("txt")||extension.equals("doc")||extension.equals("pdf"))
			return FILE_TYPE_TXT;
		if(extension.equals("html")||extension.equals("htm"))
			return FILE_TYPE_HTML;
		if(extension.equals("jpeg")||extension.equals("jpg")||extension.equals("bmp")||extension.equals("gif")||extension.equals("png"))
			return FILE_TYPE_IMAGE;
		if(extension.equals("rmvb")||extension.equals("rmb") || extension.equals("rm")|| 
				extension.equals("avi")||extension.equals("wmv")|| extension.equals("mp4")|| 
				extension.equals("3gp")||extension.equals("mpeg")|| extension.equals("flv"))
			return FILE_TYPE_VIDEO;
		if(extension.equals("mp3")||extension.equals("wav")|| extension.equals("wma")|| extension.equals("mid"))
			return FILE_TYPE_AUDIO;
		if(extension.equals("apk"))
			return FILE_TYPE_APK;
		if(extension.equals("zip") || extension.equals("tar") || extension.equals("bar") || extension.equals("bz2") || extension.equals("bz") || extension.equals("gz") ||extension.equals("rar"))
			return FILE_TYPE_ZIP;
		
		return FILE_TYPE_OTHER;
	}

	/**
	 * 取得点选的文件列表，并显示粘贴面板。
	 */
	private void collectSelected()
	{
		// Replaces the static fileList with the visible adapter's list, copies its checked entries
		// into selectedFiles and shows the paste/cancel panel. The selection is fixed here, so
		// later ticks do not change what gets pasted.
		selectedFiles.clear();
		if (gridMode)
			fileList = gridAdapter.getFiles();
		else
			fileList = listAdapter.getFiles();
		for (int i = 0; i < fileList.size(); i++) {
			FileInfo f = (FileInfo) fileList.get(i);
			if (f.checked)
				selectedFiles.add(f);
		}
		explorerBottom.setVisibility(View.VISIBLE);
	}

	/** 记下单个待粘贴的文件，并显示粘贴面板 */
	static void markForPaste(FileExplorer explorer, File file)
	{
		// Records one file for pasteSingle and shows the paste panel; it leaves copyPending and
		// cutPending unchanged.
		explorer.selectedPath = file.getPath();
		explorer.selectedName = file.getName();
		explorer.explorerBottom.setVisibility(View.VISIBLE);
	}

	/**
	 * 进入编辑模式。
	 */
	private void enterEditMode() 
	{
		// Clears both paste flags, so a copy or cut recorded before entering edit mode is dropped.
		editMode = true;
		operationPending = false;
		cutPending = false;
		copyPending = false;
		setEditMode(true);
	}

	static void shareFile(FileExplorer explorer, File file)
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("application/*");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		explorer.startActivity(Intent.createChooser(intent, explorer.getString(R.string.file_share)));
	}

	/** 退出编辑模式。 */
	private void exitEditMode() 
	{
		// Resets the same flags as enterEditMode before hiding the edit dock and checkboxes.
		editMode = false;
		operationPending = false;
		cutPending = false;
		copyPending = false;
		setEditMode(false);
	}

	static void showZipDialog(FileExplorer explorer, File file)
	{
		// Asks for an archive name prefilled with the file's own name; ZipCreateListener receives
		// the file, and the cancel button uses IgnoreClickListener.
		explorer.dialogView = LayoutInflater.from(explorer).inflate(R.layout.file_explorer_rename, null);
		explorer.dialogText = (TextView)explorer.dialogView.findViewById(R.id.mText);
		explorer.dialogText.setText(R.string.file_newzip_mess);
		explorer.dialogEdit = (EditText)explorer.dialogView.findViewById(R.id.mEdit);
		explorer.dialogEdit.setText(file.getName());
		ZipCreateListener zfl = new ZipCreateListener(explorer, file);
		AlertDialog dlg = new AlertDialog.Builder(explorer).create();
		dlg.setView(explorer.dialogView);
		dlg.setButton(explorer.getString(R.string.rename_action), zfl);
		dlg.setButton2(explorer.getString(R.string.cancel_action), new IgnoreClickListener(explorer));
		dlg.show();
	}

	/**
	 * 创建一个“新文件夹”的dialog。 
	 */
	private void showNewFolderDialog()
	{
		// Prefills the name field with the default new-folder string; CreateFolderListener takes
		// the explorer and reads whatever is typed.
		LayoutInflater factory = LayoutInflater.from(FileExplorer.this);
		dialogView = factory.inflate(R.layout.file_explorer_rename, null);
		dialogText = (TextView)dialogView.findViewById(R.id.mText);
		dialogText.setText(R.string.file_newfolder);
		dialogEdit = (EditText)dialogView.findViewById(R.id.mEdit);
		dialogEdit.setText(FileExplorer.this.getString(R.string.file_newfolder));
				
		CreateFolderListener cfl = new CreateFolderListener(FileExplorer.this);
		//create创建的dialog要再调用一下show，才能显示
        AlertDialog dlg = new AlertDialog.Builder(FileExplorer.this).create();
        dlg.setView(dialogView);
        dlg.setButton(FileExplorer.this.getString(R.string.rename_action), cfl);
        dlg.setButton2(FileExplorer.this.getString(R.string.cancel_action), new CloseClickListener(FileExplorer.this));
        dlg.show();
	}

	/** 显示文件/目录的属性对话框 */
	static void showProperties(FileExplorer explorer, File file)
	{
		// Builds the properties dialog. A directory shows counts of its immediate subfolders and
		// other entries. A file shows its length truncated to two decimals of B, KB, MB or GB. The
		// icon is taken from the matching fileList entry, or left null when the path is not
		// listed.
		boolean isDirectory;
		String sizeText;
		if (file.isDirectory())
		{
			File[] files = file.listFiles();
			int fileCount;
			int folderCount;
			if (files != null)
			{
				folderCount = 0;
				for (File child : files)
				{
					if (child.isDirectory())
						folderCount++;
				}
				// Every non-directory child counts as a file; an unreadable directory shows 0 and
				// 0.
				fileCount = files.length - folderCount;
			}
			else
			{
				fileCount = 0;
				folderCount = 0;
			}
			sizeText = folderCount + " " + explorer.getString(R.string.file_folder) + "   "
					+ fileCount + " " + explorer.getString(R.string.file_num);
			isDirectory = true;
		}
		else
		{
			long length = file.length();
			if (length < 1024L)
			{
				sizeText = length + "B";
			}
			else if (length < 1048576L)
			{
				// The float text is padded with "000" and cut two digits past the dot, which
				// truncates rather than rounds. For example 1536 bytes gives "1.5" then "1.5000",
				// cut to "1.50KB".
				int dot = String.valueOf(length / 1024.0F).indexOf(".");
				sizeText = (String.valueOf(length / 1024.0F) + "000").substring(0, dot + 3) + "KB";
			}
			else if (length < 1073741824L)
			{
				int dot = String.valueOf(length / 1048576.0F).indexOf(".");
				sizeText = (String.valueOf(length / 1048576.0F) + "000").substring(0, dot + 3) + "MB";
			}
			else
			{
				int dot = String.valueOf(length / 1073741824.0F).indexOf(".");
				sizeText = (String.valueOf(length / 1073741824.0F) + "000").substring(0, dot + 3) + "GB";
			}
			isDirectory = false;
		}
		Drawable icon = null;
		for (int i = 0; i < fileList.size(); i++)
		{
			if (file.getPath().equals(((FileInfo) fileList.get(i)).path))
			{
				icon = ((FileInfo) fileList.get(i)).icon;
				break;
			}
		}
		boolean canWrite = file.canWrite();
		boolean canRead = file.canRead();
		boolean hidden = file.isHidden();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(file.lastModified());
		// The date is formatted in the device's default locale and time zone from the file's
		// last-modified time.
		String dateText = calendar.getTime().toLocaleString();

		explorer.dialogView = LayoutInflater.from(explorer).inflate(R.layout.file_explorer_property, null);
		explorer.filePathText = (TextView)explorer.dialogView.findViewById(R.id.file_path);
		explorer.fileSizeText = (TextView)explorer.dialogView.findViewById(R.id.file_size);
		explorer.editDateText = (TextView)explorer.dialogView.findViewById(R.id.file_editdate);
		explorer.readText = (TextView)explorer.dialogView.findViewById(R.id.file_read);
		explorer.writeText = (TextView)explorer.dialogView.findViewById(R.id.file_write);
		explorer.hideText = (TextView)explorer.dialogView.findViewById(R.id.file_hide);
		explorer.sizeLabel = (TextView)explorer.dialogView.findViewById(R.id.file_t);
		explorer.filePathText.setText(file.getParent());
		if (isDirectory)
			explorer.sizeLabel.setText(R.string.file_include);
		else
			explorer.sizeLabel.setText(R.string.file_size);
		explorer.fileSizeText.setText(sizeText);
		explorer.editDateText.setText(dateText);
		if (canRead)
			explorer.readText.setText(R.string.file_yes);
		else
			explorer.readText.setText(R.string.file_no);
		if (canWrite)
			explorer.writeText.setText(R.string.file_yes);
		else
			explorer.writeText.setText(R.string.file_no);
		if (hidden)
			explorer.hideText.setText(R.string.file_yes);
		else
			explorer.hideText.setText(R.string.file_no);
		AlertDialog dlg = new AlertDialog.Builder(explorer).create();
		dlg.setIcon(icon);
		dlg.setTitle(file.getName());
		dlg.setView(explorer.dialogView);
		dlg.setButton(explorer.getString(R.string.rename_action), new DismissClickListener(explorer));
		dlg.show();
	}

	/**
	 * 把选中的文件粘贴到当前目录，由cutPending/copyPending决定移动还是复制。
	 */
	static void pasteSelected(FileExplorer explorer) throws IOException
	{
		// Cut is handled first, then copy; each flag is cleared as it is read. Nothing is copied
		// or moved unless editMode is set, because selectedFiles is filled only by the edit-mode
		// copy and cut buttons.
		if (explorer.cutPending)
		{
			explorer.cutPending = false;
			if (explorer.editMode)
			{
				for (FileInfo info : (ArrayList<FileInfo>)explorer.selectedFiles)
				{
					File from = new File(info.path);
					File to = new File(explorer.currentPath + "/" + info.name);
					if (from.isFile())
					{
						// 移到原目录时不动，否则会清空文件
						if (!from.getPath().equals(to.getPath()))
							moveFile(from, to);
						continue;
					}
					if (from.isDirectory())
					{
						// 不能移动到自身或其子目录
						if (!(to.getPath() + "/").startsWith(from.getPath() + "/"))
						{
							to.mkdir();
							explorer.moveDirectory(from, to);
							continue;
						}
						continue;
					}
				}
			}
		}
		if (explorer.copyPending)
		{
			explorer.copyPending = false;
			if (explorer.editMode)
			{
				// count is shared across all selected files, so a second name collision in the
				// same paste continues at (2) rather than restarting.
				int count = 0;
				for (FileInfo info : (ArrayList<FileInfo>)explorer.selectedFiles)
				{
					File from = new File(info.path);
					File to = new File(explorer.currentPath + "/" + info.name);
					String name = info.name;
					if (from.isFile())
					{
						// 重名时在文件名后加序号
						while (to.exists())
						{
							count++;
							// Builds base + files_name string + "(n)" + extension, lowercasing the
							// extension. For example an existing "a.TXT" becomes a name like "a" +
							// label + "(1).txt".
							int dot = name.lastIndexOf(".");
							String base = dot < 0 ? name : name.substring(0, dot);
							String ext = dot < 0 ? "" : "." + name.substring(dot + 1, name.length()).toLowerCase();
							to = new File(explorer.currentPath + "/" + base
									+ explorer.getString(R.string.files_name) + "(" + count + ")" + ext);
						}
						copyFile(from, to);
						continue;
					}
					if (from.isDirectory())
					{
						// 不能复制到自身或其子目录
						if (!(to.getPath() + "/").startsWith(from.getPath() + "/"))
						{
							// A directory that already exists is not renamed: mkdir fails quietly
							// and copyDirectory writes into it, overwriting files with the same
							// names.
							to.mkdir();
							explorer.copyDirectory(from, to);
							continue;
						}
						continue;
					}
				}
				return;
			}
		}
	}

	/**
	 * 把单个记下的文件粘贴到当前目录。
	 */
	static void pasteSingle(FileExplorer explorer) throws IOException
	{
		// Same rules as pasteSelected for the one item recorded by markForPaste, without the
		// editMode check. A cut onto its own path or into its own subtree returns early. Copy
		// collisions number from (1).
		String targetPath = explorer.currentPath + "/" + explorer.selectedName;
		File target = new File(targetPath);
		File source = new File(explorer.selectedPath);
		if (explorer.cutPending)
		{
			explorer.cutPending = false;
			if (source.getPath().equals(targetPath))
				return;
			if (source.isFile())
			{
				moveFile(source, target);
			}
			else if (source.isDirectory())
			{
				if ((target.getPath() + "/").startsWith(source.getPath() + "/"))
					return;
				target.mkdir();
				explorer.moveDirectory(source, target);
			}
		}
		if (explorer.copyPending)
		{
			explorer.copyPending = false;
			if (source.isFile())
			{
				int count = 0;
				String name = explorer.selectedName;
				// 重名时在文件名后加序号
				while (target.exists())
				{
					count++;
					int dot = name.lastIndexOf(".");
					String base = dot < 0 ? name : name.substring(0, dot);
					String ext = dot < 0 ? "" : "." + name.substring(dot + 1, name.length()).toLowerCase();
					target = new File(explorer.currentPath + "/" + base
							+ explorer.getString(R.string.files_name) + "(" + count + ")" + ext);
				}
				copyFile(source, target);
				return;
			}
			if (source.isDirectory() && !(target.getPath() + "/").startsWith(explorer.selectedPath + "/"))
			{
				target.mkdir();
				explorer.copyDirectory(source, target);
			}
		}
	}

	static void enterSearchMode(FileExplorer explorer)
	{
		// Only sets the flag; the caller is responsible for filling and showing the results.
		explorer.searchMode = true;
	}

	/**
	 * 控制返回键：退出搜索、取消粘贴、返回上级目录或退出编辑模式。
	 */
	@Override
	public void onBackPressed()
	{
		// Precedence: leave search mode for the storage root, else cancel a pending paste, else go
		// to the parent, else at the root leave edit mode before finishing. When not at the root
		// but parentPath is still empty, the key does nothing.
		if(searchMode)
		{
			searchMode=false;
			navigateTo(Environment.getExternalStorageDirectory().getPath());
		}
		else
		{
			selectCheckBox.setChecked(false);
			if (cutPending || copyPending)
			{
				cutPending = false;
				copyPending = false;
				//编辑模式下取消全部选中
				if (editMode)
					deselectAll();
				explorerBottom.setVisibility(View.GONE);
			}
			else if (!parentPath.equals("") && !currentPath.equals(Environment.getExternalStorageDirectory().getPath()))
			{
				navigateTo(parentPath);
			}
			else if (currentPath.equals(Environment.getExternalStorageDirectory().getPath()))
			{
				//编辑状态要多一步
				if (editMode)
				{
					exitEditMode();
				}
				else
				{
					super.onBackPressed();
				}
			}
		}
	}
	/**
	 * 主控方法。
	 */
	@Override
	public void onClick(View v)
	{
		// Each action is reachable from two ids, an op_ layout and an explor_ image, and both fall
		// into the same case.
		switch (v.getId())
		{
			case R.id.title_checkbox:		/* 全选 / 全不选 */
			case R.id.title_select:
			{
//				未选中就要清零
				if (selectCheckBox.isChecked())
					selectAll();
				else
					deselectAll();
				break;
			}
			case R.id.op_exit:		/*退出*/
			case R.id.explor_exit:
			{
				if (editMode)
				{
					exitEditMode();
				}
				else
				{
					// Returns to the Launcher with CLEAR_TOP and finishes this activity; in edit
					// mode the same button only leaves edit mode.
					Intent i = new Intent();
					i.setClass(this, Launcher.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					finish();
				}
				break;
			}
			case R.id.op_edit:			/*编辑*/
			case R.id.explor_edit:
			{
				enterEditMode();
				break;
			}
			case R.id.op_root:			/*主目录*/
			case R.id.explor_root:
			{
				// At the root in search mode the normal listing is reloaded, and the
				// already-at-top toast is shown in either case.
				if (Environment.getExternalStorageDirectory().getPath().equals(currentPath))
				{
					if(searchMode)
					{
						searchMode = false;
						navigateTo(Environment.getExternalStorageDirectory().getPath());
					}

					Toast info = Toast.makeText(FileExplorer.this, FileExplorer.this.getString(R.string.explorer_already_top), Toast.LENGTH_SHORT);
					info.show();
				}
				else
					navigateTo(Environment.getExternalStorageDirectory().getPath());
				break;
			}
			case R.id.op_uplevel:		/* 上级目录*/
			case R.id.explor_uplevel:
			case R.id.op_up:
			case R.id.explor_up:
			{
				if (searchMode)
				{
					searchMode = false;
					navigateTo(Environment.getExternalStorageDirectory().getPath());
					Toast.makeText(FileExplorer.this, getString(R.string.explorer_back_to_top), Toast.LENGTH_SHORT).show();
					break;
				}
				// Search mode is handled first because currentPath may not match the results being
				// shown. The title checkbox is unticked after any navigation so select-all never
				// appears active in a new directory.
				if (Environment.getExternalStorageDirectory().getPath().equals(currentPath))
				{
					Toast info = Toast.makeText(this, FileExplorer.this
							.getString(R.string.explorer_already_top), Toast.LENGTH_SHORT);
					info.show();
				}
				else if (!parentPath.equals(""))
				{
					navigateTo(parentPath);
				}
				/*和选择联动，退回了，一定不是全选状态*/
				if (selectCheckBox.isChecked())
					selectCheckBox.setChecked(false);
				break;
			}
			case R.id.op_search:		/*搜索*/
			case R.id.explor_search:
			{
//				不是粘贴状态
				if (!copyPending && !cutPending)
				{
					FileTypeDialogListener selectFileTypeListener = new FileTypeDialogListener(FileExplorer.this);
					String[] items = new String[]{FileExplorer.this.getString(R.string.file_apk), FileExplorer.this.getString(R.string.file_audio),
							FileExplorer.this.getString(R.string.file_video), FileExplorer.this.getString(R.string.file_image)};
					new AlertDialog.Builder(FileExplorer.this)
							.setTitle(R.string.file_search)
							.setItems(items, selectFileTypeListener)
							.show();
				}
				break;
			}
			case R.id.op_mode:			/*显示模式*/
			case R.id.explor_mode:
			{
				// The mode icon is switched to show the mode the next tap will select.
				if (gridMode)
				{
					gridMode = false;
					listView.setVisibility(View.VISIBLE);
					gridView.setVisibility(View.GONE);
					explorMode.setImageResource(R.drawable.explorer_mode_icon_btn);
				}
				else
				{
					gridMode = true;
					listView.setVisibility(View.GONE);
					gridView.setVisibility(View.VISIBLE);
					explorMode.setImageResource(R.drawable.explorer_mode_list_btn);
				}
				break;
			}
			case R.id.op_add_folder:	/*新建文件夹*/
			case R.id.explor_add_folder:
			{
				showNewFolderDialog();
				break;
			}
			case R.id.op_delet:			/*删除*/
			case R.id.explor_delet:
			{
				if (countSelected() <= 0)
				{
					Toast.makeText(this, R.string.explorer_select_file, Toast.LENGTH_SHORT).show();
					break;
				}
				else
				{
					// Deletion itself happens in DeleteSelectedListener when confirmed; the cancel
					// listener receives the explorer.
					operationPending = true;
					new AlertDialog.Builder(FileExplorer.this)
							.setTitle(R.string.menu_explorer_attend)
							.setMessage(R.string.menu_explorer_delet)
							.setPositiveButton(R.string.rename_action, new DeleteSelectedListener(this))
							.setNegativeButton(R.string.cancel_action, new DeleteSelectedCancelListener(this))
							.show();
				}
				break;
			}
			case R.id.op_copy:			/*复制到*/
			case R.id.explor_copy:
			{
				if (countSelected() <= 0) 
				{
					Toast.makeText(this, R.string.explorer_select_file, Toast.LENGTH_SHORT).show();
					break;
				}
				// collectSelected runs before the flags are set, so the selection and panel are
				// ready when copyPending becomes true.
				operationPending = true;
				collectSelected();
				cutPending = false;
				copyPending = true;
				break;
			}
			case R.id.op_cut:			/*剪切*/
			case R.id.explor_cut:
			{
				if (countSelected() <= 0)
				{
					Toast.makeText(this, R.string.explorer_select_file, Toast.LENGTH_SHORT).show();
					break;
				}
				else
				{
					operationPending = true;
					collectSelected();
					cutPending = true;
					copyPending = false;
				}
				break;
			}
			case R.id.op_zip:			/*压缩*/
			case R.id.explor_zip:
			{
				if (countSelected() <= 0)
				{
					Toast.makeText(this, R.string.explorer_select_file, Toast.LENGTH_SHORT).show();
					break;
				}
				else
				{
					operationPending = true;

					// The archive name defaults to the current directory's name, and
					// ZipSelectedListener receives that directory.
					File indexFile = new File(currentPath);

					LayoutInflater factory = LayoutInflater.from(FileExplorer.this);
					dialogView = factory.inflate(R.layout.file_explorer_rename, null);
					dialogText = (TextView)dialogView.findViewById(R.id.mText);
					dialogText.setText(R.string.file_newzip_mess);
					dialogEdit = (EditText)dialogView.findViewById(R.id.mEdit);
					dialogEdit.setText(indexFile.getName());

					ZipSelectedListener zcl = new ZipSelectedListener(FileExplorer.this, indexFile);
					AlertDialog dlg = new AlertDialog.Builder(FileExplorer.this).create();
					dlg.setView(dialogView);
					dlg.setButton(getString(R.string.rename_action), zcl);
					dlg.setButton2(getString(R.string.cancel_action), new ZipSelectedCancelListener(this));
					dlg.show();
				}
				break;
			}
			case R.id.file_paste:		/*粘贴*/
			{
				// Shows progress dialog 0 and starts a RefreshTask thread; the paste panel is
				// hidden at once.
				showDialog(0);
				new Thread(new RefreshTask(this)).start();
				explorerBottom.setVisibility(View.GONE);
				break;
			}
			case R.id.file_cancel:		/*取消*/
			{
				// Cancelling here clears both flags but keeps the checked items, unlike the back
				// key, which also unticks them in edit mode.
				cutPending = false;
				copyPending = false;
				explorerBottom.setVisibility(View.GONE);
				break;
			}
			default:
				break;
		}
	}

	/**
	 * requestWindowFeature must come before setContentView, and the stored preferences set the
	 * orientation (sensor or portrait) and fullscreen before the layout is built. The handler is
	 * created before the adapters, which receive it, and the icons are loaded before the first
	 * navigation. That navigation is posted, so it runs on a later loop turn after onCreate
	 * returns.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		AnalyticsAgent.init(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		SharedPreferences settings = getSharedPreferences("com.solvelor.balancer.launcher_preferences", MODE_PRIVATE);
		//全局属性，屏幕旋转
		if (settings.getBoolean("CheckBox_general_rotation", false))
		{
			super.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
		else
		{
			super.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		//全局属性，全屏
		if (settings.getBoolean("CheckBox_general_fullscreen", false))
		{
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		handler = new FileExplorerHandler(this);

		setContentView(R.layout.explorer);

		listView = (ListView)findViewById(R.id.explorer_list);
		gridView = (GridView)findViewById(R.id.explorer_grid);

		listView.setOnItemClickListener(new ListItemClickListener(this));
		listView.setOnItemLongClickListener(new ListItemLongPressListener(this));

		gridView.setOnItemClickListener(new GridItemClickListener(this));
		gridView.setOnItemLongClickListener(new GridItemLongPressListener(this));

		opExit = (RelativeLayout)findViewById(R.id.op_exit);
		opExit.setOnClickListener(this);
		explorExit = (ImageView)findViewById(R.id.explor_exit);
		explorExit.setOnClickListener(this);

		opEdit = (RelativeLayout)findViewById(R.id.op_edit);
		opEdit.setOnClickListener(this);
		explorEdit = (ImageView)findViewById(R.id.explor_edit);
		explorEdit.setOnClickListener(this);

		titleView = (TextView)findViewById(R.id.title_path);
		titleSelect = (TextView)findViewById(R.id.title_select);
		titleSelect.setOnClickListener(this);
		selectCheckBox = (CheckBox)findViewById(R.id.title_checkbox);
		selectCheckBox.setOnClickListener(this);

		explorerDock = (LinearLayout)findViewById(R.id.explorer_dock);

		explorUplevel = (ImageView)findViewById(R.id.explor_uplevel);
		explorUplevel.setOnClickListener(this);
		explorRoot = (ImageView)findViewById(R.id.explor_root);
		explorRoot.setOnClickListener(this);
		categoryButton = (ImageView)findViewById(R.id.explor_search);
		categoryButton.setOnClickListener(this);
		explorMode = (ImageView)findViewById(R.id.explor_mode);
		explorMode.setOnClickListener(this);
		explorAddFolder = (ImageView)findViewById(R.id.explor_add_folder);
		explorAddFolder.setOnClickListener(this);

		opRoot = (RelativeLayout)findViewById(R.id.op_root);
		opRoot.setOnClickListener(this);
		opUplevel = (RelativeLayout)findViewById(R.id.op_uplevel);
		opUplevel.setOnClickListener(this);
		opSearch = (RelativeLayout)findViewById(R.id.op_search);
		opSearch.setOnClickListener(this);
		opMode = (RelativeLayout)findViewById(R.id.op_mode);
		opMode.setOnClickListener(this);
		opAddFolder = (RelativeLayout)findViewById(R.id.op_add_folder);
		opAddFolder.setOnClickListener(this);

		explorerBottom = (LinearLayout)findViewById(R.id.explorer_bottom);
		pasteButton = (Button)findViewById(R.id.file_paste);
		pasteButton.setOnClickListener(this);
		cancelButton = (Button)findViewById(R.id.file_cancel);
		cancelButton.setOnClickListener(this);

		explorerEditDock = (LinearLayout)findViewById(R.id.explorer_edit_dock);

		opUp = (RelativeLayout)findViewById(R.id.op_up);
		opUp.setOnClickListener(this);
		opDelete = (RelativeLayout)findViewById(R.id.op_delet);
		opDelete.setOnClickListener(this);
		opCopy = (RelativeLayout)findViewById(R.id.op_copy);
		opCopy.setOnClickListener(this);
		opCut = (RelativeLayout)findViewById(R.id.op_cut);
		opCut.setOnClickListener(this);
		opZip = (RelativeLayout)findViewById(R.id.op_zip);
		opZip.setOnClickListener(this);

		explorUp = (ImageView)findViewById(R.id.explor_up);
		explorUp.setOnClickListener(this);
		explorDelete = (ImageView)findViewById(R.id.explor_delet);
		explorDelete.setOnClickListener(this);
		explorCopy = (ImageView)findViewById(R.id.explor_copy);
		explorCopy.setOnClickListener(this);
		explorCut = (ImageView)findViewById(R.id.explor_cut);
		explorCut.setOnClickListener(this);
		explorZip = (ImageView)findViewById(R.id.explor_zip);
		explorZip.setOnClickListener(this);

		gridAdapter = new FileGridAdapter(this, fileList, handler);
		gridView.setAdapter(gridAdapter);
		listAdapter = new FileListAdapter(this, fileList, handler);
		listView.setAdapter(listAdapter);
//		资源获取
		Resources res = getResources();
		folderIcon = res.getDrawable(R.drawable.explorer_folder);
		audioIcon = res.getDrawable(R.drawable.explorer_audio);
		videoIcon = res.getDrawable(R.drawable.explorer_video);
		txtIcon = res.getDrawable(R.drawable.explorer_txt);
		imageIcon = res.getDrawable(R.drawable.explorer_image);
		apkIcon = res.getDrawable(R.drawable.explorer_apk);
		htmlIcon = res.getDrawable(R.drawable.explorer_txt);
		zipIcon = res.getDrawable(R.drawable.explorer_zip);
		otherIcon = res.getDrawable(R.drawable.explorer_txt);

		// Posted rather than run inline, so StorageRootNavigator executes only after the views,
		// adapters and icons above are set up.
		handler.post(new StorageRootNavigator(this));
	}

	/**
	 * Only id 0 is supported: an indeterminate, cancelable progress dialog whose reference is kept
	 * in progressDialog. Other ids return null. Being a managed dialog, it is created once and
	 * reused by later showDialog(0) calls.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		ProgressDialog dialog = null;
		if (id == 0)
		{
			final String title = getString(R.string.files_wait);
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(title);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
			dialog = progressDialog;
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		// Each item sits in a group with the same number, so onPrepareOptionsMenu can show or hide
		// each item by group.
		menu.add(0, 0, 0, R.string.file_edit).setIcon(android.R.drawable.ic_menu_manage);
		menu.add(1, 1, 0, R.string.file_edit_exit).setIcon(android.R.drawable.ic_menu_manage);
		menu.add(2, 2, 0, R.string.file_newfolder).setIcon(android.R.drawable.ic_menu_add);
		return true;
	}

	/**
	 * 关闭。
	 */
	@Override
	protected void onDestroy()
	{
		// Pending thumbnail work for this activity is cancelled before the activity is torn down.
		ThumbnailLoader.cancelPendingFor(this);
		super.onDestroy();
	}

	/**
	 * Item ids match those added in onCreateOptionsMenu: 0 enter edit mode, 1 leave it, 2 new
	 * folder; anything else goes to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result = true;
		switch (item.getItemId())
		{
			case 0:/* 编辑 */
			{
				enterEditMode();
				break;
			}
			case 1:/* 退出编辑模式 */
			{
				exitEditMode();
				break;
			}
			case 2:/* 建文件夹 */
			{
				showNewFolderDialog();
				break;
			}
			default:
			{
				result = super.onOptionsItemSelected(item);
				break;
			}
		}
		return result;
	}

	/**
	 * 暂停。
	 */
	@Override
	protected void onPause()
	{
		// AnalyticsAgent.onPause is paired with the onResume call below.
		super.onPause();
		AnalyticsAgent.onPause(this);
	}

	/**
	 * Search mode hides all three items. Otherwise exactly one of edit and exit-edit is shown,
	 * depending on editMode, and new folder is always shown.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		super.onPrepareOptionsMenu(menu);
		if (searchMode)
		{
			menu.setGroupVisible(0, false);
			menu.setGroupVisible(1, false);
			menu.setGroupVisible(2, false);
		}
		else
		{
			if (editMode)
			{
				menu.setGroupVisible(0, false);
				menu.setGroupVisible(1, true);
			}
			else
			{
				menu.setGroupVisible(0, true);
				menu.setGroupVisible(1, false);
			}
			menu.setGroupVisible(2, true);
		}
		return true;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Paired with AnalyticsAgent.onPause in onPause.
		AnalyticsAgent.onResume(this);
	}
}
