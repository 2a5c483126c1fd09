/*
 * Handles a tap on a list or grid entry taken from the shared fileList: directories open through
 * navigate and files through openFile. First it records in operationPending whether any entry is
 * selected. In edit mode it then sets check box clickability, which can end the click early.
 */
package com.solvelor.balancer.fileexplorer;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

final class ListItemClickListener implements AdapterView.OnItemClickListener{
	final FileExplorer fileExplorer;

	ListItemClickListener(FileExplorer fileExplorer) {
		this.fileExplorer = fileExplorer;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
		// A positive count of selected entries marks an operation as pending.
		if (FileExplorer.countSelected() <= 0) {
			fileExplorer.operationPending = false;
		} else {
			fileExplorer.operationPending = true;
		}

		File file = new File(((FileInfo) FileExplorer.fileList.get(position)).path);

		// in folder mode the toolbar is updated first; a click on a file goes no further
		if (fileExplorer.editMode) {
			if (fileExplorer.operationPending) {
				// While a copy or cut is pending, boxes are locked and a tap on a file ends here,
				// while directories still open.
				if (fileExplorer.copyPending || fileExplorer.cutPending) {
					FileExplorer.setCheckable(fileExplorer, false);

					if (file.isFile()) {
						return;
					}
				} else {
					// With a selection but no copy or cut, the tap only makes boxes clickable and
					// never navigates, even into a directory.
					FileExplorer.setCheckable(fileExplorer, true);

					return;
				}
			} else {
				// With nothing selected, boxes become clickable and a tap on a file ends here,
				// while directories still open.
				FileExplorer.setCheckable(fileExplorer, true);

				if (file.isFile()) {
					return;
				}
			}
		}

		if (file.isDirectory()) {
			FileExplorer.navigate(fileExplorer, ((FileInfo) FileExplorer.fileList.get(position)).path);
		} else {
			if (fileExplorer.copyPending || fileExplorer.cutPending) {
				// files are not opened while a copy or cut is pending
			} else {
				FileExplorer.openFile(fileExplorer, file);
			}
		}
	}
}
