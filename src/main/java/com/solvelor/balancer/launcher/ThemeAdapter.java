/*
 * Adapts the chooser's theme list to a list view, where each row shows a ThemeItem's preview
 * bitmap and title. Item ids are simply the list positions.
 */
package com.solvelor.balancer.launcher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/** 主题列表：预览图和名称 */
final class ThemeAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	final ThemeChooser chooser;
	private final ArrayList themes;

	ThemeAdapter(Context context, ThemeChooser chooser, ArrayList themes) {
		this.inflater = LayoutInflater.from(context);
		this.chooser = chooser;
		this.themes = themes;
	}

	public final int getCount() {
		return themes.size();
	}

	public final Object getItem(int position) {
		return themes.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled: theme_item is inflated only when no old view is passed in. Both child
		// views are always overwritten, so a reused row never keeps an earlier theme's image or
		// title.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.theme_item, parent, false);
		// Every element of themes must be a ThemeItem, or this cast throws.
		ThemeItem theme = (ThemeItem) themes.get(position);
		((ImageView) convertView.findViewById(R.id.theme_preview_image)).setImageBitmap(theme.preview);
		((TextView) convertView.findViewById(R.id.theme_title_text)).setText(theme.title);
		return convertView;
	}
}
