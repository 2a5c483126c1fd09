/*
 * Grid adapter that shows FileInfo entries from a shared list as a name, an icon and an optional
 * check box. Cell views are reused through a FileGridHolder kept in each view's tag. For APK,
 * video, audio and image entries still on their default icon, each bind starts a ThumbnailLoader
 * on the cell's ImageView, which later posts the real icon through the given handler. Check box
 * clicks write back into the entry's checked flag.
 */
package com.solvelor.balancer.fileexplorer;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvelor.balancer.launcher.R;

import java.util.ArrayList;

public final class FileGridAdapter extends BaseAdapter {
	/**
	 * Shared by reference with the caller; FileGridCheckListener indexes it by position.
	 */
	ArrayList files = null;

	private Handler handler = null;

	private Activity activity;

	private LayoutInflater inflater = null;
	
	private boolean showCheckBox = false;
	private boolean checkClickable = false;

	public FileGridAdapter(Activity activity, ArrayList dataList, Handler handler) {
		this.files = dataList;
		this.activity = activity;
		inflater = activity.getLayoutInflater();
		this.handler = handler;
	}

	public final ArrayList getFiles() {
		return this.files;
	}

	public final void setFiles(ArrayList files) {
		this.files = files;
	}
	
	public final void setCheckClickable(boolean isClick) {
		this.checkClickable = isClick;
	}

	public final void setShowCheckBox(boolean bool) {
		this.showCheckBox = bool;
	}

	@Override
	public final int getCount() {
		return files.size();
	}

	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final FileGridHolder holder;

		// Only a new cell is inflated and given a holder; a recycled view brings its holder in its
		// tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.file_explorer_grid_info, null);

			holder = new FileGridHolder(this);
			holder.name = (TextView) convertView.findViewById(R.id.grid_name);
			holder.icon = (ImageView) convertView.findViewById(R.id.grid_icon);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.grid_check);
			convertView.setTag(holder);
		} else {
			holder = (FileGridHolder) convertView.getTag();
		}

		FileInfo fi = (FileInfo) files.get(position);
		Log.d("BLauncher.FileExplorerGridAdapter", "getView fi:" + fi);

		holder.name.setText(fi.name);
		
		if (((FileInfo) files.get(position)).checked) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}

		// The tag records which entry this possibly recycled icon now shows. The setter runnables
		// compare against it before placing an image.
		holder.icon.setTag(fi);
		holder.icon.setImageDrawable(fi.icon);
		
		// ThumbnailLoader clears defaultIcon before it loads, so each entry is loaded at most once
		// even if the load fails. Later binds of that entry then reuse the stored icon.
		if ((fi.defaultIcon) && ((fi.type == FileExplorer.FILE_TYPE_APK) || ((fi.type == FileExplorer.FILE_TYPE_VIDEO) || (fi.type == FileExplorer.FILE_TYPE_AUDIO) || (fi.type == FileExplorer.FILE_TYPE_IMAGE)))) {
			ThumbnailLoader loader = new ThumbnailLoader(this.activity, this.handler, fi);
			loader.bindImageView(holder.icon);
			loader.start();
		}
		
		// A new listener is attached on every bind, so it carries the current position in place of
		// the recycled row's old one.
		holder.checkBox.setOnClickListener(new FileGridCheckListener(this, holder, position));

		// A box that is shown but not clickable only displays the checked state kept in FileInfo.
		if (showCheckBox) {
			holder.checkBox.setVisibility(View.VISIBLE);
			
			if (checkClickable) {
				holder.checkBox.setClickable(true);
			} else {
				holder.checkBox.setClickable(false);
			}
		} else {
			holder.checkBox.setVisibility(View.GONE);
		}

		return convertView;
	}

}
