/*
 * Holds one list row's layout, icon, name and check box, found once at inflation and reused
 * afterwards.
 */
package com.solvelor.balancer.fileexplorer;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class FileListHolder {
	LinearLayout layout;
	ImageView icon;
	TextView name;
	CheckBox checkBox;
	final FileListAdapter adapter;
	public FileListHolder(FileListAdapter adapter) {
		super();
		this.adapter = adapter;
	}
	
}
