package com.solvelor.balancer.fileexplorer;

import android.content.DialogInterface;

import com.solvelor.balancer.launcher.R;

final class FileTypeDialogListener implements DialogInterface.OnClickListener{
	final FileExplorer fileExplorer;
	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		FileExplorer.enterSearchMode(fileExplorer);

		if (paramInt == 0) {
			FileExplorer.startSearch(fileExplorer, paramInt);
			fileExplorer.categoryTitle = fileExplorer.getString(R.string.file_apk);
		} else if (paramInt == 1) {
			FileExplorer.startSearch(fileExplorer, paramInt);
			fileExplorer.categoryTitle = fileExplorer.getString(R.string.file_audio);
		} else if (paramInt == 2) {
			FileExplorer.startSearch(fileExplorer, paramInt);
			fileExplorer.categoryTitle = fileExplorer.getString(R.string.file_video);
		} else if (paramInt == 3) {
			FileExplorer.startSearch(fileExplorer, paramInt);
			fileExplorer.categoryTitle = fileExplorer.getString(R.string.file_image);
		}
		
	}
	FileTypeDialogListener(FileExplorer fileExplorer) {
		super();
		this.fileExplorer = fileExplorer;
	}
};
