package com.solvelor.balancer.fileexplorer;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

final class FileItemClickListener implements AdapterView.OnItemClickListener{
	final FileExplorer fileExplorer;

	FileItemClickListener(FileExplorer fileExplorer) {
		this.fileExplorer = fileExplorer;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
		if (FileExplorer.getCheckedCount() <= 0) {
			fileExplorer.hasChecked = false;
		} else {
			fileExplorer.hasChecked = true;
		}

		File file = new File(((FileInfo) FileExplorer.fileList.get(position)).path);

		// in folder mode the toolbar is updated first; a click on a file goes no further
		if (fileExplorer.isFolderMode) {
			if (fileExplorer.hasChecked) {
				if (fileExplorer.isCopying || fileExplorer.isCutting) {
					fileExplorer.updateToolbar(false);

					if (file.isFile()) {
						return;
					}
				} else {
					fileExplorer.updateToolbar(true);

					return;
				}
			} else {
				fileExplorer.updateToolbar(true);

				if (file.isFile()) {
					return;
				}
			}
		}

		if (file.isDirectory()) {
			fileExplorer.openDirectory(((FileInfo) FileExplorer.fileList.get(position)).path);
		} else {
			if (fileExplorer.isCopying || fileExplorer.isCutting) {
				// files are not opened while a copy or cut is pending
			} else {
				fileExplorer.openFile(file);
			}
		}
	}
}
