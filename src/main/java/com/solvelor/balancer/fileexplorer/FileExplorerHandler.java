/*
 * Handler created without a looper argument, so it runs on the thread that built it and turns
 * message codes into UI updates on a FileExplorer. Code 1 redraws both adapters. Codes 2, 3 and 8
 * close the progress dialog and reload the current folder, but code 3 only refreshes the list when
 * edit mode is off. Codes 4 to 7 close the dialog, show the category title, refresh from the
 * shared static fileList and set the category button's icon.
 */
package com.solvelor.balancer.fileexplorer;

import android.os.Handler;
import android.os.Message;

import com.solvelor.balancer.launcher.R;

final class FileExplorerHandler extends Handler {
	final FileExplorer fileExplorer;
	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			fileExplorer.gridAdapter.notifyDataSetChanged();
			fileExplorer.listAdapter.notifyDataSetChanged();
		} else if (msg.what == 2) {
			fileExplorer.progressDialog.dismiss();
			FileExplorer.navigate(fileExplorer, fileExplorer.currentPath);
		} else if (msg.what == 3) {
			fileExplorer.progressDialog.dismiss();

			// In edit mode the folder is listed again from its path; otherwise the existing
			// fileList is only redrawn.
			if (fileExplorer.editMode) {
				FileExplorer.navigate(fileExplorer, fileExplorer.currentPath);
			} else {
				FileExplorer.refreshAdapters(fileExplorer, FileExplorer.fileList);
			}
		} else if (msg.what == 4) {
			// Codes 4 to 7 are the ones FileLoader sends for its load types 0 to 3: APK, audio,
			// video and image, in that order.
			fileExplorer.progressDialog.dismiss();
			fileExplorer.titleView.setText(fileExplorer.categoryTitle);
			FileExplorer.refreshAdapters(fileExplorer, FileExplorer.fileList);
			fileExplorer.categoryButton.setImageResource(R.drawable.explor_apk_btn);
		} else if (msg.what == 5) {
			fileExplorer.progressDialog.dismiss();
			fileExplorer.titleView.setText(fileExplorer.categoryTitle);
			FileExplorer.refreshAdapters(fileExplorer, FileExplorer.fileList);
			fileExplorer.categoryButton.setImageResource(R.drawable.explor_audio_btn);
		} else if (msg.what == 6) {
			fileExplorer.progressDialog.dismiss();
			fileExplorer.titleView.setText(fileExplorer.categoryTitle);
			FileExplorer.refreshAdapters(fileExplorer, FileExplorer.fileList);
			fileExplorer.categoryButton.setImageResource(R.drawable.explor_vedio_btn);
		} else if (msg.what == 7) {
			fileExplorer.progressDialog.dismiss();
			fileExplorer.titleView.setText(fileExplorer.categoryTitle);
			FileExplorer.refreshAdapters(fileExplorer, FileExplorer.fileList);
			fileExplorer.categoryButton.setImageResource(R.drawable.explor_image_btn);
		} else if(msg.what == 8){
			fileExplorer.progressDialog.dismiss();
			FileExplorer.navigate(fileExplorer, fileExplorer.currentPath);
		}
	}
	FileExplorerHandler(FileExplorer fileExplorer) {
		super();
		this.fileExplorer = fileExplorer;
	}
}
