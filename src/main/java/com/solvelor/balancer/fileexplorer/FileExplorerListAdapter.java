/*
 * Supplies list rows for a shared FileInfo list and keeps each row's child views in a Holder
 * stored as the view tag. Each bind sets the entry's name, its current icon and its check state.
 * For types 2, 3, 4 or 5 still on their default icon, it passes the icon view to an ImageRun for
 * background loading. The check flags control whether the checkbox is visible and clickable, and
 * ticking it writes isCheck back onto the entry, where getArrayListItems exposes the selection.
 */
package com.solvelor.balancer.fileexplorer;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvelor.balancer.launcher.R;

import java.util.ArrayList;

public class FileExplorerListAdapter extends BaseAdapter {
	protected static final String TAG = "BLauncher.FileExplorerListAdapter";
	private Activity mActivity = null;
	private ArrayList<FileInfo> items = null;
	private LayoutInflater mInflater = null;
	private Handler mHandler;
	private boolean isCheckShow = false;
	private boolean isCheckEnable = false;

	public FileExplorerListAdapter(Activity act, ArrayList<FileInfo> list,
			Handler handler) {
		items = list;
		mActivity = act;
		mInflater = mActivity.getLayoutInflater();
		mHandler = handler;
	}
	
	public ArrayList<FileInfo> getArrayListItems() {
		return items;
	}

	public void setIsCheckEnable(boolean flag) {
		isCheckEnable = flag;
	}
	
	public void setIsCheckShow(boolean flag) {
		isCheckShow = flag;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int index) {
		// Returns the FileInfo at that index, whereas the grid adapter returns the bare position;
		// an index outside the list throws from ArrayList.get.
		return items.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class Holder {
		TextView name;
		String parentPath;
		ImageView icon;
		View divider;
		CheckBox checkbox;
		boolean flag;
		LinearLayout layout;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Rows are inflated only when no recycled view is offered; a recycled row brings its
		// Holder back through the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.file_explorer_list_info,
					null);
			holder = new Holder();
			holder.layout = (LinearLayout) convertView.findViewById(R.id.explorer_list_layout);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.checkbox = (CheckBox) convertView.findViewById(R.id.check);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The listener created below needs final references to this bind's holder and position.
		final Holder holder1 = holder;
		final int pos = position;
		FileInfo fi = items.get(position);
		holder.name.setText(fi.name);

		if (items.get(position).isCheck) {
			holder.checkbox.setChecked(true);
		} else {
			holder.checkbox.setChecked(false);
		}
		
		// The icon view's tag names the file it currently shows, and ImageRun compares against it
		// before drawing a loaded icon.
		holder.icon.setTag(fi);
		holder.icon.setImageDrawable(fi.icon);
		if (fi.isDefaultIcon) {
			// load a real icon in the background for these file types
			if (fi.type == 5
					|| ((fi.type == 2)
							|| fi.type == 3 || fi.type == 4)) {
				holder.icon.setImageDrawable(fi.icon);
				ImageRun ir = new ImageRun(mActivity, mHandler, fi);
				ir.setImageView(holder.icon);
				ir.post();
			}
		}
		// Each bind installs a new listener, so a reused checkbox updates the entry at its current
		// position.
		holder.checkbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (holder1.checkbox.isChecked()) {
					items.get(pos).isCheck = true;
				} else {
					items.get(pos).isCheck = false;
				}
			}
		});

		// Hidden boxes use GONE and take no layout space. A visible box that is not clickable only
		// displays the stored isCheck.
		if (isCheckShow) {
			holder.checkbox.setVisibility(View.VISIBLE);
			if(isCheckEnable) {
				holder.checkbox.setClickable(true);
			} else {
				holder.checkbox.setClickable(false);
			}
		} else {
			holder.checkbox.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Replaces the list reference without notifying observers, so the list redraws only after
	 * notifyDataSetChanged.
	 */
	public void setData(ArrayList<FileInfo> fileInfos) {
		items = fileInfos;
	}

}
