/*
 * Mutable entry for one file in the explorer. Two entries are equal only when this one has a
 * non-null path equal to the other's path.
 */
package com.solvelor.balancer.fileexplorer;

import android.graphics.drawable.Drawable;

public final class FileInfo {
	public String name;
	public String parentPath;
	public String path;
	public boolean directory = false; 
	public boolean checked;
	public Drawable icon = null;
	/**
	 * Set to false by ThumbnailLoader once it starts loading a real icon.
	 */
	public boolean defaultIcon = true;
	public int type;

	@Override  
	public final boolean equals(Object o) {
		FileInfo fi = (FileInfo) o;
		if ((this.path != null) && (this.path.equals(fi.path))) {
			return true;
		}
		return false;
	}
	
	@Override
	public final String toString() {
		return "path:" + path + " parentPath:" + parentPath + "isDir:" + directory + " isCheck:" + checked + " isDefaultIcon:" + defaultIcon;
	}
}
