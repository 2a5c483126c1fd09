/*
 * Holds one grid cell's icon, name and check box, found once at inflation and reused afterwards.
 */
package com.solvelor.balancer.fileexplorer;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public final class FileGridHolder {
	ImageView icon;
	TextView name;
	CheckBox checkBox;
	final FileGridAdapter adapter;
	public FileGridHolder(FileGridAdapter adapter) {
		super();
		this.adapter = adapter;
	}
	
	
}
