/*
 * Background task that fills the shared static FileExplorer.fileList with one category of files
 * found under external storage. The load type picks the search: 0 is APK, 1 audio, 2 video and 3
 * image. Each branch turns the File objects in searchResults into FileInfo entries with that
 * type's generic icon, then sends handler code 4, 5, 6 or 7. Any other type only clears both lists
 * and sends nothing.
 */
package com.solvelor.balancer.fileexplorer;

import android.os.Environment;
import android.os.Message;

import java.io.File;
import java.util.ArrayList;

final class FileLoader implements Runnable {
	final FileExplorer fileExplorer;
	private final int loadType;
	FileLoader(FileExplorer fileExplorer, int type) {
		super();
		this.fileExplorer = fileExplorer;
		this.loadType = type;
	}
	@Override
	public final void run() {
		// Both lists are emptied before searching, so each load shows only the chosen category.
		fileExplorer.searchResults.clear();
		FileExplorer.fileList.clear();
		
		if (this.loadType == 0) {
			FileExplorer.searchApks(fileExplorer, Environment.getExternalStorageDirectory());

			for (File f : (ArrayList<File>) fileExplorer.searchResults) {
				FileInfo info = new FileInfo();
				info.name = f.getName();
				info.path = f.getPath();
				info.type = FileExplorer.FILE_TYPE_APK;
				// defaultIcon stays true, so the adapters start a ThumbnailLoader for each entry
				// when it is shown.
				info.icon = FileExplorer.iconForType(FileExplorer.FILE_TYPE_APK);

				FileExplorer.fileList.add(info);
			}

			// obtainMessage ties the message to the handler, and sendToTarget queues it on the
			// handler's thread. There FileExplorerHandler shows the list with the APK category
			// icon.
			Message msg = fileExplorer.handler.obtainMessage(4);
			msg.sendToTarget();
			return;
		}

		if (this.loadType == 1) {
			FileExplorer.searchAudio(fileExplorer, Environment.getExternalStorageDirectory());

			for (File f : (ArrayList<File>) fileExplorer.searchResults) {
				FileInfo info = new FileInfo();
				info.name = f.getName();
				info.path = f.getPath();
				info.type = FileExplorer.FILE_TYPE_AUDIO;
				info.icon = FileExplorer.iconForType(FileExplorer.FILE_TYPE_AUDIO);

				FileExplorer.fileList.add(info);
			}

			Message msg = fileExplorer.handler.obtainMessage(5);
			msg.sendToTarget();
			return;
		}

		if (this.loadType == 2) {
			FileExplorer.searchVideos(fileExplorer, Environment.getExternalStorageDirectory());

			for (File f : (ArrayList<File>) fileExplorer.searchResults) {
				FileInfo info = new FileInfo();
				info.name = f.getName();
				info.path = f.getPath();
				info.type = FileExplorer.FILE_TYPE_VIDEO;
				info.icon = FileExplorer.iconForType(FileExplorer.FILE_TYPE_VIDEO);

				FileExplorer.fileList.add(info);
			}

			Message msg = fileExplorer.handler.obtainMessage(6);
			msg.sendToTarget();
			return;
		}

		if (this.loadType == 3) {
			fileExplorer.collectImages(Environment.getExternalStorageDirectory());

			for (File f : (ArrayList<File>) fileExplorer.searchResults) {
				FileInfo info = new FileInfo();
				info.name = f.getName();
				info.path = f.getPath();
				info.type = FileExplorer.FILE_TYPE_IMAGE;
				info.icon = FileExplorer.iconForType(FileExplorer.FILE_TYPE_IMAGE);

				FileExplorer.fileList.add(info);
			}

			Message msg = fileExplorer.handler.obtainMessage(7);
			msg.sendToTarget();
			return;
		}
	}
}
