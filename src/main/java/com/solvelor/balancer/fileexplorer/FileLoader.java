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
		fileExplorer.foundFiles.clear();
		FileExplorer.fileList.clear();
		
		if (this.loadType == 0) {
			fileExplorer.findApkFiles(Environment.getExternalStorageDirectory());

			for (File f : (ArrayList<File>) fileExplorer.foundFiles) {
				FileInfo info = new FileInfo();
				info.name = f.getName();
				info.path = f.getPath();
				info.type = 5;
				info.icon = FileExplorer.getDefaultIcon(5);

				FileExplorer.fileList.add(info);
			}

			Message msg = fileExplorer.handler.obtainMessage(4);
			msg.sendToTarget();
			return;
		}

		if (this.loadType == 1) {
			fileExplorer.findAudioFiles(Environment.getExternalStorageDirectory());

			for (File f : (ArrayList<File>) fileExplorer.foundFiles) {
				FileInfo info = new FileInfo();
				info.name = f.getName();
				info.path = f.getPath();
				info.type = 3;
				info.icon = FileExplorer.getDefaultIcon(3);

				FileExplorer.fileList.add(info);
			}

			Message msg = fileExplorer.handler.obtainMessage(5);
			msg.sendToTarget();
			return;
		}

		if (this.loadType == 2) {
			fileExplorer.findVideoFiles(Environment.getExternalStorageDirectory());

			for (File f : (ArrayList<File>) fileExplorer.foundFiles) {
				FileInfo info = new FileInfo();
				info.name = f.getName();
				info.path = f.getPath();
				info.type = 2;
				info.icon = FileExplorer.getDefaultIcon(2);

				FileExplorer.fileList.add(info);
			}

			Message msg = fileExplorer.handler.obtainMessage(6);
			msg.sendToTarget();
			return;
		}

		if (this.loadType == 3) {
			fileExplorer.findImageFiles(Environment.getExternalStorageDirectory());

			for (File f : (ArrayList<File>) fileExplorer.foundFiles) {
				FileInfo info = new FileInfo();
				info.name = f.getName();
				info.path = f.getPath();
				info.type = 4;
				info.icon = FileExplorer.getDefaultIcon(4);

				FileExplorer.fileList.add(info);
			}

			Message msg = fileExplorer.handler.obtainMessage(7);
			msg.sendToTarget();
			return;
		}
	}
}
