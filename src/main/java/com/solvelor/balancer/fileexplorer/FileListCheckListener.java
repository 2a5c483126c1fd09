/*
 * Click listener for one list row's check box. It copies the box's new state into the FileInfo at
 * the stored position of the adapter's current list, so the selection lives in the data rather
 * than the view.
 */
package com.solvelor.balancer.fileexplorer;

import android.view.View;

final class FileListCheckListener implements View.OnClickListener {
	final FileListAdapter adapter;
	private final FileListHolder holder;
	private final int position;

	FileListCheckListener(FileListAdapter adapter, FileListHolder holder, int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		if (holder.checkBox.isChecked()) {
			((FileInfo) adapter.files.get(position)).checked = true;
		} else {
			((FileInfo) adapter.files.get(position)).checked = false;
		}
	}
}
