/*
 * Handles a choice in the file category dialog. It switches the explorer into search mode, starts
 * a search for the chosen index and sets the title the handler shows when results arrive. Index 0
 * is titled APK, 1 audio, 2 video and 3 image. Any other index only enters search mode.
 */
package com.solvelor.balancer.fileexplorer;

import android.content.DialogInterface;

import com.solvelor.balancer.launcher.R;

final class FileTypeDialogListener implements DialogInterface.OnClickListener{
	final FileExplorer fileExplorer;
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		FileExplorer.enterSearchMode(fileExplorer);

		if (which == 0) {
			FileExplorer.startSearch(fileExplorer, which);
			fileExplorer.categoryTitle = fileExplorer.getString(R.string.file_apk);
		} else if (which == 1) {
			FileExplorer.startSearch(fileExplorer, which);
			fileExplorer.categoryTitle = fileExplorer.getString(R.string.file_audio);
		} else if (which == 2) {
			FileExplorer.startSearch(fileExplorer, which);
			fileExplorer.categoryTitle = fileExplorer.getString(R.string.file_video);
		} else if (which == 3) {
			FileExplorer.startSearch(fileExplorer, which);
			fileExplorer.categoryTitle = fileExplorer.getString(R.string.file_image);
		}
		
	}
	FileTypeDialogListener(FileExplorer fileExplorer) {
		super();
		this.fileExplorer = fileExplorer;
	}
};
