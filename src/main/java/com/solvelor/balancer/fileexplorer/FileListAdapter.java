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

public final class FileListAdapter extends BaseAdapter {
	ArrayList files = null;

	private Handler handler = null;

	private Activity activity;

	private LayoutInflater inflater = null;

	private boolean showCheckBox = false;
	private boolean checkClickable = false;

	public FileListAdapter(Activity activity, ArrayList dataList, Handler handler) {
		this.files = dataList;
		this.activity = activity;
		this.inflater = activity.getLayoutInflater();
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
		return files.get(position);
	}

	@Override
	public final long getItemId(int paramInt) {
		return paramInt;
	}

	@Override
	public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		final FileListHolder holder;

		if (paramView == null) {
			paramView = inflater.inflate(R.layout.file_explorer_list_info, null);

			holder = new FileListHolder(this);
			holder.layout = (LinearLayout) paramView.findViewById(R.id.explorer_list_layout);
			holder.name = (TextView) paramView.findViewById(R.id.name);
			holder.icon = (ImageView) paramView.findViewById(R.id.icon);
			holder.checkBox = (CheckBox) paramView.findViewById(R.id.check);

			paramView.setTag(holder);
		} else {
			holder = (FileListHolder) paramView.getTag();
		}

		FileInfo fi = (FileInfo) files.get(paramInt);

		holder.name.setText(fi.name);

		if (((FileInfo) files.get(paramInt)).checked) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}

		holder.icon.setTag(fi);
		holder.icon.setImageDrawable(fi.icon);

		if ((fi.defaultIcon) && ((fi.type == 5) || ((fi.type == 2) || (fi.type == 3) || (fi.type == 4)))) {
			holder.icon.setImageDrawable(fi.icon);
			ThumbnailLoader loader = new ThumbnailLoader(this.activity, this.handler, fi);
			loader.bindImageView(holder.icon);
			loader.start();
		}

		holder.checkBox.setOnClickListener(new FileListCheckListener(this, holder, paramInt));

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

		return paramView;
	}
}
